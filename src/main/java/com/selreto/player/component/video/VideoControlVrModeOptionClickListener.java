package com.selreto.player.component.video;

import android.view.View;

/**
 * Sends clicks on the mode option button to the held VideoControlView's onVrModeOptionClick. The view is
 * cast on each click.
 */
final class VideoControlVrModeOptionClickListener implements View.OnClickListener {
    private final Object view;

    private final void invoke(View v) {
        ((VideoControlView) this.view).onVrModeOptionClick(v);
    }

    public VideoControlVrModeOptionClickListener(Object view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        invoke(v);
    }
}
