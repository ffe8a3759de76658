package com.selreto.player.module.video;

/**
 * Stateless; each run calls the static VideoActivity.lambda$hidePopup$33.
 */
final class VideoActivityRunnable4 implements Runnable {
    private final void invoke() {
        VideoActivity.lambda$hidePopup$33();
    }

    public VideoActivityRunnable4() {
    }

    @Override
    public final void run() {
        invoke();
    }
}
