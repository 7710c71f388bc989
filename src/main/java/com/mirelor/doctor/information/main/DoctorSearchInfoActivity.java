/*
 * Searches articles by keyword and lists the results in a pull-to-refresh list. onCreate wires the
 * search box, the list and the item listener to this activity. requestSearch sends one paged
 * request with SearchLoadCallback and marks a search as in flight. onActivityResult copies read
 * and save counts back from an opened article, and onStop cancels a pending search. The listener
 * and callback classes each receive this activity and can reach its package-private fields.
 */
package com.mirelor.doctor.information.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.doctor.R;
import com.mirelor.doctor.information.adapter.ArticleListAdapter;
import com.mirelor.doctor.information.api.InformationApi;
import com.mirelor.doctor.information.bean.Article;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类名：DoctorSearchInfoActivity.java
 *
 * 说明：检索文章
 */
public class DoctorSearchInfoActivity extends BaseActivity {

    private final String searchTag = "Search";
    EditText searchEditText;
    PullToRefreshListView listView;
    Context context;
    List<Article> articles;
    ArticleListAdapter adapter;
    ProgressBar loadingProgress;
    public static final int REQUEST_1 = 10;
    /**
     * Set once a request is sent; while it is true, requestSearch sends nothing.
     */
    boolean searching = false;
    boolean loadFinished = false;
    /**
     * Count of pages already loaded; requestSearch asks for the page after it, so 0 requests page
     * 1.
     */
    int currentPage = 0;

    public DoctorSearchInfoActivity() {
    }
	/**
	 * 方法名：hideSoftKeyboard
	 * 功能描述：隐藏软键盘
	 */
    final void hideSoftKeyboard() {
        // peekDecorView returns null before the window's decor exists, so the keyboard is hidden
        // only when there is a view to take a window token from.
        View view = getWindow().peekDecorView();
        if(view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
	/**
	 * 方法名：requestSearch
	 * 功能描述：请求检索
	 * @param     params
	 */
    final void requestSearch(String params) {
        // Nothing is sent while a search is in flight or when the application context has no
        // active user.
        if (!searching && ((AppContext) context
                .getApplicationContext()).getActiveUser() != null) {
            String token = String.valueOf(System.currentTimeMillis() / 1000);
            HashMap<String, String> args = new HashMap<String, String>();
            args.put("cid", "1001");
            args.put("pre", String.valueOf(10));
            args.put("key", params);
            args.put("page", String.valueOf(currentPage + 1));
            // The cid and pre values are fixed; only the keyword and page vary. The request is
            // keyed by InformationApi.GET_SEARCH_LIST, the same key onStop cancels.
            NetClientProvider.getClient(context).requestJsonDataNew(InformationApi.GET_SEARCH_LIST, args, true,
                    new SearchLoadCallback(this));
            searching = true;
        }
    }

	/**
	 * 覆写方法：onActivityResult
	 * 功能描述：返回时更新文章的阅读数和收藏数
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for REQUEST_1 that carry data are used. The returned bean is matched by id
        // against every listed article, and each match takes the new read and save counts and
        // refreshes the adapter.
        if (requestCode == DoctorSearchInfoActivity.REQUEST_1
                && data != null) {
            Bundle extras = data.getExtras();
            Article bean = extras.getParcelable("bean");
            if (bean != null) {
                for (Article article : articles) {
                    if (article.getId().equals(bean.getId())) {
                        article.setReadNum(bean.getReadNum());
                        article.setSaveNum(bean.getSaveNum());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

	/**
	 * 覆写方法：onCreate初始化
	 * 功能描述：onCreate初始化
	 * @param savedInstanceState
	 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.treasure_activity_treasure_search_layout);
        setTitle(getResources().getString(R.string.treasure_search));
        context = this;
        articles = new ArrayList<Article>();

        loadingProgress = (ProgressBar) this
                .findViewById(R.id.treasure_search_loading_progress);
        searchEditText = (EditText) this
                .findViewById(R.id.treasure_search_view);
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));

        listView = (PullToRefreshListView) this
                .findViewById(R.id.treasure_search_listview);
        listView.setOnRefreshListener(new SearchRefreshListener(this));
        // Pull-to-refresh starts disabled; in this mode the list cannot be pulled to trigger
        // SearchRefreshListener.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnItemClickListener(new SearchItemClickListener(this));
    }

	/**
	 * 覆写方法：onStop
	 * 功能描述：取消检索请求
	 */
    @Override
    public void onStop() {
        super.onStop();
        // Cancels any pending search by the same API key requestSearch used.
        NetClientProvider.getClient(context).cancelRequest(InformationApi.GET_SEARCH_LIST);
    }
}
