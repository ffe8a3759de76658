/*
 * Forwards each callback result to the held VideoListFragment's renameFile, passing no bound file,
 * unlike the delete callback.
 */
package com.selreto.player.module.video;

import com.selreto.player.common.interfaces.ICallback;

final class VideoListFragmentRenameCallback implements ICallback {
    private final Object fragment;

    /**
     * The cast runs on every call.
     */
    private final void invoke(Object result) {
        ((VideoListFragment) this.fragment).renameFile(result);
    }

    public VideoListFragmentRenameCallback(Object fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCallback(Object result) {
        invoke(result);
    }
}
