package com.selreto.player.component.video;

import android.view.View;

/**
 * Sends clicks on the video list button to the held VideoControlView's onVideoListClick. The view is
 * cast on each click.
 */
final class VideoControlVideoListClickListener implements View.OnClickListener {
    private final Object view;

    private final void invoke(View v) {
        ((VideoControlView) this.view).onVideoListClick(v);
    }

    public VideoControlVideoListClickListener(Object view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        invoke(v);
    }
}
