/*
 * Keeps no fields, and each run makes one static call, so instances are interchangeable and hold
 * no screen.
 */
package com.selreto.player.module.video;

/**
 * Stateless; each run calls the static VideoActivity.emptyActionE.
 */
final class VideoActivityIptDialogCancelRunnable implements Runnable {
    private final void invoke() {
        VideoActivity.emptyActionE();
    }

    public VideoActivityIptDialogCancelRunnable() {
    }

    @Override
    public final void run() {
        invoke();
    }
}
