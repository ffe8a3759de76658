package com.selreto.player.module.video;

import com.selreto.player.common.interfaces.ICallback;
import com.selreto.player.common.model.VideoCoverVO;

/**
 * Keeps path and name from the request. The result must be a VideoCoverVO, or the cast throws.
 */
final class DownloadFragmentCallback5 implements ICallback {
    private final Object fragment;
    private final Object name;
    private final Object path;

    private final void invoke(Object result) {
        ((DownloadFragment) this.fragment).lambda$onDownloadCenterClicked$10$DownloadFragment((String) this.path, (String) this.name, (VideoCoverVO) result);
    }

    /**
     * Takes path, then name. The handler receives path, name and the cover result, in that order.
     */
    public DownloadFragmentCallback5(Object fragment, Object path, Object name) {
        this.fragment = fragment;
        this.path = path;
        this.name = name;
    }

    @Override
    public final void onCallback(Object result) {
        invoke(result);
    }
}
