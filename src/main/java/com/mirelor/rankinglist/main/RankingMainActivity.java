/*
 * Shows the ranking list. onCreate fills the adapter with rows from RankingDao, onStart asks the
 * server for a fresh list when a network is connected, and onStop cancels that request. The reply
 * goes to RankingListCallback, which receives this activity. Tapping a row sends the row's name
 * and uid in a Bundle to the router under code 9001, which RankingRouter maps to RankingUser.
 */
package com.mirelor.rankinglist.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.rankinglist.db.RankingDao;
import com.mirelor.rankinglist.bean.ModelRanking;
import com.mirelor.rankinglist.bean.RankingUrls;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 排行榜主界面
 */
public class RankingMainActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Set to the activity in onCreate; onStart and onItemClick rely on it, and the lifecycle runs
     * both after onCreate.
     */
    Context context;

    RankingAdapter adapter;

    RankingDao rankingManager;

    private ListView listView;
    /**
     * 加载排行榜列表
     */
    private void loadRankingList() {
        HashMap<String,String> params = new HashMap<String,String>() ;
        // Integer division drops the milliseconds, so the time is sent in whole seconds; for
        // example, 12,345 ms becomes "12".
        params.put("time", String.valueOf(new Date().getTime()/1000));
        params.put("code", "");
        // The URL also serves as the request key that onStop passes to cancelRequest.
        NetClientProvider.getClient(context).requestJsonDataNew(RankingUrls.RANKING_LIST, params,true, new RankingListCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ranklist_main_activity);
        setTitle(getResources().getString(R.string.ranking_list_master));
        context = this;
        rankingManager = RankingDao.getInstance(context);
        // The adapter starts from the locally stored rows, so the list has content before any
        // network reply arrives.
        adapter = new RankingAdapter(context,rankingManager.queryRanking());
        listView = (ListView) findViewById(R.id.ranking_list);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
    }

    /**
     * 适配器
     */
    class RankingAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private ArrayList<ModelRanking> items = new ArrayList<ModelRanking>();

        /**
         * The given list is stored as is, not copied, so later changes to it show up in the
         * adapter.
         */
        public RankingAdapter(Context context,ArrayList<ModelRanking> list) {
            this.context 	= context;
            this.inflater 	= LayoutInflater.from(this.context);
            this.items = list;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        public ArrayList<ModelRanking> getList(){
            return items;
        }

        /**
         * This only swaps the reference; the list view redraws only after notifyDataSetChanged is
         * called.
         */
        public void setList(ArrayList<ModelRanking> list){
            this.items = list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Each row view is inflated once and its three child views are cached in a ViewHolder
            // tag; recycled rows take the holder from the tag instead of repeating findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.ranking_list_item_layout, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.ranking_list_item_name);
                holder.infoView = (TextView)convertView.findViewById(R.id.ranking_list_item_info);
                holder.headView = (CircleHeadImageView) convertView.findViewById(R.id.ranking_list_item_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ModelRanking ranking= items.get(position);
            holder.nameView.setText(ranking.getName());
            // The ranking_reason label text is placed in front of the info; string concatenation
            // turns a null info into the text "null".
            holder.infoView.setText(getResources().getString(R.string.ranking_reason) + ranking.getInfo());
            // The avatar URL is built from the row's uid by getBaseHeadUrl, inherited from
            // ApiBase.
            NetClientProvider.getClient(context).loadImage(holder.headView, RankingUrls.getBaseHeadUrl(ranking.getUid()));
            return convertView;
        }

        class ViewHolder {
            TextView  nameView;
            TextView  infoView;
            CircleHeadImageView headView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a network the app shows only a toast and does not navigate.
        if(NetworkUtils.isNetworkConnected(context)){
            ModelRanking model = (ModelRanking)adapter.getItem(position);
            Bundle bundle = new Bundle();
            bundle.putString("name", model.getName());
            bundle.putString("uid", model.getUid());
            ModuleRouter.getInstance(context).showActivity(9001,bundle);
        }else{
            ToastUtils.ToastMessage(context, getResources().getString(R.string.network_not_connected_tips));
        }
    }

    @Override
    protected void onStart() {

        super.onStart();
        // onStart runs each time the activity returns to the foreground, so the list is requested
        // again on every return.
        if(NetworkUtils.isNetworkConnected(context)){
            loadRankingList();
        }else{
            ToastUtils.ToastMessage(context, getString(R.string.network_not_connected_tips));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels by the same RANKING_LIST key used in loadRankingList, which pairs each request
        // started in onStart with a cancel here.
        NetClientProvider.getClient(context).cancelRequest(RankingUrls.RANKING_LIST);
    }
}
