package com.selreto.player.module.video;

import com.selreto.player.common.interfaces.ICallback;

/**
 * Sends results to the held VideoActivity's addUrlFromIptDialog. The cast fails only when a
 * result arrives.
 */
final class VideoActivityIptDialogCallback implements ICallback {
    private final Object activity;

    private final void invoke(Object result) {
        ((VideoActivity) this.activity).addUrlFromIptDialog(result);
    }

    public VideoActivityIptDialogCallback(Object activity) {
        this.activity = activity;
    }

    @Override
    public final void onCallback(Object result) {
        invoke(result);
    }
}
