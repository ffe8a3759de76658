package com.selreto.player.module.video;

import com.selreto.player.common.interfaces.ICallback;

/**
 * Sends results to the held VideoActivity's onDownloadCenterClicked $25 handler. The activity is
 * cast per call.
 */
final class VideoActivityCallback9 implements ICallback {
    private final Object activity;

    private final void invoke(Object result) {
        ((VideoActivity) this.activity).lambda$onDownloadCenterClicked$25$VideoActivity(result);
    }

    public VideoActivityCallback9(Object activity) {
        this.activity = activity;
    }

    @Override
    public final void onCallback(Object result) {
        invoke(result);
    }
}
