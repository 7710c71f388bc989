/*
 * Shows the user's saved knowledge articles in a pull-to-refresh list. onCreateView fills the
 * adapter from the disk cache for the active user and category, then puts the list into refreshing
 * state; onResume and the pull listener call loadFavorites, whose request is handled by
 * CollectResponseListener. The loading flag blocks overlapping requests and makes updateChange
 * ignore changes while a load is pending. updateChange keeps the shown list in step with save or
 * unsave actions made elsewhere.
 */
package com.mirelor.treasure.main;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.bean.CacheType;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.utils.DiskCacheManager;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.treasure.adapter.TreasureAdapter;
import com.mirelor.treasure.db.bean.TreasureBean;
import com.mirelor.treasure.db.bean.TreasureBeanPage;
import com.mirelor.user.db.bean.User;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏的知识列表页
 *
 */
public class TreasureCollectFragment extends DNUFragmentBase{
    DiskCacheManager cacheManager;

    User activeUser;

    String catId;
    /**
     * Set when a request is sent; while true, loadFavorites, onResume and updateChange do nothing.
     */
    boolean loading=false;
    boolean refreshed = false;
    /**
     * Page sent with the next request; loadFavorites(true) resets it to 1 and otherwise it is sent
     * unchanged.
     */
    int page = 0;

    RelativeLayout progressLayout;
    private ImageView progressImage;
    PullToRefreshListView listView;
    TextView emptyView;

    private final String tag = "Collect";

    private AppContext appContext;

    /**
     * 加载数据
     */
    final void loadFavorites(boolean refresh){
        // Nothing is sent when a request is already pending or no user is signed in.
        if(!loading){
            if(activeUser != null){
                HashMap<String, String> params = new HashMap<>();
                params.put("per", String.valueOf(100));
                params.put("cid", String.valueOf(catId));
                if(refresh){
                    page = 1;
                }
                params.put("page",String.valueOf(page));
                NetClientProvider.getClient(appContext).requestJsonDataWithoutCache(TreasureUrls.favorKnowledge, params, true, new CollectResponseListener(this));
                loading = true;
            }

        }
    }

    TreasureAdapter treasureAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		View view=inflater.inflate(R.layout.fragment_treasure_collect, container, false);
        progressLayout=(RelativeLayout)view.findViewById(R.id.treasure_collect_progress_layout_id);
        progressImage=(ImageView)view.findViewById(R.id.treasure_collect_progress_image_id);
        progressImage.setImageResource(R.drawable.loading);
        appContext = (AppContext) getActivity().getApplicationContext();
        AnimationDrawable drawable=(AnimationDrawable)progressImage.getDrawable();
        drawable.start();

        cacheManager=DiskCacheManager.getInstance(getActivity());

        activeUser = appContext.getActiveUser();

        listView=(PullToRefreshListView)view.findViewById(R.id.treasure_collect_listview);
        listView.setOnRefreshListener(new CollectPullListener(this));

        // treasureAdapter survives view re-creation, so the cache is read only when the adapter is
        // first built.
        if(treasureAdapter==null) {
            treasureAdapter=new TreasureAdapter(getActivity(), false,null);
            if (activeUser != null) {
                // The cache entry is keyed by type, category and the user's sn; content that is
                // not a JSON object raises JSONException, which is only logged, leaving the
                // adapter empty.
                String cacheContent = cacheManager.readCacheString(CacheType.TreasureFav, catId, activeUser.getSn());
                try {
                    TreasureBeanPage page= TreasureBeanPage.fromObject(new JSONObject(cacheContent));
                    treasureAdapter.setTreasureContent(page);
                    listView.setAdapter(treasureAdapter);
                    progressLayout.setVisibility(View.GONE);
                } catch (JSONException e) {
                    Logger.printThrowable(e);
                }
            }

            // Without a network only a toast is added; in both cases the steps after this branch
            // still put the list into refreshing state and hide the progress layout.
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                listView.setRefreshing(true);
                listView.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
            } else {
                ToastUtils.ToastMessage(getActivity(), getResources().getString(R.string.network_not_connected_tips));
            }

            listView.setRefreshing(true);
            listView.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }else{
            listView.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }
        listView.setAdapter(treasureAdapter);
        listView.setOnItemClickListener(new CollectItemClickListener(this));
        // emptyView is looked up here and is used by updateChange to stand in for an empty list.
        emptyView=(TextView)view.findViewById(R.id.treasure_collect_none);

		return view;
	}

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1 unless a request is already pending.
        if(!loading){
            loadFavorites(true);
        }
    }

    /**
     * 设置栏目ID
     * @param catId
     */
    public void setCatId(String catId){
        // Read by loadFavorites and by the cache lookup in onCreateView, so set it before the view
        // is created to get the matching cached list.
        this.catId = catId;
    }

    /**
     * 同步收藏数据变化
     * @param bean
     */
    public void updateChange(TreasureBean bean){
        if(!loading){
            if(treasureAdapter!=null){
                ArrayList<TreasureBean> articals=treasureAdapter.getList();
                if(articals!=null){
                    int position=-1;
                    // The loop does not stop at a match, so position ends as the last row with the
                    // same id.
                    for(int i=0;i<articals.size();i++){
                        TreasureBean b=articals.get(i);
                        if(b.getId().equals(bean.getId())){
                            position=i;
                        }
                    }
                    //找到了这篇文章
                    if(position>=0){
                        // A saved article moves to the top: with rows A, B, C and B saved, the
                        // list becomes B, A, C.
                        if(bean.isSave()){
                            treasureAdapter.getList().remove(position);
                            treasureAdapter.getList().add(0,bean);
                        }else{
                            // An unsaved article is removed through the list's remove(Object),
                            // which matches by equals rather than by the found position.
                            treasureAdapter.getList().remove(bean);
                        }
                        treasureAdapter.notifyDataSetChanged();
                    }else{
                        // A newly saved article not yet shown is inserted at the top.
                        if(bean.isSave()){
                            treasureAdapter.getList().add(0, bean);
                            treasureAdapter.notifyDataSetChanged();
                        }
                    }
                    if(treasureAdapter.getList().size()==0){
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }else{
                        listView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }
        }

    }
}
