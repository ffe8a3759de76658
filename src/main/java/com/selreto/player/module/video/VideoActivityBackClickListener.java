package com.selreto.player.module.video;

import android.view.View;

/**
 * Sends clicks to the held VideoActivity's onBackButtonClick. The activity is cast on each
 * click.
 */
final class VideoActivityBackClickListener implements View.OnClickListener {
    private final Object activity;

    private final void invoke(View view) {
        ((VideoActivity) this.activity).onBackButtonClick(view);
    }

    public VideoActivityBackClickListener(Object activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}
