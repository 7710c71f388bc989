/*
 * Opens an article when a row in the cartoon list is tapped. The clicked TreasureBean, a "from"
 * tag of "cartoon" and the article page address are packed into a Bundle and handed to the app
 * route registry, which starts the next screen from the fragment's activity.
 */
package com.mirelor.treasure.main;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.mirelor.main.navigation.AppRouteRegistry;
import com.mirelor.treasure.db.bean.TreasureBean;

class CartoonItemClickListener implements AdapterView.OnItemClickListener {
    final TreasureCartoonFragment cartoonFragment;

    CartoonItemClickListener(TreasureCartoonFragment cartoonFragment) {
        this.cartoonFragment = cartoonFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.i("Cartoon", (new StringBuilder()).append("click position:").append(position).toString());
        // The cast expects every row item the adapter returns to be a TreasureBean.
        TreasureBean clickTreasurebean = (TreasureBean)parent.getItemAtPosition(position);
        Bundle bundle = new Bundle();
        bundle.putString("from", "cartoon");
        bundle.putParcelable("bean", clickTreasurebean);
        // The bean's id fills the %1$s slot, so id 42 gives WEB_HOST +
        // "article.php?mod=show&aid=42&app=1". This is the same pattern as
        // TreasureUrls.TREASURE_CONTENT_NEW.
        bundle.putString("url", String.format(TreasureUrls.WEB_HOST + "article.php?mod=show&aid=%1$s&app=1", new Object[]{
            clickTreasurebean.getId()
        }));
        AppRouteRegistry.getInstance(cartoonFragment.getActivity()).showActivityForResult(cartoonFragment.getActivity(), 12004, 12004, bundle);
    }
}
