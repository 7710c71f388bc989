/*
 * Click handler for the popup's drop view. It passes the clicked view and the ModelData bound when
 * the popup was shown to the popup's listener, if one is set, and then always dismisses the popup.
 */
package com.mirelor.data.trend.views;

import android.view.View;

import com.mirelor.data.db.bean.ModelData;

class PopupClickListener implements View.OnClickListener {

    final TrendPopupWindow popup;
    final ModelData data;

    PopupClickListener(TrendPopupWindow popup, ModelData data) {
        this.popup = popup;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        if (popup.listener != null) {
            popup.listener.onPopupViewClick(view, data);
        }
        popup.dismiss();
    }
}
