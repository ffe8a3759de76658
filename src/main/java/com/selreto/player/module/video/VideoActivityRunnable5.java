package com.selreto.player.module.video;

/**
 * Stateless; each run calls the static VideoActivity.lambda$hidePopup$34.
 */
final class VideoActivityRunnable5 implements Runnable {
    private final void invoke() {
        VideoActivity.lambda$hidePopup$34();
    }

    public VideoActivityRunnable5() {
    }

    @Override
    public final void run() {
        invoke();
    }
}
