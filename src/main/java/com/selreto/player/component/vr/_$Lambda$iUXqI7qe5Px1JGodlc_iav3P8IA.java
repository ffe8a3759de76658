package com.selreto.player.component.vr;

import android.animation.ValueAnimator;

// synthetic class
final class _$Lambda$iUXqI7qe5Px1JGodlc_iav3P8IA implements ValueAnimator.AnimatorUpdateListener {
    /**
     * HotSpot that receives every animation frame's ValueAnimator. It must be a HotSpot or
     * onAnimationUpdate throws ClassCastException.
     */
    private final /* synthetic */ Object obj;

    private final /* synthetic */ void $m$0(ValueAnimator arg0) {
        ((HotSpot) this.obj).updateProgress(arg0);
    }

    public /* synthetic */ _$Lambda$iUXqI7qe5Px1JGodlc_iav3P8IA(Object obj) {
        this.obj = obj;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        $m$0(valueAnimator);
    }
}
