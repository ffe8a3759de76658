/*
 * Single-method callback that delivers one value of type T.
 */
package com.selreto.player.common.interfaces;

public interface ICallback<T> {
    void onCallback(T data);
}
