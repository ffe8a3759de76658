/*
 * The result object is passed through untouched, null included. With no receiver held, any
 * instance works for any caller, and this class never casts.
 */
package com.selreto.player.module.video;

import com.selreto.player.common.interfaces.ICallback;

/**
 * Stateless; forwards each result to the static VideoActivity.emptyActionA.
 */
final class VideoActivityDeleteConfirmCallback implements ICallback {
    private final void invoke(Object result) {
        VideoActivity.emptyActionA(result);
    }

    public VideoActivityDeleteConfirmCallback() {
    }

    @Override
    public final void onCallback(Object result) {
        invoke(result);
    }
}
