package com.selreto.player.module.video;

import com.selreto.player.common.interfaces.ICallback;

/**
 * Stateless; passes each result to the static VideoListFragment.onInputCancel.
 */
final class VideoListFragmentCallback implements ICallback {
    private final void invoke(Object result) {
        VideoListFragment.onInputCancel(result);
    }

    public VideoListFragmentCallback() {
    }

    @Override
    public final void onCallback(Object result) {
        invoke(result);
    }
}
