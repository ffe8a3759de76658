package com.selreto.player.module.video;

import com.selreto.player.common.interfaces.ICallback;

/**
 * Stateless; passes each result to the static DownloadFragment.lambda$save$13.
 */
final class DownloadFragmentCallback implements ICallback {
    private final void invoke(Object result) {
        DownloadFragment.lambda$save$13(result);
    }

    public DownloadFragmentCallback() {
    }

    @Override
    public final void onCallback(Object result) {
        invoke(result);
    }
}
