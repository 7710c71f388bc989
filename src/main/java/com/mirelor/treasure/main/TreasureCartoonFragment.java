/*
 * Fragment listing articles from category 1 with pull-to-refresh, showing an animated loading view
 * until the list is displayed. onCreateView builds the views and reuses an existing adapter when
 * the view is recreated. onStart starts a refreshing load unless loaded is set, and loadData
 * returns early while a request is pending or no user is signed in. The response, pull and click
 * listeners receive this fragment and work on its package-visible fields; onStop cancels the
 * request by URL.
 */
package com.mirelor.treasure.main;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.treasure.adapter.TreasureAdapter;
import com.mirelor.treasure.db.bean.TreasureBean;
import com.mirelor.user.db.bean.User;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;

public class TreasureCartoonFragment extends DNUFragmentBase {

    private final String logTag = "Cartoon";

    RelativeLayout emptyLayout;
    PullToRefreshListView listView;
    TreasureAdapter adapter;
    boolean loading;
    int page = 0;

    private ImageView loadingImage;

    boolean loaded = false;

    /**
     * page counts from zero and the server gets page + 1, so a refresh asks for page 1 with 10 per
     * page. The network client is taken from the application context. page is not advanced here.
     */
    final void loadData(boolean isRefresh) {
        if (loading) {
            return;
        }
        AppContext app = (AppContext) getActivity().getApplicationContext();
        User user = app.getActiveUser();
        if (user == null) {
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cid", String.valueOf(1));
        params.put("per", String.valueOf(10));
        if (isRefresh) {
            page = 0;
        }
        params.put("page", String.valueOf(page + 1));
        Log.i(logTag, "PAGE:" + page);
        NetClientProvider.getClient(app).requestJsonDataNew(
                TreasureUrls.getTreasure, params, true, new CartoonResponseListener(this));
        // Set after dispatch, so further calls return early until something clears it.
        loading = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_treasure_cartoon,
                container, false);
        emptyLayout = (RelativeLayout) view.findViewById(
                R.id.treasure_cartoon_progress_layout_id);
        loadingImage = (ImageView) view.findViewById(R.id.treasure_cartoon_progress_image_id);
        loadingImage.setImageResource(R.drawable.loading);
        // The cast requires the loading drawable to be an animation list; start begins its frames.
        AnimationDrawable ad = (AnimationDrawable) loadingImage.getDrawable();
        ad.start();
        listView = (PullToRefreshListView) view.findViewById(R.id.treasure_cartoon_listview);
        listView.setOnRefreshListener(new CartoonPullListener(this));
        // On the first creation the adapter is new and empty, so the list is hidden and the
        // loading layout shown. When the view is rebuilt, the kept adapter still holds its items,
        // so the list shows at once.
        if (adapter == null) {
            adapter = new TreasureAdapter(getActivity(), true, null);
            listView.setRefreshing();
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CartoonItemClickListener(this));
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Loads page 1 on every start until loaded becomes true.
        if (!loaded) {
            loadData(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // 取消网络请求
        NetClientProvider.getClient(getActivity()).cancelRequest(TreasureUrls.getTreasure);
    }

    public void updateChange(TreasureBean bean) {
        // indexOf relies on TreasureBean.equals, so an item is found by id even when it is a
        // different instance.
        int index = adapter.getList().indexOf(bean);
        if (index >= 0) {
            adapter.getList().remove(index);
            adapter.getList().add(index, bean);
        }
        // Called even when no item matched.
        adapter.notifyDataSetChanged();
    }


}
