package com.selreto.player.component.video;

import android.animation.ValueAnimator;

/**
 * Hands each frame of the top bar's hide animation to the held VideoControlView's
 * updateTopBarOnHide.
 */
final class VideoControlTopBarHideListener implements ValueAnimator.AnimatorUpdateListener {
    private final Object view;

    private final void invoke(ValueAnimator animation) {
        ((VideoControlView) this.view).updateTopBarOnHide(animation);
    }

    public VideoControlTopBarHideListener(Object view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        invoke(animation);
    }
}
