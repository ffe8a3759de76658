/*
 * The view is kept as Object and cast at each change, so a non-VideoControlView passes
 * construction and throws ClassCastException on the first status change.
 */
package com.selreto.player.component.video;

/**
 * Sends play button changes to the held VideoControlView's onPlayStatusChanged.
 */
final class VideoControlPlayListener implements PlayButton.IOnPlayListener {
    private final Object view;

    private final void invoke(PlayButton.Status status) {
        ((VideoControlView) this.view).onPlayStatusChanged(status);
    }

    public VideoControlPlayListener(Object view) {
        this.view = view;
    }

    @Override
    public final void onPlayListener(PlayButton.Status status) {
        invoke(status);
    }
}
