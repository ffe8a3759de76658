package com.selreto.player.module.video;

/**
 * Stateless; each run calls the static VideoListFragment method
 * lambda$sortListChanged$29$VideoListFragment.
 */
final class VideoListFragmentRunnable1 implements Runnable {
    private final void invoke() {
        VideoListFragment.lambda$sortListChanged$29$VideoListFragment();
    }

    public VideoListFragmentRunnable1() {
    }

    @Override
    public final void run() {
        invoke();
    }
}
