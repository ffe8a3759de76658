/*
 * A custom RelativeLayout that builds its child views in code: a SeekBar filling the whole area,
 * with a small translucent label at each end showing elapsed time (left) and total time (right).
 * The SeekBar's max, progress and secondary progress are all in milliseconds, and both labels show
 * whole seconds formatted by DateUtil.secondToHour. A wrapper listener updates the elapsed label
 * on every progress change and then forwards each callback to an optional caller listener. The
 * wrapper is attached only when setOnSeekBarChangeListener is called, so until then dragging the
 * bar leaves the elapsed label unchanged.
 */
package com.selreto.player.component.video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selreto.player.R;
import com.selreto.player.util.ConvertUtil;
import com.selreto.player.util.DateUtil;

public class VideoSeekBar extends RelativeLayout {
    String TAG = this.getClass().getName();

    protected TextView txtCurrentDuration;
    protected TextView txtTotalDuration;
    protected SeekBar mSeekBar;

    /**
     * The caller's listener, null until setOnSeekBarChangeListener; every forwarding callback
     * below checks for null, so the wrapper works without one.
     */
    protected SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = null;
    /**
     * The listener actually attached to mSeekBar: it keeps the elapsed label in sync and then
     * delegates.
     */
    protected SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Integer division truncates to whole seconds, e.g. 65999 ms gives 65.
            int seconds = seekBar.getProgress() / 1000;
            txtCurrentDuration.setText(DateUtil.secondToHour(seconds));

            // Forwarding happens after the label update, so the caller's listener already sees the
            // new elapsed text.
            if(null != mOnSeekBarChangeListener) {
                mOnSeekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if(null != mOnSeekBarChangeListener) {
                mOnSeekBarChangeListener.onStartTrackingTouch(seekBar);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if(null != mOnSeekBarChangeListener) {
                mOnSeekBarChangeListener.onStopTrackingTouch(seekBar);
            }
        }
    };

    public VideoSeekBar(@NonNull Context context) {
        super(context);
        init();
    }

    public VideoSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoSeekBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Children are added in order: SeekBar first, then the two labels. Because of this order the
     * labels draw on top of the bar's ends.
     */
    protected void init(){
        mSeekBar = new SeekBar(this.getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Zero padding plus MATCH_PARENT lets the track run edge to edge under the labels.
        mSeekBar.setPadding(0, 0, 0, 0);
        mSeekBar.setLayoutParams(layoutParams);
        Drawable progressDrawable = getResources().getDrawable(R.drawable.seekbar_progress);
        mSeekBar.setProgressDrawable(progressDrawable);
        Drawable thumbDrawable = getResources().getDrawable(R.drawable.seekbar_thumb);
        mSeekBar.setThumb(thumbDrawable);
        this.addView(mSeekBar);

        txtCurrentDuration = new TextView(this.getContext());
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_VERTICAL);
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        // Keeps the label 4 dp, converted to pixels, from the left edge; the total label mirrors
        // this on the right.
        layoutParams.leftMargin = (int) ConvertUtil.convertDpToPx(this.getContext(), 4f);
        txtCurrentDuration.setGravity(Gravity.CENTER_VERTICAL);
        txtCurrentDuration.setLayoutParams(layoutParams);
        txtCurrentDuration.setTextColor(getResources().getColor(R.color.app_white));
        txtCurrentDuration.setAlpha(0.5f);
        txtCurrentDuration.setTextSize(13f);
        // Placeholder text shown until setCurrentDuration or setDuration supplies real values.
        txtCurrentDuration.setText("00:00");
        this.addView(txtCurrentDuration);

        txtTotalDuration = new TextView(this.getContext());
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_VERTICAL);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.rightMargin = (int) ConvertUtil.convertDpToPx(this.getContext(), 4f);
        txtTotalDuration.setGravity(Gravity.CENTER_VERTICAL);
        txtTotalDuration.setLayoutParams(layoutParams);
        txtTotalDuration.setTextColor(getResources().getColor(R.color.app_white));
        txtTotalDuration.setAlpha(0.5f);
        txtTotalDuration.setTextSize(13f);
        txtTotalDuration.setText("00:00");
        this.addView(txtTotalDuration);

    }

    /**
     * Sets the buffered position as secondary progress, in the same millisecond scale as the max
     * set by setDuration.
     */
    public void setBuffering(int position) {
        mSeekBar.setSecondaryProgress(position);
    }

    /**
     * Moves the bar to ms and formats the elapsed label from ms directly. If the wrapper listener
     * is attached, onProgressChanged also rewrites the label with the same seconds.
     */
    public void setCurrentDuration(int ms){
        mSeekBar.setProgress(ms);
        int seconds = ms / 1000;
        txtCurrentDuration.setText(DateUtil.secondToHour(seconds));
    }

    /**
     * Sets the bar's range to 0..ms. Call it before setCurrentDuration, because ProgressBar clamps
     * progress to the current max. For example, 90500 ms shows 90 seconds in the total label.
     */
    public void setDuration(int ms){
        mSeekBar.setMax(ms);
        int seconds = ms / 1000;
        txtTotalDuration.setText(DateUtil.secondToHour(seconds));
    }

    /**
     * Stores the caller's listener and attaches the wrapper, which only takes effect from this
     * call on.
     */
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener){
        mOnSeekBarChangeListener = listener;
        mSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }
}
