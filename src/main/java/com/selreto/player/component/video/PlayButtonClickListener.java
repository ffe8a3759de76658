package com.selreto.player.component.video;

import android.view.View;

/**
 * Sends clicks to the held PlayButton's togglePlayStatus. The button is cast on each click.
 */
final class PlayButtonClickListener implements View.OnClickListener {
    private final Object button;

    private final void invoke(View view) {
        ((PlayButton) this.button).togglePlayStatus(view);
    }

    public PlayButtonClickListener(Object button) {
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}
