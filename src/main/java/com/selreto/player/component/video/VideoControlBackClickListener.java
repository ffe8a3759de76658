package com.selreto.player.component.video;

import android.view.View;

/**
 * Sends clicks on the back button to the held VideoControlView's onBackClick. The view is
 * cast on each click.
 */
final class VideoControlBackClickListener implements View.OnClickListener {
    private final Object view;

    private final void invoke(View v) {
        ((VideoControlView) this.view).onBackClick(v);
    }

    public VideoControlBackClickListener(Object view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        invoke(v);
    }
}
