/*
 * Knowledge search screen. The editor-action listener starts a search from page 1, a pull-up on
 * the results loads the next page, and tapping a result opens its detail. SearchResultCallback
 * writes results, pageIndex, hasResults and requesting back into the package-visible fields here.
 * The pending search request is cancelled by its URL in onStop.
 */
package com.mirelor.doctor.information;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.doctor.R;
import com.mirelor.treasure.adapter.TreasureAdapter;
import com.mirelor.treasure.main.TreasureUrls;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;

/**
 * Desc：资讯中搜索指定资讯的界面
 * <p></p>
 */
public class DoctorSearchInfoActivity extends BaseActivity {

    EditText searchInput;
    PullToRefreshListView resultList;
    TreasureAdapter adapter;
    ProgressBar progressBar;
    Context context;
    /**
     * requesting allows one search at a time. hasResults records whether the last response had
     * items. pageIndex counts the pages loaded.
     */
    boolean requesting = false;
    boolean hasResults = false;
    int pageIndex = 0;

    private final String logTag = "Search";

    /**
     * 隐藏键盘操作
     */
    final void hideKeyboard() {
        View v = getWindow().peekDecorView();
        // peekDecorView returns null before the window has a decor view, and in that case the
        // keyboard is left alone.
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 搜索指定指定关键字的知识库内容
     *
     * @param searchKeyword 指定关键字
     * @param scroll        true刷新列表，否则加载更多数据
     */
    final void searchKeyword(String searchKeyword, boolean scroll) {

        // The request is skipped while another is pending or when no user is signed in; pageIndex
        // is not reset in that case.
        if (requesting || ((AppContext) context.getApplicationContext()).getActiveUser() == null) {
            return;
        }

        HashMap<String, String> parems = new HashMap<>();

        // true starts a new search from page 1. false asks for the next page; for example,
        // pageIndex 2 requests page 3.
        if (scroll) {
            pageIndex = 0;
        }
        //每页的数据个数
        parems.put("per", String.valueOf(10));
        //显示的页号
        parems.put("page", String.valueOf(this.pageIndex + 1));
        parems.put("cid", String.valueOf(1));
        //关键字
        parems.put("key", searchKeyword);
        NetClientProvider.getClient(this).requestJsonDataNew(TreasureUrls.searchKnowledge, parems, true, new SearchResultCallback(this));
        // Set right after the request is dispatched; both callback paths clear it.
        requesting = true;
    }

    /**
     * Empties the input and the results and resets pageIndex. Any exception is swallowed, for
     * example when this is called before onCreate has set the views.
     */
    public void clearView() {
        try {
            searchInput.setText("");
            adapter.clearOld();
            adapter.notifyDataSetChanged();
            pageIndex = 0;
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.treasure_activity_treasure_search_layout);
        setTitle(getResources().getString(R.string.treasure_search));
        context = this;
        progressBar = (ProgressBar) findViewById(R.id.treasure_search_loading_progress);
        searchInput = (EditText) findViewById(R.id.treasure_search_view);
        //搜索框的回车键点击监听事件，触发搜索
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        resultList = (PullToRefreshListView) findViewById(R.id.treasure_search_listview);
        resultList.setOnRefreshListener(new SearchRefreshListener(this));
        adapter = new TreasureAdapter(context, false, null);
        // The list starts with pulling disabled, and SearchResultCallback turns on pull-from-end
        // when more pages exist.
        resultList.setMode(PullToRefreshBase.Mode.DISABLED);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(new SearchItemClickListener(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        NetClientProvider.getClient(this).cancelRequest(TreasureUrls.searchKnowledge);
    }
}
