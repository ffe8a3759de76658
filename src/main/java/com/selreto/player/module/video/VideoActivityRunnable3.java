package com.selreto.player.module.video;

/**
 * Stateless; each run calls the static VideoActivity.emptyActionD.
 */
final class VideoActivityRunnable3 implements Runnable {
    private final void invoke() {
        VideoActivity.emptyActionD();
    }

    public VideoActivityRunnable3() {
    }

    @Override
    public final void run() {
        invoke();
    }
}
