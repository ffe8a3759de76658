/*
 * A radio button that paints an extra android:src drawable over its normal content and can be
 * selected by holding the gaze on it. A HoverHelper registers the button for hover events. On
 * hover enter it starts the shared lib.vr.HotSpot dwell timer with selectOnComplete as its
 * completion action, and on hover exit it stops that timer. onSelect is the single path that
 * records the state, fires the click listener and sets the checked state.
 */
package com.selreto.player.component.vr;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.view.Gravity;

import com.selreto.player.R;
import com.selreto.player.lib.vr.HoverHelper;
import com.selreto.player.module.player.interfaces.IHover;

public class HoverImageButton extends AppCompatRadioButton implements IHover<Boolean>, HoverHelper.IOnHoverListener {
    String TAG = this.getClass().getName();

    Drawable buttonDrawable;

    /**
     * Mirrors the last value passed to onSelect; it starts false and is only changed there.
     */
    boolean isSelect = false;

    public HoverImageButton(Context context) {
        this(context, null);
    }

    public HoverImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageButtonStyle);
    }

    public HoverImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // android:src supplies the drawable painted in onDraw; null means nothing extra is
        // drawn.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HoverImageButton, 0, 0);
        buttonDrawable = a.getDrawable(R.styleable.HoverImageButton_android_src);
        a.recycle();

        initView();
    }

    private void initView() {
        if (isInEditMode()) return;

        HoverHelper hoverHelper = new HoverHelper();
        hoverHelper.setHover(this);
        // Runs during construction, so a click listener attached later is not triggered by this
        // first call.
        onSelect(isSelect);
    }

    void selectOnComplete() {
        onSelect(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (buttonDrawable != null) {
            buttonDrawable.setState(getDrawableState());
            // Only BOTTOM and CENTER_VERTICAL move the drawable; TOP or any other gravity keeps y
            // at 0. For example, a 48 px tall view with a 24 px drawable under CENTER_VERTICAL
            // gives y = 12.
            int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            final int height = buttonDrawable.getIntrinsicHeight();

            int y = 0;

            switch (verticalGravity) {
                case Gravity.BOTTOM:
                    y = getHeight() - height;
                    break;
                case Gravity.CENTER_VERTICAL:
                    y = (getHeight() - height) / 2;
                    break;
            }
            int buttonWidth = buttonDrawable.getIntrinsicWidth();

            // Drawable is centered horizontally
            int x = (getWidth() - buttonWidth) / 2;
            buttonDrawable.setBounds(x, y, x + buttonWidth, y + height);
            buttonDrawable.draw(canvas);
        }
    }


    @Override
    public void onHoverEnterListener() {
        // The timer is started before the callback is swapped in, and each hover enter replaces
        // whatever callback another view left on the shared instance.
        com.selreto.player.lib.vr.HotSpot.getInstance().start();
        com.selreto.player.lib.vr.HotSpot.getInstance().setOnCompleted(this::selectOnComplete);
    }

    @Override
    public void onHoverExitListener() {
        com.selreto.player.lib.vr.HotSpot.getInstance().stop();
    }

    @Override
    public void onSelect(Boolean status) {
        isSelect = status;
        // callOnClick only invokes the listener without performClick's toggle, so the listener
        // runs while isChecked still holds the previous value.
        callOnClick();
        setChecked(status);
    }
}
