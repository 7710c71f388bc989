/*
 * Hosts knowledge search as an activity: search sends a page request and SearchResponseCallback
 * writes the answer back into this activity's adapter, list, progress bar, page and hasResults,
 * clearing loading when done. The list stays in DISABLED pull mode until a response reports more
 * pages, and onStop cancels any pending search request.
 */
package com.mirelor.treasure.main;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.treasure.adapter.TreasureAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;

/**
 * 知识搜索
 */
public class TreasureSearch extends BaseActivity {

    EditText searchInput;
    PullToRefreshListView listView;
    TreasureAdapter adapter;
    ProgressBar progressBar;
    Context context;


    boolean loading = false;//控制正在加载时，不能继续其他动作
    boolean hasResults = false;
    int page = 0;
    private final String tag = "Search";

    /**
     * 隐藏键盘
     */
    final void hideKeyboard(){
        // peekDecorView returns null while no decor view exists, in which case the keyboard is
        // left alone.
        View view = getWindow().peekDecorView();
        if(view != null){
            InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 搜索知识
     */
    final void search(String key, boolean refresh){
        // Ignored while a request is pending or no user is signed in; the callback clears loading
        // on success and on error.
        if(!loading){
            if(((AppContext)context.getApplicationContext()).getActiveUser() != null){
                HashMap<String, String> params = new HashMap<>();
                if(refresh){
                    // page counts pages already received, so the request asks for page + 1:
                    // refresh sets 0 and asks for 1, and the callback's increment makes the next
                    // call ask for 2.
                    page = 0;
                }
                params.put("per", String.valueOf(10));
                params.put("cid", String.valueOf(1));
                params.put("page",String.valueOf(page+1));
                params.put("key", key);
                Log.i(tag, "Page:" + (page + 1));
                NetClientProvider.getClient(context).requestJsonDataNew(TreasureUrls.searchKnowledge, params,
                        true, new SearchResponseCallback(this));
                loading = true;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.treasure_activity_treasure_search_layout);
        setTitle(getResources().getString(R.string.treasure_search));
        hideKeyboard();
        // context must be set before search runs, since search reaches the user and the client
        // through it.
        context = this;
        progressBar = (ProgressBar) findViewById(R.id.treasure_search_loading_progress);
        searchInput = (EditText)findViewById(R.id.treasure_search_view);
        searchInput.setOnEditorActionListener(new SearchEditorActionListener2(this));

        listView = (PullToRefreshListView)findViewById(R.id.treasure_search_listview);

        listView.setOnRefreshListener(new SearchPullToRefreshListener(this));

        adapter = new TreasureAdapter(context, false,null);

        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new TreasureSearchItemClickListener(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        // The pending search is cancelled by its URL when the activity stops.
        NetClientProvider.getClient(context).cancelRequest(TreasureUrls.searchKnowledge);
    }
}
