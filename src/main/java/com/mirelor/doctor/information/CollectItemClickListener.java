/*
 * Opens the detail screen for a tapped favourite. It builds a bundle with the item bean, an
 * article URL derived from the item's id, and a "knowledge" source marker, then routes it through
 * AppRouteRegistry for a result.
 */
package com.mirelor.doctor.information;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mirelor.common.net.ApiBase;
import com.mirelor.main.navigation.AppRouteRegistry;
import com.mirelor.treasure.db.bean.TreasureBean;

/**
 * 医生端对知识库列表点击监听事件处理
 * 跳转到知识库的详情界面
 */
class CollectItemClickListener implements AdapterView.OnItemClickListener {
    final DoctorInfoSaveActivity activity;

    CollectItemClickListener(DoctorInfoSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        TreasureBean treasureBean = (TreasureBean) parent.getItemAtPosition(position);
        String aid = treasureBean.getId();
        //条目点击的事件进入到详情的界面
        Bundle b = new Bundle();
        b.putParcelable("bean", treasureBean);
        // %1$s is filled with the item id after ApiBase.WEB_HOST. For example, id "42" gives a URL
        // ending in article.php?mod=show&aid=42&app=1.
        b.putString("url", String.format(ApiBase.WEB_HOST + "article.php?mod=show&aid=%1$s&app=1", treasureBean.getId()));
        b.putString("from", "knowledge");
        // The same value goes in as both numeric arguments, as it does in SearchItemClickListener.
        AppRouteRegistry.getInstance(activity).showActivityForResult(activity, 12004, 12004, b);
    }
}
