package com.selreto.player.module.video;

/**
 * Stateless; each run calls the static VideoActivity.emptyActionB.
 */
final class VideoActivityRunnable2 implements Runnable {
    private final void invoke() {
        VideoActivity.emptyActionB();
    }

    public VideoActivityRunnable2() {
    }

    @Override
    public final void run() {
        invoke();
    }
}
