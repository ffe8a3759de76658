package com.selreto.player.module.video;

/**
 * Stateless; each run calls the static VideoListFragment method onCancel.
 */
final class VideoListFragmentRunnable2 implements Runnable {
    private final void invoke() {
        VideoListFragment.onCancel();
    }

    public VideoListFragmentRunnable2() {
    }

    @Override
    public final void run() {
        invoke();
    }
}
