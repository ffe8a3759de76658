/*
 * An image button that switches between a full-screen and a cardboard state, showing each state's
 * drawable and reporting the new state to a single listener. The constructor sets the full-screen
 * state before any listener can be registered, so that first state is reported to no one.
 */
package com.selreto.player.component.video;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.View;

import com.selreto.player.R;

public class CardBoardButton extends AppCompatImageButton {

	public enum Status {
		FULL_SCREEN(R.drawable.btn_vr_fullscreen),
		CARDBOARD(R.drawable.btn_vr_cardboard);
		int resID;

		Status(int resId) {
			resID = resId;
		}

		public int getResID() {
			return resID;
		}
	}

	IOnCardBoardListener mListener;
	Status mStatus;

	public interface IOnCardBoardListener {
		void onCardBoardListener(Status status);
	}

	public CardBoardButton(Context context) {
		this(context, null);
	}

	public CardBoardButton(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.imageButtonStyle);
	}

	public CardBoardButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
		setOnClickListener(new CardBoardButtonClickListener(this));
	}

	private void init() {
		if (isInEditMode())
			return;
		setCardBoardStatus(Status.FULL_SCREEN);
	}

	/**
	 * Maps FULL_SCREEN to CARDBOARD and any other state to FULL_SCREEN. It needs mStatus to be set
	 * already, which init does outside edit mode.
	 */
	void toggleCardBoardStatus(View view) {
		setCardBoardStatus(mStatus.equals(Status.FULL_SCREEN) ?
				Status.CARDBOARD :
				Status.FULL_SCREEN);
	}

	/**
	 * Unlike PlayButton, this notifies the listener even when the new status equals the current
	 * one.
	 */
	public void setCardBoardStatus(Status status) {
		mStatus = status;
		setImageResource(status.getResID());
		if (mListener != null)
			mListener.onCardBoardListener(status);
	}

	public void setOnCardBoardListener(IOnCardBoardListener listener) {
		mListener = listener;
	}
}
