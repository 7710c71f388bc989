/*
 * Opens a knowledge article when its row is tapped, and first marks the article as read in place.
 * The clicked bean is kept in the fragment's bean field, and its read count and read flag are
 * changed before the route registry starts the article screen.
 */
package com.mirelor.treasure.main;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mirelor.main.navigation.AppRouteRegistry;
import com.mirelor.treasure.db.bean.TreasureBean;

class KnowledgeItemClickListener implements AdapterView.OnItemClickListener {
    final TreasureKnowledgeFragment knowledgeFragment;

    KnowledgeItemClickListener(TreasureKnowledgeFragment knowledgeFragment) {
        this.knowledgeFragment = knowledgeFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        knowledgeFragment.bean = (TreasureBean)parent.getItemAtPosition(position);
        // A null item returns here, before any bundle is built or any state is changed.
        if(knowledgeFragment.bean == null)
            return;
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", knowledgeFragment.bean);
        TreasureBean treasureBean = knowledgeFragment.bean;
        // This raises the bean's own read count, so 5 becomes 6 and the row can show the new count
        // without a reload.
        treasureBean.setRead(treasureBean.getRead() + 1);
        knowledgeFragment.bean.setIsRead(true);
        bundle.putString("from", "knowledge");
        // Redrawing the list here makes the new count and read flag show before the article opens.
        knowledgeFragment.adapter.notifyDataSetChanged();
        bundle.putString("url", String.format(TreasureUrls.WEB_HOST + "article.php?mod=show&aid=%1$s&app=1", new Object[]{
            knowledgeFragment.bean.getId()
        }));
        AppRouteRegistry.getInstance(knowledgeFragment.getActivity()).showActivityForResult(knowledgeFragment.getActivity(), 12004, 12004, bundle);
    }
}
