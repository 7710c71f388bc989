/*
 * Handles a tap on an article row in DocInfo_InfoFragment's list: it logs an analytics event,
 * clears the article's "new" flag in AppSettings, refreshes the fragment's red dot and opens the
 * article screen with the tapped ArticleModel under the key "bean".
 */
package com.mirelor.doctor.information.main;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mirelor.common.settings.AppSettings;
import com.mirelor.doctor.information.bean.ArticleModel;
import com.mirelor.doctor.information.router.InfoActivityRouter;
import com.umeng.analytics.MobclickAgent;

class ArticleItemClickListener implements AdapterView.OnItemClickListener {
    final DocInfo_InfoFragment fragment;

    ArticleItemClickListener(DocInfo_InfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The event id is the row position appended to "d38", so position 3 logs "d383".
        MobclickAgent.onEvent(fragment.getActivity(), "d38" + (position));
        ArticleModel articleModel = (ArticleModel) parent.getItemAtPosition(position);
        // The unread count drops by one only while the flag is still set, so tapping the same
        // article twice decrements it once.
        if (AppSettings.getInstance(fragment.getActivity()).getCurCateShowNewFlag(articleModel.getId())) {
            AppSettings.getInstance(fragment.getActivity()).setCurCateShowNewFlag(articleModel.getId(), false);
            AppSettings.getInstance(fragment.getActivity()).setShowNewNum(AppSettings.getInstance(fragment.getActivity()).getShowNewNum() - 1);
        }
        fragment.updateRedDot();
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", articleModel);
        InfoActivityRouter.getInstance(fragment.getActivity()).showActivity(21001, bundle);
    }
}
