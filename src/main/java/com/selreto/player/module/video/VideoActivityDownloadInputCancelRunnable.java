/*
 * Carries no state, so a single instance serves every run; nothing here is cast, and nothing ties
 * it to a screen.
 */
package com.selreto.player.module.video;

/**
 * Stateless; each run calls the static VideoActivity.emptyActionD.
 */
final class VideoActivityDownloadInputCancelRunnable implements Runnable {
    private final void invoke() {
        VideoActivity.emptyActionD();
    }

    public VideoActivityDownloadInputCancelRunnable() {
    }

    @Override
    public final void run() {
        invoke();
    }
}
