/*
 * Opens a favourite article when a row in the collect list is tapped. The clicked TreasureBean,
 * the "from" tag "knowledge" and the article page address are passed in a Bundle to the app route
 * registry.
 */
package com.mirelor.treasure.main;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mirelor.main.navigation.AppRouteRegistry;
import com.mirelor.treasure.db.bean.TreasureBean;

class CollectItemClickListener implements AdapterView.OnItemClickListener {
    final TreasureCollectFragment collectFragment;

    CollectItemClickListener(TreasureCollectFragment collectFragment) {
        this.collectFragment = collectFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TreasureBean treasureBean = (TreasureBean)parent.getItemAtPosition(position);
        treasureBean.getId();
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", treasureBean);
        bundle.putString("from", "knowledge");
        // The bean's id fills %1$s of the article page pattern, which is the same one as
        // TreasureUrls.TREASURE_CONTENT_NEW.
        bundle.putString("url", String.format(TreasureUrls.WEB_HOST + "article.php?mod=show&aid=%1$s&app=1", new Object[]{
            treasureBean.getId()
        }));
        AppRouteRegistry.getInstance(collectFragment.getActivity()).showActivityForResult(collectFragment.getActivity(), 12004, 12004, bundle);
    }
}
