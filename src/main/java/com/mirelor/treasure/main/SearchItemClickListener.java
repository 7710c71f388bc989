/*
 * Opens an article when a search result row is tapped. The clicked TreasureBean, the "from" tag
 * "knowledge" and the article page address go in a Bundle to the app route registry.
 */
package com.mirelor.treasure.main;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mirelor.main.navigation.AppRouteRegistry;
import com.mirelor.treasure.db.bean.TreasureBean;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final TreasureSearchFragment searchFragment;

    SearchItemClickListener(TreasureSearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TreasureBean clickTreasureBean = (TreasureBean)parent.getItemAtPosition(position);
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", clickTreasureBean);
        bundle.putString("from", "knowledge");
        // The bean's id fills %1$s of the same article page pattern as
        // TreasureUrls.TREASURE_CONTENT_NEW.
        bundle.putString("url", String.format(TreasureUrls.WEB_HOST + "article.php?mod=show&aid=%1$s&app=1", new Object[]{
            clickTreasureBean.getId()
        }));
        AppRouteRegistry.getInstance(searchFragment.getActivity()).showActivityForResult(searchFragment.getActivity(), 12004, 12004, bundle);
    }
}
