package com.selreto.player.module.video;

/**
 * Stateless; each run calls the static VideoActivity.emptyActionE.
 */
final class VideoActivityRunnable4 implements Runnable {
    private final void invoke() {
        VideoActivity.emptyActionE();
    }

    public VideoActivityRunnable4() {
    }

    @Override
    public final void run() {
        invoke();
    }
}
