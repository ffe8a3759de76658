/*
 * Passes onCallback's result on unchanged, null included. With no fields and no cast, instances
 * are interchangeable and keep no screen alive.
 */
package com.selreto.player.module.video;

import com.selreto.player.common.interfaces.ICallback;

/**
 * Stateless; forwards each result to the static VideoActivity.emptyActionC.
 */
final class VideoActivityOverDownloadTaskOkCallback implements ICallback {
    private final void invoke(Object result) {
        VideoActivity.emptyActionC(result);
    }

    public VideoActivityOverDownloadTaskOkCallback() {
    }

    @Override
    public final void onCallback(Object result) {
        invoke(result);
    }
}
