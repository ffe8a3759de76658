package com.selreto.player.module.video;

/**
 * Stateless; each run calls the static VideoActivity.lambda$onNewUrl$23.
 */
final class VideoActivityRunnable3 implements Runnable {
    private final void invoke() {
        VideoActivity.lambda$onNewUrl$23();
    }

    public VideoActivityRunnable3() {
    }

    @Override
    public final void run() {
        invoke();
    }
}
