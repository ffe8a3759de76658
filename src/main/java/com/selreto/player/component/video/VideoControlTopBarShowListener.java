package com.selreto.player.component.video;

import android.animation.ValueAnimator;

/**
 * Hands each frame of the top bar's show animation to the held VideoControlView's
 * updateTopBarOnShow.
 */
final class VideoControlTopBarShowListener implements ValueAnimator.AnimatorUpdateListener {
    private final Object view;

    private final void invoke(ValueAnimator animation) {
        ((VideoControlView) this.view).updateTopBarOnShow(animation);
    }

    public VideoControlTopBarShowListener(Object view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        invoke(animation);
    }
}
