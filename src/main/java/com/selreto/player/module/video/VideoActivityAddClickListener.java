package com.selreto.player.module.video;

import android.view.View;

/**
 * Sends clicks to the held VideoActivity's onAddButtonClick. The activity is cast on each
 * click.
 */
final class VideoActivityAddClickListener implements View.OnClickListener {
    private final Object activity;

    private final void invoke(View view) {
        ((VideoActivity) this.activity).onAddButtonClick(view);
    }

    public VideoActivityAddClickListener(Object activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}
