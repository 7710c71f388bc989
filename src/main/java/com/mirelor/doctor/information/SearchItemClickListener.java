/*
 * Opens the detail screen for a tapped search result. It passes the bean, a "knowledge" source
 * marker and the article URL built from the bean's id through AppRouteRegistry for a result.
 */
package com.mirelor.doctor.information;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mirelor.common.net.ApiBase;
import com.mirelor.main.navigation.AppRouteRegistry;
import com.mirelor.treasure.db.bean.TreasureBean;

/** Desc：进入到详情的知识文章界面类
 *  <p></p>
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {

    final DoctorSearchInfoActivity activity;

    SearchItemClickListener(
            DoctorSearchInfoActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        TreasureBean treasureBean = (TreasureBean) parent
                .getItemAtPosition(position);
        Bundle b = new Bundle();

        b.putParcelable("bean", treasureBean);
        b.putString("from", "knowledge");
        // For example, id "42" yields a URL ending in article.php?mod=show&aid=42&app=1.
        b.putString("url", String.format(ApiBase.WEB_HOST + "article.php?mod=show&aid=%1$s&app=1", treasureBean.getId()));
        // Same route call and numeric arguments as in CollectItemClickListener.
        AppRouteRegistry.getInstance(activity).showActivityForResult(activity, 12004, 12004, b);
    }
}
