package com.selreto.player.module.video;

/**
 * Stateless; each run calls the static VideoListFragment method onDismiss.
 */
final class VideoListFragmentDismissRunnable implements Runnable {
    private final void invoke() {
        VideoListFragment.onDismiss();
    }

    public VideoListFragmentDismissRunnable() {
    }

    @Override
    public final void run() {
        invoke();
    }
}
