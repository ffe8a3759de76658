package com.selreto.player.component.video;

import android.view.View;

/**
 * Sends clicks to the held CardBoardButton's toggleCardBoardStatus. The button is cast on each
 * click.
 */
final class CardBoardButtonClickListener implements View.OnClickListener {
    private final Object button;

    private final void invoke(View view) {
        ((CardBoardButton) this.button).toggleCardBoardStatus(view);
    }

    public CardBoardButtonClickListener(Object button) {
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}
