/*
 * Handles a tap on a carousel page of the article list. It logs an analytics event, marks the
 * tapped article as read when the user is active, and opens the article screen for a result,
 * passing the article and the name of its source column in a Bundle.
 */
package com.mirelor.doctor.information.main;

import android.os.Bundle;

import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.settings.EventKeys;
import com.mirelor.doctor.information.bean.Article;
import com.mirelor.doctor.information.router.InfoActivityRouter;
import com.mirelor.treasure.view.RollViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

 class ArticleListCarouselClickListener implements RollViewPager.PagerClickListener {
    final DoctorArticleListActivity articleactivity;
    /**
     * Raw list that pagerClick indexes by pager position and casts to Article, so its entries must
     * be Article objects in the same order as the carousel pages.
     */
    final List articleList;

    ArticleListCarouselClickListener(DoctorArticleListActivity activity, List article){
        this.articleactivity = activity;
        this.articleList= article;
    }
    /**
     * 轮播滚动点击。
     *
     * @param position 点击位置
     */
    @Override
    public void pagerClick(int position) {

        MobclickAgent.onEvent(articleactivity.context, EventKeys.NEWSARTICLE);
        Article article = (Article) articleList.get(position);

        if (articleactivity.user != null && articleactivity.user.isActived()) {
            AppSettings.getInstance(articleactivity.context).setDocArticleIsRead(article.getId(),articleactivity.user.getSn(),true);
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", article);
        //添加来源栏目
        bundle.putString("from", articleactivity.columnModel.getName());
        InfoActivityRouter.getInstance(articleactivity).showActivityForResult(articleactivity, 21002
                , DoctorArticleListActivity.REQUEST_1, bundle);
    }
}
