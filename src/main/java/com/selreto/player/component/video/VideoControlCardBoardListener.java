/*
 * Adapts CardBoardButton's listener to VideoControlView. The view is kept as Object and cast on
 * each change, so any other type throws ClassCastException only at that point.
 */
package com.selreto.player.component.video;

/**
 * Sends cardboard button changes to the held VideoControlView's onCardBoardStatusChanged.
 */
final class VideoControlCardBoardListener implements CardBoardButton.IOnCardBoardListener {
    private final Object view;

    private final void invoke(CardBoardButton.Status status) {
        ((VideoControlView) this.view).onCardBoardStatusChanged(status);
    }

    public VideoControlCardBoardListener(Object view) {
        this.view = view;
    }

    @Override
    public final void onCardBoardListener(CardBoardButton.Status status) {
        invoke(status);
    }
}
