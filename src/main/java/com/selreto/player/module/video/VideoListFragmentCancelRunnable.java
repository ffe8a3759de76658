package com.selreto.player.module.video;

/**
 * Stateless; each run calls the static VideoListFragment method onCancel.
 */
final class VideoListFragmentCancelRunnable implements Runnable {
    private final void invoke() {
        VideoListFragment.onCancel();
    }

    public VideoListFragmentCancelRunnable() {
    }

    @Override
    public final void run() {
        invoke();
    }
}
