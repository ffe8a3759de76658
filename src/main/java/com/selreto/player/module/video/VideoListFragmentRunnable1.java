package com.selreto.player.module.video;

/**
 * Stateless; each run calls the static VideoListFragment method onDismiss.
 */
final class VideoListFragmentRunnable1 implements Runnable {
    private final void invoke() {
        VideoListFragment.onDismiss();
    }

    public VideoListFragmentRunnable1() {
    }

    @Override
    public final void run() {
        invoke();
    }
}
