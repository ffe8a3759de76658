/*
 * Holds no activity reference, so one instance can be reused and run at any time, with no cast to
 * fail.
 */
package com.selreto.player.module.video;

/**
 * Stateless; each run calls the static VideoActivity.emptyActionF.
 */
final class VideoActivityAddFolderCancelRunnable implements Runnable {
    private final void invoke() {
        VideoActivity.emptyActionF();
    }

    public VideoActivityAddFolderCancelRunnable() {
    }

    @Override
    public final void run() {
        invoke();
    }
}
