package com.selreto.player.module.video;

import com.selreto.player.common.interfaces.ICallback;

/**
 * Sends results to the held VideoActivity's addFolderFromInput. The activity is
 * cast per call.
 */
final class VideoActivityAddFolderCallback implements ICallback {
    private final Object activity;

    private final void invoke(Object result) {
        ((VideoActivity) this.activity).addFolderFromInput(result);
    }

    public VideoActivityAddFolderCallback(Object activity) {
        this.activity = activity;
    }

    @Override
    public final void onCallback(Object result) {
        invoke(result);
    }
}
