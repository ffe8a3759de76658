/*
 * A small frame holding an 8 dp horizontal progress bar centred in it, which fills from 0 to 100
 * over GlobalConfig.HOTSPOT_SELECT_DELAY_TIME once start is called. A callback set through
 * setCompleted runs only when the bar actually reaches 100, and stop cancels the run and empties
 * the bar. Calling start while a run is active restarts it from zero, so the callback should be
 * set before or during the run it is meant for.
 */
package com.selreto.player.component.vr;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.selreto.player.R;
import com.selreto.player.util.ConvertUtil;
import com.selreto.player.util.GlobalConfig;

public class HotSpot extends FrameLayout {

    Runnable completeCallback;
    ProgressBar progressBar;
    ValueAnimator valueAnimator = null;

    public HotSpot(@NonNull Context context) {
        super(context);
        initView();
    }

    public HotSpot(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HotSpot(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // In the layout preview no bar is created, so progressBar stays null there.
        if (isInEditMode()) return;

        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.hotsoprt));
        addView(progressBar);

        LayoutParams layoutParams = new LayoutParams((int) ConvertUtil.convertDpToPx(this.getContext(), 8), (int) ConvertUtil.convertDpToPx(this.getContext(), 8));
        layoutParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(layoutParams);
    }

    void updateProgress(ValueAnimator animation) {
        // The animator is built with ofInt, so the animated value is always an Integer and the
        // cast holds.
        progressBar.setProgress((Integer) animation.getAnimatedValue());
    }

    public void setCompleted(Runnable run) {
        completeCallback = run;
    }

    public void start() {
        // A running animator is cancelled first, which also resets the bar to 0 before the new run
        // begins.
        if (valueAnimator != null) {
            if (valueAnimator.isRunning()) stop();
        }
        valueAnimator = ValueAnimator.ofInt(0, 100);
        valueAnimator.setDuration(GlobalConfig.HOTSPOT_SELECT_DELAY_TIME);
        valueAnimator.addUpdateListener((animation) -> updateProgress(animation));
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also fires after a cancel, so the progress check keeps an
                // interrupted run from completing; for example, a run stopped at 60 reaches here
                // without calling the callback.
                if(completeCallback != null && progressBar.getProgress() == 100) completeCallback.run();
                // After a full run this returns the bar to 0, ready for the next hover.
                stop();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    public void stop(){
        // Does nothing before the first start.
        if(valueAnimator == null) return;
        valueAnimator.cancel();
        progressBar.setProgress(0);
    }
}
