package com.selreto.player.module.video;

/**
 * Stateless; each run calls the static VideoActivity.emptyActionF.
 */
final class VideoActivityRunnable5 implements Runnable {
    private final void invoke() {
        VideoActivity.emptyActionF();
    }

    public VideoActivityRunnable5() {
    }

    @Override
    public final void run() {
        invoke();
    }
}
