/*
 * Callback for a list row whose data changed or whose checked state changed.
 */
package com.mirelor.message.friendlist;

import android.view.View;

/**
 * 好友列表条目更新或选中监听
 */
public interface OnItemStateChangedListener {
    public void onItemStateChanged(View view, Object item, int position, boolean isCheck, boolean onlyData);
}
