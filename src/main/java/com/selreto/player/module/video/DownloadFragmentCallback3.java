package com.selreto.player.module.video;

import com.selreto.player.common.interfaces.ICallback;

/**
 * Hands the held Runnable and the callback result to a static handler. Nothing runs here directly.
 */
final class DownloadFragmentCallback3 implements ICallback {
    private final Object runnable;

    private final void invoke(Object result) {
        DownloadFragment.lambda$null$5$DownloadFragment((Runnable) this.runnable, result);
    }

    public DownloadFragmentCallback3(Object runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onCallback(Object result) {
        invoke(result);
    }
}
