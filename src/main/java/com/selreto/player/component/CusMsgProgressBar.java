/*
 * A frame layout that draws a horizontal progress bar with a centered white label on top of it,
 * showing a used amount over a maximum amount, both formatted as byte sizes. setValue and
 * setMaxValue only store numbers. Nothing on screen changes until show runs, which turns the
 * stored pair into a 0–100 percentage, moves the bar to it and rewrites the label.
 */
package com.selreto.player.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selreto.player.R;
import com.selreto.player.util.ConvertUtil;

public class CusMsgProgressBar extends FrameLayout {
    String TAG = getClass().getName();

    private static final boolean isUseAnimation = true;
    private static final int ANIMATION_DURATION = 500;
    private long mValue = 0;
    private long mMaxValue = 100L;
    private String hintMessage;

    public CusMsgProgressBar(@NonNull Context context) {
        super(context);
        init();
    }

    public CusMsgProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CusMsgProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    ProgressBar mProgressBar;
    TextView txtMessage;

    /**
     * Both children fill the frame. The label is added second, so it is drawn over the bar.
     */
    private void init() {
        Resources res = getResources();
        hintMessage = res.getString(R.string.msg_device_use_space);
        mProgressBar = new ProgressBar(this.getContext(), null, android.R.attr.progressBarStyleHorizontal);
        Drawable drawable = res.getDrawable(R.drawable.custom_progressbar);
        mProgressBar.setProgressDrawable(drawable);
        this.addView(mProgressBar);

        txtMessage = new TextView(getContext());
        txtMessage.setTextColor(res.getColor(R.color.app_white));
        txtMessage.setGravity(Gravity.CENTER);
        LayoutParams lparam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        txtMessage.setLayoutParams(lparam);
        txtMessage.setTextSize(13);
        this.addView(txtMessage);

        // Fills the label from the defaults (value 0, max 100) so it is not blank before the first
        // show.
        showMessage();
    }

    private void showMessage() {
        // Value and max go through the same byte formatter. The label reads hint message, value,
        // slash, max.
        String hint = ConvertUtil.byteConversionGBMBKB(mValue);
        String max = ConvertUtil.byteConversionGBMBKB(mMaxValue);
        txtMessage.setText(String.format("%s %s/%s", hintMessage, hint, max));
    }

    /**
     * Stores the number only. The bar and label pick it up on the next show.
     */
    public void setMaxValue(long maxValue) {
        mMaxValue = maxValue;
    }

    public void setValue(long value) {
        mValue = value;
    }

    public void show() {
        // The ratio is computed in float, scaled to 100 and truncated: value 30 with max 120 gives
        // 0.25 × 100 = 25. A zero max makes the float result infinite or NaN before the int cast.
        int value = (int) (((float) mValue / (float) mMaxValue) * 100);

        // The max is fixed at 100 because the computed value is already a percentage.
        mProgressBar.setMax(100);
        if (isUseAnimation) {
            // Animates from the bar's current progress, so repeated show calls move on from the
            // last shown percentage rather than from zero.
            ValueAnimator animator = ValueAnimator.ofInt(mProgressBar.getProgress(), value);
            animator.addUpdateListener((valueAnimator) -> {
                mProgressBar.setProgress((int) valueAnimator.getAnimatedValue());
            });

            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            // The start is posted 50 ms later on the view's queue. The label update below
            // therefore lands before the bar begins to move.
            postDelayed(() -> {
                animator.setDuration(ANIMATION_DURATION).start();
            }, 50);
        } else {
            mProgressBar.setProgress(value);
        }

        showMessage();
    }
}
