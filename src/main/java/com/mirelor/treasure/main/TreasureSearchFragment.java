/*
 * Fragment form of knowledge search. SearchEditorActionListener reads searchInput and calls
 * search, which sends a page request for the current catId with SearchResponseListener as handler,
 * guarded by the loading flag; onStop cancels it. clearView resets input, rows and page for a new
 * search, and updateChange swaps a changed article into its row.
 */
package com.mirelor.treasure.main;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.treasure.adapter.TreasureAdapter;
import com.mirelor.treasure.db.bean.TreasureBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 知识搜索
 */
public class TreasureSearchFragment extends DNUFragmentBase {

    EditText searchInput;
    PullToRefreshListView listView;
    TreasureAdapter adapter;
    ProgressBar progressBar;
    Context context;


    boolean loading = false;//控制正在加载时，不能继续其他动作
    boolean hasResults = false;
    int page = 0;
    private String catId;
    private final String tag = "Search";

    /**
     * 隐藏键盘
     */
    final void hideKeyboard(){
        // peekDecorView returns null while no decor view exists, and then nothing happens.
        View view = getActivity().getWindow().peekDecorView();
        if(view != null){
            InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 搜索知识
     */
    final void search(String key){
        // Skipped while a request is pending or no user is signed in.
        if(!loading){
            if(((AppContext)context.getApplicationContext()).getActiveUser() != null){
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("per", String.valueOf(10));
                // page is not reset here; only clearView sets it back to 0, so a new query without
                // clearView continues at page + 1.
                params.put("page",String.valueOf(page+1));
                params.put("key", key);
                // An unset catId is sent as the text "null".
                params.put("cid", String.valueOf(catId));
                Log.i(tag, "Page:" + (page + 1));
                NetClientProvider.getClient(context).requestJsonDataWithoutCache(TreasureUrls.searchKnowledge,params,true,new SearchResponseListener(this));
                loading = true;
            }
        }
    }

    public void clearView(){
        // Any exception, such as the NullPointerException thrown when called before onCreateView,
        // is swallowed; page is reset last, so it keeps its value if an earlier step throws.
        try {
            searchInput.setText("");
            adapter.clearOld();
            adapter.notifyDataSetChanged();
            page = 0;
        }catch (Exception e){}

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the activity's layout, so the same view ids are found as in TreasureSearch.
        View viewResult = inflater.inflate(R.layout.treasure_activity_treasure_search_layout,container,false);
        context = getActivity();

        progressBar = (ProgressBar) viewResult.findViewById(R.id.treasure_search_loading_progress);
        searchInput = (EditText)viewResult.findViewById(R.id.treasure_search_view);
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));

        listView = (PullToRefreshListView)viewResult.findViewById(R.id.treasure_search_listview);

        listView.setOnRefreshListener(new SearchPullListener(this));

        adapter = new TreasureAdapter(context, false,null);

        // Pulling stays off until something changes the mode.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SearchItemClickListener(this));

        return viewResult;
    }

    @Override
    public void onStop() {
        super.onStop();
        NetClientProvider.getClient(context).cancelRequest(TreasureUrls.searchKnowledge);
    }

    public void setCatId(String catId){
        this.catId = catId;
    }

    public void updateChange(TreasureBean bean){
        if(adapter!=null){
            ArrayList<TreasureBean> articals=adapter.getList();
            if(articals!=null){
                int position=-1;
                // Without a break, position ends as the last row with the same id.
                for(int i=0;i<articals.size();i++){
                    TreasureBean b=articals.get(i);
                    if(b.getId().equals(bean.getId())){
                        position=i;
                    }
                }
                //找到了这篇文章
                if(position>=0){
                    // The row keeps its place: with rows A, B, C and a changed B, the list becomes
                    // A, B', C; unmatched beans are ignored.
                    adapter.getList().remove(position);
                    adapter.getList().add(position,bean);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
