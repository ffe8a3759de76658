package com.selreto.player.module.video;

import android.view.View;

/**
 * Sends clicks to the held DownloadFragment. The cast throws ClassCastException if it holds
 * another type.
 */
final class DownloadFragmentClickListener2 implements View.OnClickListener {
    private final Object fragment;

    private final void invoke(View view) {
        ((DownloadFragment) this.fragment).lambda$initListener$1$DownloadFragment(view);
    }

    public DownloadFragmentClickListener2(Object fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}
