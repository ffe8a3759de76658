/*
 * Forwards each ICallback result unchanged to the held VideoActivity's addUrlFromDownloadInput.
 */
package com.selreto.player.module.video;

import com.selreto.player.common.interfaces.ICallback;

final class VideoActivityDownloadInputCallback implements ICallback {
    private final Object activity;

    /**
     * The cast happens here, so a wrong activity type fails on callback, not at construction.
     */
    private final void invoke(Object result) {
        ((VideoActivity) this.activity).addUrlFromDownloadInput(result);
    }

    public VideoActivityDownloadInputCallback(Object activity) {
        this.activity = activity;
    }

    @Override
    public final void onCallback(Object result) {
        invoke(result);
    }
}
