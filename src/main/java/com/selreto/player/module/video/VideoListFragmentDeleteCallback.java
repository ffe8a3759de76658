/*
 * Binds a FileVO and a VideoListFragment at construction, then passes both with each callback
 * result to the fragment's deleteFile.
 */
package com.selreto.player.module.video;

import com.selreto.player.common.interfaces.ICallback;
import com.selreto.player.module.video.model.FileVO;

final class VideoListFragmentDeleteCallback implements ICallback {
    private final Object fileVO;
    private final Object fragment;

    private final void invoke(Object result) {
        ((VideoListFragment) this.fragment).deleteFile((FileVO) this.fileVO, result);
    }

    /**
     * Argument order is fragment then file, the reverse of the field declaration order.
     */
    public VideoListFragmentDeleteCallback(Object fragment, Object fileVO) {
        this.fragment = fragment;
        this.fileVO = fileVO;
    }

    @Override
    public final void onCallback(Object result) {
        invoke(result);
    }
}
