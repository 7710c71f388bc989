package com.mirelor.doctor.information.main;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.settings.EventKeys;
import com.mirelor.doctor.information.bean.Article;
import com.mirelor.doctor.information.router.InfoActivityRouter;
import com.umeng.analytics.MobclickAgent;

 /**
  * Marks a tapped article as read for the active user and opens its detail page, tagged with the
  * source column's name.
  */
 class ArticleListItemClickListener implements AdapterView.OnItemClickListener {
    final DoctorArticleListActivity articleactivity;

    ArticleListItemClickListener(DoctorArticleListActivity activity) {
        this.articleactivity= activity;
    }
    /**
     * Callback method to be invoked when an item in this AdapterView has been clicked.
     *
     * @param parent   The AdapterView where the click happened.
     * @param view     The view within the AdapterView that was clicked (this
     *                 will be a view provided by the adapter)
     * @param position The position of the view in the adapter.
     * @param id       The row id of the item that was clicked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        MobclickAgent.onEvent(articleactivity.context, EventKeys.NEWSARTICLE);
        // getItemAtPosition lets the adapter view resolve the position, so the raw position is not
        // used to index the articles list.
        Article article = (Article) parent.getItemAtPosition(position);

        // Read state is recorded only for an active user, keyed by article id and the user's sn.
        if (articleactivity.user !=null && articleactivity.user.isActived()) {
            AppSettings.getInstance(articleactivity.context).setDocArticleIsRead(article.getId(),articleactivity.user.getSn(),true);
        }

        // Opens route 21002 with request code 10, so the result comes back to the list activity.
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", article);
        //添加来源栏目
        bundle.putString("from", articleactivity.columnModel.getName());
        //跳转
        InfoActivityRouter.getInstance(articleactivity).showActivityForResult(articleactivity, 21002
                , DoctorArticleListActivity.REQUEST_1, bundle);
    }
}
