package com.selreto.player.component.video;

import android.animation.ValueAnimator;

/**
 * Hands each frame of the bottom bar's hide animation to the held VideoControlView's
 * updateBottomBarOnHide.
 */
final class VideoControlBottomBarHideListener implements ValueAnimator.AnimatorUpdateListener {
    private final Object view;

    private final void invoke(ValueAnimator animation) {
        ((VideoControlView) this.view).updateBottomBarOnHide(animation);
    }

    public VideoControlBottomBarHideListener(Object view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        invoke(animation);
    }
}
