/*
 * An image button that toggles between two volume states. Each state carries its own drawable. A
 * click flips the state through setVolumeStatus, which records it, swaps the image and reports it
 * to an optional listener. The starting state is SOUND, set during construction before any
 * listener can be registered, so that first change is never reported.
 */
package com.selreto.player.component.video;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

import com.selreto.player.R;

public class VolumeButton extends AppCompatImageButton {

    IOnVolumeListener mListener;
    Status mStatus;
    public interface IOnVolumeListener {
        void onVolumeListener(Status status);
    }

    public VolumeButton(Context context) {
        this(context, null);
    }

    public VolumeButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageButtonStyle);
    }

    public VolumeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();

        // MUTE becomes SOUND on click, and SOUND becomes MUTE.
        this.setOnClickListener(v -> setVolumeStatus(mStatus.equals(Status.SOUND) ? Status.MUTE : Status.SOUND));
    }

    private void init(){
        if(this.isInEditMode())
            return;
        this.setVolumeStatus(Status.SOUND);
    }

    public Status getVolumeStatus() {
        return mStatus;
    }

    public void setOnVolumeListener(IOnVolumeListener listener){
        mListener = listener;
    }

    /**
     * Notifies the listener on every call, including programmatic calls and calls that repeat the
     * current state.
     */
    public void setVolumeStatus(Status status) {
        mStatus = status;
        this.setImageResource(status.getResID());

        if(null != mListener) {
            mListener.onVolumeListener(status);
        }
    }

    /**
     * Each state holds the drawable resource shown while it is active.
     */
    public enum Status {
        SOUND(R.drawable.btn_volume_sound),
        MUTE(R.drawable.btn_volume_mute);

        int resID;

        Status(int resID){
            this.resID = resID;
        }

        public int getResID(){return resID;}
    }
}
