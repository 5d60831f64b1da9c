/*
 * Callback the two picker adapters use for a tap, passing the state flag (both pass true) and the
 * tapped item.
 */
package com.qualenix.adapter;

public interface OnSelectStateListener<T> {
    void OnSelectStateChanged(boolean state, T data);
}
