/*
 * Main screen of the common-sense section: a header with two featured categories above a list of
 * the remaining ones. onCreate shows a loading dialog and reads categories cached on disk under
 * the user's sn. It posts them to the handler with what 1001, then requests categories from the
 * server whether or not the cache had data. showCategories puts the first two categories in the
 * header blocks and hands the rest to the adapter. openCategory launches screen code 6005 through
 * TreasureModule with the category's id and name.
 */
package com.mirelor.treasure.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.DiskCacheManager;
import com.mirelor.treasure.adapter.CommonSenseAdapter;
import com.mirelor.treasure.db.bean.CommonSenseCategory;
import com.mirelor.treasure.module.TreasureModule;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 常识典的主Activity界面
 */
public class CommonSenseMain extends BaseActivity {

    private AppContext appContext;
    /**
     * Stays null when no user is signed in; it is then still passed as the cache key.
     */
    String userSn;
    CommonSenseAdapter adapter;

    private ListView listView;
    LoadingDialog progressDialog;

    private LinearLayout headView;
    private ImageView leftTitleImage;
    private ImageView rightTitleImage;
    private TextView leftTitle;
    private TextView leftSubTitle;
    private TextView rightTitle;
    private TextView rightSubTitle;
    private LinearLayout leftBlock;
    private LinearLayout rightBlock;

    DiskCacheManager cache;
    /**
     * Marks the message that carries categories, read from the disk cache or from the server.
     */
    final int categoriesMessageWhat = 1001;
    Handler handler = new CommonSenseMainHandler(this);

    /**
     * The header is inflated without a parent. initViews runs before setAdapter in onCreate,
     * because on older Android versions adding a header after the adapter is set throws
     * IllegalStateException.
     */
    private void initViews() {
        headView = (LinearLayout) getLayoutInflater().inflate(R.layout.common_sense_head_view,
                null);
        listView = (ListView) findViewById(R.id.treasure_common_list_id);
        leftTitleImage = (ImageView) headView.findViewById(R.id.treasure_left_title_image);
        rightTitleImage = (ImageView) headView.findViewById(R.id.treasure_right_title_image);
        leftTitle = (TextView) headView.findViewById(R.id.treasure_left_title_id);
        leftSubTitle = (TextView) headView.findViewById(R.id.treasure_left_title_sub);
        rightTitle = (TextView) headView.findViewById(R.id.treasure_right_title_id);
        rightSubTitle = (TextView) headView.findViewById(R.id.treasure_right_title_sub);
        leftBlock = (LinearLayout) headView.findViewById(R.id.treasure_left_block);
        rightBlock = (LinearLayout) headView.findViewById(R.id.treasure_right_block);

        listView.addHeaderView(headView);

    }

    /**
     * Uses the "from_class" and "title" keys that CommonSenseList reads in onCreate;
     * TreasureModule maps 6005 to CommonSenseList.
     */
    void openCategory(CommonSenseCategory category) {
        Bundle bundle = new Bundle();
        bundle.putString("from_class", category.getId());
        bundle.putString("title", category.getName());
        TreasureModule.getInstance(this).showActivity(6005, bundle);
    }

    /**
     * Ignores null or empty input. Category 0 fills the left block and category 1 the right, each
     * with its own listener class; the loop stops after index 1. The caller's list is modified,
     * because the first two entries are removed from it.
     */
    void showCategories(ArrayList<CommonSenseCategory> categories) {
        if (categories == null || categories.size() <= 0) {
            return;
        }
        for (int i = 0; i < categories.size(); i++) {
            CommonSenseCategory category = categories.get(i);
            if (i == 0) {
                leftTitle.setText(category.getName());
                leftSubTitle.setText(category.getDesc());
                NetClientProvider.getClient(this).loadImage(
                        leftTitleImage, category.getBook(), R.drawable.treasure_default, R.drawable.treasure_default);
                leftBlock.setOnClickListener(new CommonSenseFavoriteClickListener(this, category));
            } else if (i == 1) {
                rightTitle.setText(category.getName());
                rightSubTitle.setText(category.getDesc());
                NetClientProvider.getClient(this).loadImage(
                        rightTitleImage, category.getBook(), R.drawable.treasure_default, R.drawable.treasure_default);
                rightBlock.setOnClickListener(new CommonSenseDetailClickListener(this, category));
                break;
            }
        }
        // With exactly one or two categories the adapter is emptied. For example, five
        // categories put two in the header and three in the list.
        if (categories.size() > 2) {
            categories.remove(0);
            categories.remove(0);
            // The adapter gets a shallow copy, so later changes to the caller's list do not alter
            // the adapter's data.
            ArrayList<CommonSenseCategory> list = (ArrayList<CommonSenseCategory>) categories.clone();
            adapter.setData(list);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setData(new ArrayList<CommonSenseCategory>());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The category id 13 and page 1 are fixed; the size key sent here is "pre".
     */
    private void loadRemoteData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cid", String.valueOf(13));
        params.put("page", String.valueOf(1));
        params.put("pre", String.valueOf(10));

        NetClientProvider.getClient(this).requestJsonDataNew(
                TreasureUrls.getClassList, params, true, new CommonSenseMainResponseListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_sense_main_activity_layout);
        setTitle(getResources().getString(R.string.user_patient_common_sense));

        initViews();

        appContext = (AppContext) getApplicationContext();
        User user = appContext.getActiveUser();
        if (user != null) {
            userSn = user.getSn();
        }

        adapter = new CommonSenseAdapter(this);
        listView.setAdapter(adapter);

        progressDialog = new LoadingDialog();

        listView.setOnItemClickListener(new CommonSenseItemClickListener(this));
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show(this, getResources().getString(R.string.loading));
        }
        cache = DiskCacheManager.getInstance(this);
        String json = cache.readCacheString(userSn);
        if (!TextUtils.isEmpty(json)) {
            // If the cached JSON fails to parse, the message is still sent with obj left null.
            Message msg = handler.obtainMessage();
            msg.what = categoriesMessageWhat;
            try {
                JSONArray array = new JSONArray(json);
                msg.obj = CommonSenseCategory.fromJSONArray(array);
            } catch (JSONException e) {
                Logger.printThrowable(e);
            }
            handler.sendMessage(msg);
        }
        loadRemoteData();
    }

    @Override
    protected void onStop() {
        // Cancels by URL, which covers the request made in loadRemoteData.
        NetClientProvider.getClient(this).cancelRequest(TreasureUrls.getClassList);
        super.onStop();
    }
}
