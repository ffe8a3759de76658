package com.selreto.player.module.video;

import com.selreto.player.common.interfaces.ICallback;

/**
 * Stateless; forwards each result to the static VideoActivity.lambda$onDownloadCenterClicked$24.
 */
final class VideoActivityCallback1 implements ICallback {
    private final void invoke(Object result) {
        VideoActivity.lambda$onDownloadCenterClicked$24(result);
    }

    public VideoActivityCallback1() {
    }

    @Override
    public final void onCallback(Object result) {
        invoke(result);
    }
}
