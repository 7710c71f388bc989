/*
 * Callback reporting a view and the index of its current item.
 */
package com.mirelor.data.views;

import android.view.View;

public interface OnMultipleItemChangedListener {
    void onMultipleItemChanged(View v,int currentItem);
}
