/*
 * Opens an article screen from a tapped search result: the TreasureBean, a "from" marker and an
 * article URL with the bean's id go into a Bundle, and AppRouteRegistry starts the screen without
 * waiting for a result, unlike CommonSenseClickListener.
 */
package com.mirelor.treasure.main;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mirelor.main.navigation.AppRouteRegistry;
import com.mirelor.treasure.db.bean.TreasureBean;

class TreasureSearchItemClickListener implements AdapterView.OnItemClickListener {
    final TreasureSearch activity;

    TreasureSearchItemClickListener(TreasureSearch activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TreasureBean b = (TreasureBean) parent.getItemAtPosition(position);
        Bundle mBundle = new Bundle();
        mBundle.putParcelable("bean", b);
        mBundle.putString("from", "knowledge");
        mBundle.putString("url", String.format(TreasureUrls.WEB_HOST + "article.php?mod=show&aid=%1$s&app=1", b.getId()));
        AppRouteRegistry.getInstance(activity).showActivity(12004, mBundle);
    }
}
