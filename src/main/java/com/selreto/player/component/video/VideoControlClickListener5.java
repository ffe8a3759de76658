package com.selreto.player.component.video;

import android.view.View;

/**
 * Sends clicks on the video list button to the held VideoControlView's onVideoListClick. The view is
 * cast on each click.
 */
final class VideoControlClickListener5 implements View.OnClickListener {
    private final Object view;

    private final void invoke(View v) {
        ((VideoControlView) this.view).onVideoListClick(v);
    }

    public VideoControlClickListener5(Object view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        invoke(v);
    }
}
