/*
 * Hands each frame of a value animation to the held HotSpot's updateProgress.
 */
package com.selreto.player.component.vr;

import android.animation.ValueAnimator;

final class HotSpotProgressListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Held as Object and cast on each frame, so an object of another type throws
     * ClassCastException only once the animation runs, not here.
     */
    private final Object hotSpot;

    private final void invoke(ValueAnimator animation) {
        ((HotSpot) this.hotSpot).updateProgress(animation);
    }

    public HotSpotProgressListener(Object hotSpot) {
        this.hotSpot = hotSpot;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        invoke(valueAnimator);
    }
}
