/*
 * Shows one article in a web view. It reads the Article parcel under "bean" from the launching
 * intent and raises its read count by one. It hands the updated bean straight back as the activity
 * result, picks the title from the "from" extra, loads the article page by id and adds a share
 * icon.
 */
package com.mirelor.doctor.information.main;

import android.content.Intent;
import android.os.Bundle;

import com.mirelor.doctor.R;
import com.mirelor.doctor.information.api.InformationApi;
import com.mirelor.doctor.information.bean.Article;

/**
 * 文章内容
 */
public class DocInfo_ArticleActivity extends WebBaseActivity {

    Article article;//文章对象
    private Bundle extras;
    private String sourceTitle;
    /**
     * Builds the same URL that onCreate passes to loadUrl.
     */
    final String initWebView() {
        return InformationApi.INFOKNOW_CONTENT + article.getId();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        extras = intent.getExtras();
        article = extras.getParcelable("bean");

        //文章浏览量加1
        if (article != null) {
            // readNum is stored as a string, so "12" becomes "13"; a null count is left unchanged.
            if (article.getReadNum() != null) {
                article.setReadNum(String.valueOf(Integer.parseInt(article.getReadNum()) + 1));
            }
        }

        extras.putParcelable("bean", article);

        // The result is set up front, so the caller's onActivityResult sees the increased count
        // however this screen is closed.
        intent = new Intent();
        intent.putExtras(extras);
        setResult(RESULT_OK, intent);

        sourceTitle = extras.getString("from");
        // A missing or empty "from" extra falls back to the default information title.
        if (sourceTitle != null && !"".equals(sourceTitle)) {
            setTitle(sourceTitle);
        } else {
            setTitle(R.string.doc_doc_info);
        }

        webView.loadUrl(InformationApi.INFOKNOW_CONTENT + article.getId());
        updateTitleBar();
    }

    //更新标题
    public void updateTitleBar() {
        setRightIcon(R.string.icon_string_share, new ShareClickListener(this), true);
    }

}
