/*
 * An image button with four playback states, each showing its own drawable, that reports state
 * changes to a single listener. togglePlayStatus moves between states and setPlayStatus stores the
 * new state, swaps the icon and notifies the listener.
 */
package com.selreto.player.component.video;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.View;

import com.selreto.player.R;

public class PlayButton extends AppCompatImageButton {

	public enum Status {
		PLAY(R.drawable.btn_play),
		PAUSE(R.drawable.btn_pause),
		REPLAY(R.drawable.btn_replay),
		/**
		 * COMPLETE reuses the replay drawable, so it looks the same as REPLAY but is a separate
		 * state.
		 */
		COMPLETE(R.drawable.btn_replay);
		int resID;

		Status(int resId) {
			resID = resId;
		}

		public int getResID() {
			return resID;
		}
	}


	protected IOnPlayListener mListener;
	protected Status mStatus;

	public interface IOnPlayListener {
		void onPlayListener(Status status);
	}

	public PlayButton(Context context) {
		this(context, null);
	}

	public PlayButton(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.imageButtonStyle);
	}

	public PlayButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
		setOnClickListener(new PlayButtonClickListener(this));
	}

	private void init() {
		if (isInEditMode())
			return;
		// Runs inside the constructor, before setOnPlayListener can be called, so this initial
		// PAUSE is reported to no listener.
		setPlayStatus(Status.PAUSE);
	}

	public Status getPlayStatus() {
		return mStatus;
	}

	/**
	 * Trace: COMPLETE gives PAUSE, PAUSE gives PLAY, and PLAY or REPLAY gives PAUSE. The current
	 * status must be non-null.
	 */
	void togglePlayStatus(View view) {
		setPlayStatus(mStatus.equals(Status.COMPLETE) ?
				Status.PAUSE :
				mStatus.equals(Status.PAUSE) ? Status.PLAY : Status.PAUSE);
	}

	public void setOnPlayListener(IOnPlayListener listener) {
		mListener = listener;
	}

	public void setPlayStatus(Status status) {
		// Repeated statuses are ignored and not reported. On the first call from init, mStatus is
		// still null, so that call always goes through.
		if (mStatus != null && mStatus.equals(status))
			return;

		mStatus = status;
		setImageResource(status.getResID());
		if (mListener != null)
			mListener.onPlayListener(status);
	}
}
