/*
 * A video seek bar for VR that seeks to the point being looked at after the gaze dwells on it.
 * init builds a SeekBar with a current-time label above its left end and a total-time label above
 * its right end. On hover enter, the shared lib.vr.HotSpot timer runs seekToHoverPosition. That
 * method maps the hover x to progress, marks the change as hover-driven so listeners receive
 * fromUser true, then posts a message whose handler turns hovering back on and restarts the dwell.
 * A steady gaze therefore keeps re-seeking each time a dwell completes.
 */
package com.selreto.player.component.vr;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selreto.player.R;
import com.selreto.player.component.video.VideoSeekBar;
import com.selreto.player.lib.vr.HoverHelper;
import com.selreto.player.util.ConvertUtil;
import com.selreto.player.util.DateUtil;

public class HoverVideoSeekBar extends VideoSeekBar implements HoverHelper.IOnHoverListener {

    HoverHelper mHoverHelper;
    boolean isFromHoveringComplete = false;

    public HoverVideoSeekBar(@NonNull Context context) {
        super(context);
    }

    public HoverVideoSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HoverVideoSeekBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        if (isInEditMode()) return;

        mHoverHelper = new HoverHelper();
        mHoverHelper.setHover(this);

        RelativeLayout.LayoutParams seekBarParams;
        RelativeLayout.LayoutParams durationParams;

        mSeekBar = new SeekBar(getContext());
        mSeekBar.setId(R.id.seek_bar);
        seekBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        seekBarParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Only horizontal padding is cleared, which brings the ends of the track close to the view
        // edges that the x-to-progress mapping in seekToHoverPosition measures from.
        mSeekBar.setPadding(0, mSeekBar.getPaddingTop(), 0, mSeekBar.getPaddingBottom());
        mSeekBar.setLayoutParams(seekBarParams);
        Drawable progress = getResources().getDrawable(R.drawable.seekbar_progress_vr);
        mSeekBar.setProgressDrawable(progress);
        Drawable thumb = getResources().getDrawable(R.drawable.seekbar_thumb_vr);
        mSeekBar.setThumb(thumb);
        this.addView(mSeekBar);
        // seekToHoverPosition scales by getMax, so the hover mapping follows any maximum set later
        // instead of this 100.
        mSeekBar.setMax(100);
        mSeekBar.setProgress(30);

        txtCurrentDuration = new TextView(getContext());
        durationParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        durationParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        durationParams.addRule(RelativeLayout.ABOVE, mSeekBar.getId());
        durationParams.setMargins(0, 0, 0, (int) ConvertUtil.convertDpToPx(this.getContext(), 4));
        txtCurrentDuration.setGravity(Gravity.CENTER_VERTICAL);
        txtCurrentDuration.setLayoutParams(durationParams);
        txtCurrentDuration.setTextColor(getResources().getColor(R.color.app_white));
        txtCurrentDuration.setTextSize(10);
        txtCurrentDuration.setText("00:00");
        this.addView(txtCurrentDuration);

        txtTotalDuration = new TextView(getContext());
        durationParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        durationParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        durationParams.addRule(RelativeLayout.ABOVE, mSeekBar.getId());
        durationParams.setMargins(0, 0, 0, (int) ConvertUtil.convertDpToPx(this.getContext(), 4));
        txtTotalDuration.setGravity(Gravity.CENTER_VERTICAL);
        txtTotalDuration.setLayoutParams(durationParams);
        txtTotalDuration.setTextColor(getResources().getColor(R.color.app_white));
        txtTotalDuration.setTextSize(10);
        txtTotalDuration.setText("00:00");
        this.addView(txtTotalDuration);
    }

    void seekToHoverPosition() {
        // Hovering is switched off for the duration of the seek and switched back on by the
        // handler below.
        mHoverHelper.setHovering(false);

        int viewWidth = this.getWidth();
        // The x position as a share of the view width, times max; if x is a float such as 300 on a
        // 600 px view with max 100, this gives 50.
        int targetProgress = (int) (mHoverHelper.getHover().x / viewWidth * mSeekBar.getMax());

        // Set before the seek so onProgressChanged reports the change as user-driven; both that
        // listener and the handler clear it again.
        isFromHoveringComplete = true;
        setCurrentDuration(targetProgress);
        // Posting rather than calling directly lets the current completion callback return before
        // hovering is re-armed and a new dwell starts.
        this.handler.sendEmptyMessage(0);
    }

    /**
     * Created during field initialisation, so it handles messages on the looper of the thread that
     * constructs the view.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0:
                    // Cleared here too in case the seek produced no progress change and the
                    // listener never reset it.
                    isFromHoveringComplete = false;
                    mHoverHelper.setHovering(true);
                    onHoverEnterListener();
                    break;
                default:
                    break;
            }
        }
    };


    protected SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress is read as milliseconds, so 65000 becomes 65 seconds before it is formatted
            // for the label.
            int sec = seekBar.getProgress() / 1000;

            txtCurrentDuration.setText(DateUtil.secondToHour(sec));

            if (mOnSeekBarChangeListener != null) {
                // The flag replaces the framework's fromUser, so a touch drag is reported as false
                // and only a completed hover seek as true.
                mOnSeekBarChangeListener.onProgressChanged(seekBar, progress, isFromHoveringComplete);
            }

            isFromHoveringComplete = false;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (mOnSeekBarChangeListener != null) {
                mOnSeekBarChangeListener.onStartTrackingTouch(seekBar);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mOnSeekBarChangeListener != null) {
                mOnSeekBarChangeListener.onStopTrackingTouch(seekBar);
            }
        }
    };

    @Override
    public void onHoverEnterListener() {
        com.selreto.player.lib.vr.HotSpot.getInstance().start();
        com.selreto.player.lib.vr.HotSpot.getInstance().setOnCompleted(this::seekToHoverPosition);
    }

    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
        // The caller's listener is kept and the inner one is installed on the bar, so label
        // updates happen before each callback is forwarded; mSeekBar must already exist from init.
        mOnSeekBarChangeListener = l;
        mSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    @Override
    public void onHoverExitListener() {
        com.selreto.player.lib.vr.HotSpot.getInstance().stop();
    }
}
