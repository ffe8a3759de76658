package com.selreto.player.component.video;

import android.animation.ValueAnimator;

/**
 * Hands each frame of the bottom bar's hide animation to the held VideoControlView's
 * updateBottomBarOnHide.
 */
final class VideoControlAnimatorListener1 implements ValueAnimator.AnimatorUpdateListener {
    private final Object view;

    private final void invoke(ValueAnimator animation) {
        ((VideoControlView) this.view).updateBottomBarOnHide(animation);
    }

    public VideoControlAnimatorListener1(Object view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        invoke(animation);
    }
}
