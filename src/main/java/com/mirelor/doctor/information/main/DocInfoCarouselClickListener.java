/*
 * Handles a tap on a carousel page of the info fragment: it logs an analytics event and opens the
 * tapped ArticleModel, passed under the key bean, through route 21001 without waiting for a
 * result.
 */
package com.mirelor.doctor.information.main;

import android.os.Bundle;

import com.mirelor.common.settings.EventKeys;
import com.mirelor.doctor.information.bean.ArticleModel;
import com.mirelor.doctor.information.router.InfoActivityRouter;
import com.mirelor.treasure.view.RollViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

 class DocInfoCarouselClickListener implements RollViewPager.PagerClickListener {

    final DocInfo_InfoFragment fraginfo;
    /**
     * Raw list that pagerClick indexes by pager position and casts to ArticleModel.
     */
    final  List articleList;

    DocInfoCarouselClickListener(DocInfo_InfoFragment fragment, List article) {
        this.fraginfo =fragment;
        this.articleList =article;
    }

    @Override
    public void pagerClick(int position) {
        MobclickAgent.onEvent(fraginfo.getActivity(), EventKeys.NEWSSUBJECT);
        ArticleModel article = (ArticleModel) articleList.get(position);
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", article);
        InfoActivityRouter.getInstance(fraginfo.getActivity()).showActivity(21001, bundle);
    }
}
