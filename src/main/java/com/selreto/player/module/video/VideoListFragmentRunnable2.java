package com.selreto.player.module.video;

/**
 * Stateless; each run calls the static VideoListFragment method
 * lambda$sortListChanged$30$VideoListFragment.
 */
final class VideoListFragmentRunnable2 implements Runnable {
    private final void invoke() {
        VideoListFragment.lambda$sortListChanged$30$VideoListFragment();
    }

    public VideoListFragmentRunnable2() {
    }

    @Override
    public final void run() {
        invoke();
    }
}
