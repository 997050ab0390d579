/*
 * Listener interface that reports the position of a clicked item.
 */
package com.velteto.accompanying.callback;

/**
 * 点击后回调
 */
public interface OnItemClickListener {
    void onItemCilck(int position);
}
