/*
 * Needs no arguments and keeps no fields; run forwards only to a static VideoActivity method, so
 * no cast can fail.
 */
package com.selreto.player.module.video;

/**
 * Stateless; each run calls the static VideoActivity.emptyActionB.
 */
final class VideoActivityDeleteCancelRunnable implements Runnable {
    private final void invoke() {
        VideoActivity.emptyActionB();
    }

    public VideoActivityDeleteCancelRunnable() {
    }

    @Override
    public final void run() {
        invoke();
    }
}
