/*
 * Accepts hover motion events and reports a selected value of type T.
 */
package com.selreto.player.module.player.interfaces;

import android.view.MotionEvent;

public interface IHover<T> {
    boolean onHoverEvent(MotionEvent motionEvent);

    void onSelect(T t) ;
}
