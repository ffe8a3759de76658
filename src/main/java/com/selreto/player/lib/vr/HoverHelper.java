/*
 * Tracks a hover pointer over one view and reports enter and exit back to that view. setHover
 * requires the listener to be a View and installs this helper as that view's hover listener.
 * onHover keeps the last pointer position for getHover while isHovering is set. An enter is
 * relayed through the handler so its callback fires 50 ms later. An exit drops that pending work
 * and calls the exit callback at once.
 */
package com.selreto.player.lib.vr;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

public class HoverHelper implements View.OnHoverListener {
    String TAG = getClass().getName();
    public interface IOnHoverListener {
		void onHoverExitListener();
		void onHoverEnterListener();
	}

	float eventX;
	float eventY;

	public PointF getHover() {
		// A new PointF each call, so callers can't change the stored coordinates.
		return new PointF(eventX, eventY);
	}

	IOnHoverListener onHoverListener = null;
	boolean isHovering = false;

	/**
	 * The no-argument Handler is bound to the looper of the thread that builds the helper, so the
	 * enter callback runs there.
	 */
	Handler handler = new Handler(){
	    @Override
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
	        switch (msg.what) {
                case 0:
                    // Message 0 queues a runnable on this same handler, so
                    // removeCallbacksAndMessages(null) on exit clears both; an enter followed by
                    // an exit within 50 ms never reaches onHoverEnterListener.
                    postDelayed(() -> onHoverListener.onHoverEnterListener(), 50);
                    break;
            }
        }
    };

	@Override
	public boolean onHover(View v, MotionEvent event) {
        switch (event.getActionMasked() ) {
            case MotionEvent.ACTION_HOVER_ENTER:
                isHovering = true;
                eventX = event.getX();
                eventY = event.getY();
                handler.sendEmptyMessage(0);
                // falls through to record the position as a move
            case MotionEvent.ACTION_HOVER_MOVE:
                // After setHovering(false), moves leave the stored position unchanged until the
                // next enter.
                if (isHovering) {
                    eventX = event.getX();
                    eventY = event.getY();
                }
                break;
            case MotionEvent.ACTION_HOVER_EXIT:
                // A pending enter is dropped first; the exit listener is called before isHovering is cleared.
                handler.removeCallbacksAndMessages(null);
                onHoverListener.onHoverExitListener();
                isHovering = false;
                break;
        }
        // Returning true marks every hover event as handled by this listener.
        return true;
	}

	public void setHover(IOnHoverListener onHoverListener) {
	    // Precondition: the listener must also be a View, because the helper attaches itself to it
	    // with the cast below.
	    if (!(onHoverListener instanceof View))
	        throw new ClassCastException("Please IOnHoverListener is View ");

		this.onHoverListener = onHoverListener;
		((View)this.onHoverListener).setOnHoverListener(this);
	}

	public void setHovering(boolean hovering) {
		isHovering = hovering;
	}
}
