/*
 * Bridges VolumeButton's listener to VideoControlView. With no null check, a null view throws
 * NullPointerException at the first volume change, and any other type throws ClassCastException.
 */
package com.selreto.player.component.video;

/**
 * Sends volume button changes to the held VideoControlView's onVolumeStatusChanged.
 */
final class VideoControlVolumeListener implements VolumeButton.IOnVolumeListener {
    private final Object view;

    private final void invoke(VolumeButton.Status status) {
        ((VideoControlView) this.view).onVolumeStatusChanged(status);
    }

    public VideoControlVolumeListener(Object view) {
        this.view = view;
    }

    @Override
    public final void onVolumeListener(VolumeButton.Status status) {
        invoke(status);
    }
}
