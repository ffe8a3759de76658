package com.selreto.player.module.video;

import com.selreto.player.common.interfaces.ICallback;

/**
 * Same shape as DownloadFragmentCallback5, but here the callback result must be a String.
 */
final class DownloadFragmentCallback6 implements ICallback {
    private final Object fragment;
    private final Object name;
    private final Object path;

    private final void invoke(Object result) {
        ((DownloadFragment) this.fragment).lambda$snap$7$DownloadFragment((String) this.path, (String) this.name, (String) result);
    }

    /**
     * path and name are stored as Object and cast to String on each call.
     */
    public DownloadFragmentCallback6(Object fragment, Object path, Object name) {
        this.fragment = fragment;
        this.path = path;
        this.name = name;
    }

    @Override
    public final void onCallback(Object result) {
        invoke(result);
    }
}
