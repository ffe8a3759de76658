package com.selreto.player.util;

import android.graphics.Bitmap;

import java.io.File;

/**
 * When run, passes the captured file and bitmap to the callback held in target.
 */
final class DownloadImgUtilRunnable implements Runnable {
    private final Object file;
    private final Object bitmap;

    public DownloadImgUtilRunnable(Object targetCallback, Object option, Object embed) {
        this.target = targetCallback;
        this.file = option;
        this.bitmap = embed;
    }

    @Override
    public final void run() {
        this.invoke();
    }

    private final Object target;

    /**
     * The casts happen only at run time, so mismatched arguments throw ClassCastException on
     * execution.
     */
    private final void invoke() {
        ((DownloadImgUtil$1) target)._lambda$_com_selreto_player_util_DownloadImgUtil$1_1489((File) this.file,
                (Bitmap) this.bitmap);
    }
}
