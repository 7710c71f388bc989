/*
 * Shows the active user's gold count and gold record list from values cached in ConfigStore, under
 * keys made of the user's serial number plus a fixed suffix. onCreate binds the views and attaches
 * a GoldRecordAdapter before calling showGoldAndRecords, which needs both. When the device has a
 * network connection, onCreate also starts a GoldFetchTask bound to this activity.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.mirelor.app.AppContext;
import com.mirelor.common.settings.ConfigStore;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.doctor.R;
import com.mirelor.user.adapter.GoldRecord;
import com.mirelor.user.adapter.GoldRecordAdapter;

import java.util.ArrayList;

public class UserGold extends BaseActivity{
    private ListView goldListView;
    private TextView goldValueView;
    private GoldRecordAdapter goldAdapter;
    Context context;
    ConfigStore keyValueStore;
    String userSn;
    RequestQueue requestQueue = null;
    
    /**
     * Both keys are appended to the user's serial number, so a user with sn "A1" reads "A1_gold"
     * and "A1_INTEGRAL".
     */
    private final String goldKey="_gold";  //金币
    private final String integralKey="_INTEGRAL";  //积分

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_user_gold_layout);
        context=this;
        setTitle(getResources().getString(R.string.account_my_credits));
        userSn =((AppContext) context.getApplicationContext()).getActiveUser().getSn();
        keyValueStore = ConfigStore.newInstance(context);
        int userGold =  keyValueStore.getIntValue(userSn + goldKey);
        String integralJson = keyValueStore.getStringValue(userSn+integralKey);
        goldValueView = (TextView)findViewById(R.id.user_gold_value_now);
        goldListView = (ListView)findViewById(R.id.user_gold_list);
        goldAdapter = new GoldRecordAdapter(context);
        goldListView.setAdapter(goldAdapter);
        // The fetch starts only when connected, but the cached values are shown on the next line
        // either way.
        if(NetworkUtils.isNetworkConnected(context)){
            new GoldFetchTask(this).execute((Void) null);
        }
        showGoldAndRecords(userGold,integralJson);
    }

    void showGoldAndRecords(int gold,String integralJson){
        goldValueView.setText(String.valueOf(gold));
        ArrayList<GoldRecord> records = GoldRecord.fromString(integralJson);
        // A null or empty parse result leaves the adapter's current rows unchanged.
        if(records!=null && records.size()>0){
            goldAdapter.setDataList(records);
            goldAdapter.notifyDataSetChanged();
        }
        // Runs after the adapter update so the list's height is computed from whatever rows it now
        // holds.
        NetworkUtils.setListViewHeightBasedOnChildren(goldListView);
    }
}
