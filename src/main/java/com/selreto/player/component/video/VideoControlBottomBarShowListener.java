package com.selreto.player.component.video;

import android.animation.ValueAnimator;

/**
 * Hands each frame of the bottom bar's show animation to the held VideoControlView's
 * updateBottomBarOnShow.
 */
final class VideoControlBottomBarShowListener implements ValueAnimator.AnimatorUpdateListener {
    private final Object view;

    private final void invoke(ValueAnimator animation) {
        ((VideoControlView) this.view).updateBottomBarOnShow(animation);
    }

    public VideoControlBottomBarShowListener(Object view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        invoke(animation);
    }
}
