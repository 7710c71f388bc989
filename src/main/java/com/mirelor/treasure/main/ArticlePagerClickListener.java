/*
 * Opens an article page when a rolling-pager item is tapped. The tapped position indexes the same
 * list the pager shows. The bean, a source tag and an article URL are packed into a Bundle and
 * handed to the app route registry, which starts the activity for a result.
 */
package com.mirelor.treasure.main;

import android.os.Bundle;

import com.mirelor.main.navigation.AppRouteRegistry;
import com.mirelor.treasure.db.bean.TreasureBean;
import com.mirelor.treasure.view.RollViewPager;

import java.util.ArrayList;

class ArticlePagerClickListener implements RollViewPager.PagerClickListener {
    final TreasureKnowledgeFragment fragment;
    final ArrayList beans;

    ArticlePagerClickListener(TreasureKnowledgeFragment fragment, ArrayList list){
        this.fragment = fragment;
        beans = list;
    }

    @Override
    public void pagerClick(int position) {
        TreasureBean bean = (TreasureBean) beans.get(position);
        Bundle b = new Bundle();
        b.putParcelable("bean",bean);
        b.putString("from","knowledge");
        // The bean's id fills the %1$s slot of the URL template, appended to
        // TreasureUrls.WEB_HOST.
        b.putString("url",String.format(TreasureUrls.WEB_HOST + "article.php?mod=show&aid=%1$s&app=1",bean.getId()));

        AppRouteRegistry.getInstance(fragment.getActivity()).showActivityForResult(fragment.getActivity(),
                12004,
                12004,b);
    }
}
