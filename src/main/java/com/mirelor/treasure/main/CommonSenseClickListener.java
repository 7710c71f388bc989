/*
 * Turns a tap on a list row into navigation: the tapped TreasureBean and an article URL go into a
 * Bundle, and AppRouteRegistry starts the target screen for a result on behalf of the
 * CommonSenseList.
 */
package com.mirelor.treasure.main;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mirelor.main.navigation.AppRouteRegistry;
import com.mirelor.treasure.db.bean.TreasureBean;

class CommonSenseClickListener implements AdapterView.OnItemClickListener {
    final CommonSenseList list;

    CommonSenseClickListener(CommonSenseList list) {
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TreasureBean bean = (TreasureBean) parent.getItemAtPosition(position);
        Bundle mBundle = new Bundle();
        mBundle.putParcelable("bean", bean);
        mBundle.putString("from", "knowledge");
        // WEB_HOST is prefixed and the bean's id fills %1$s, so an id of 57 yields a URL ending in
        // article.php?mod=show&aid=57&app=1.
        mBundle.putString("url", String.format(TreasureUrls.WEB_HOST + "article.php?mod=show&aid=%1$s&app=1", bean.getId()));
        AppRouteRegistry.getInstance(list).showActivityForResult(list, 12004, 12004, mBundle);

    }
}
