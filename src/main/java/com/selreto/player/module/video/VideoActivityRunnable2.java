package com.selreto.player.module.video;

/**
 * Stateless; each run calls the static VideoActivity.lambda$initData$19.
 */
final class VideoActivityRunnable2 implements Runnable {
    private final void invoke() {
        VideoActivity.lambda$initData$19();
    }

    public VideoActivityRunnable2() {
    }

    @Override
    public final void run() {
        invoke();
    }
}
