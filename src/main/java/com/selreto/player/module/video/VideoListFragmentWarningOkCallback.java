/*
 * Adapts the ICallback interface to a static VideoListFragment handler: onCallback delegates to
 * the private invoke, which makes the one static call with the unchanged result.
 */
package com.selreto.player.module.video;

import com.selreto.player.common.interfaces.ICallback;

/**
 * Stateless; passes each result to the static VideoListFragment.onWarningOk.
 */
final class VideoListFragmentWarningOkCallback implements ICallback {
    private final void invoke(Object result) {
        VideoListFragment.onWarningOk(result);
    }

    public VideoListFragmentWarningOkCallback() {
    }

    @Override
    public final void onCallback(Object result) {
        invoke(result);
    }
}
