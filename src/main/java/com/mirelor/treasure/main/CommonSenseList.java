/*
 * Activity showing a paged, pull-to-refresh list of articles for one category, whose id and title
 * come from the launching Intent's extras. loadData requests a page from the class-list URL and
 * sets a loading flag, checked at its top so that overlapping calls return early. The response,
 * click and pull listeners and the dismiss handler all receive this activity and work on its
 * package-visible fields. When a returning screen sends result code 10 with a "bean" extra,
 * updateChange swaps the matching article in place; onStop cancels the pending request by URL.
 */
package com.mirelor.treasure.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.treasure.adapter.TreasureAdapter;
import com.mirelor.treasure.db.bean.TreasureBean;
import com.mirelor.user.db.bean.User;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class CommonSenseList extends BaseActivity {
    LoadingDialog progressDialog;
    PullToRefreshListView listView;
    TreasureAdapter adapter;
    boolean loading = false;
    /**
     * These defaults apply only when the Intent has no extras. If extras exist but lack a key,
     * getString returns null and replaces the default.
     */
    private String fromClass = "new1";
    private String title = "健康百科";
    int page = 0;
    private final int pageSize = 10;
    Handler handler = new CommonSenseDismissHandler(this);

    /**
     * Returns without a request while one is pending or when no user is signed in. page counts
     * from zero but the server gets page + 1, so a refresh asks for page 1 with pageSize 10. This
     * method never advances page.
     */
    public void loadData(boolean isRefresh) {
        if (loading) {
            return;
        }
        AppContext context = (AppContext) getApplicationContext();
        User user = context.getActiveUser();
        if (user == null) {
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cid", fromClass);
        params.put("per", String.valueOf(pageSize));
        if (isRefresh) {
            page = 0;
        }
        params.put("page", String.valueOf(page + 1));
        StringBuilder builder = new StringBuilder(TreasureUrls.getClassList);
        NetClientProvider.getClient(this).requestJsonDataNew(builder.toString(), params, true, new CommonSenseResponseListener(this));
        // Set after dispatch, so later calls return early until something clears the flag.
        loading = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 10 is handled, and only when a "bean" parcelable is present.
        if (resultCode == 10) {
            if (data != null) {
                Bundle extra = data.getExtras();
                if (extra != null) {
                    TreasureBean bean = extra.getParcelable("bean");
                    if (bean != null) {
                        updateChange(bean);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commons_sense_list_activity_layout);
        listView = (PullToRefreshListView) findViewById(R.id.common_sense_list_activity_list_id);
        adapter = new TreasureAdapter(this, false, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CommonSenseClickListener(this));
        listView.setOnRefreshListener(new CommonSensePullListener(this));
        Intent intent = getIntent();
        if (intent != null) {
            Bundle ex = intent.getExtras();
            if (ex != null) {
                fromClass = ex.getString("from_class");
                title = ex.getString("title");
            }
        }
        setTitle(title);
        progressDialog = new LoadingDialog();
        // The dialog is shown only while the activity is not finishing.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show(this, getResources().getString(R.string.loading));
        }
        loadData(false);
    }

    @Override
    protected void onStop() {
        NetClientProvider.getClient(this).cancelRequest(
                TreasureUrls.getClassList);
        super.onStop();
    }

    /**
     * Matches by id and keeps scanning, so with duplicates the last match is replaced. Example:
     * ids [a, b, a] with bean a replace index 2. When no id matches, nothing changes and no
     * refresh is triggered.
     */
    public void updateChange(TreasureBean bean) {
        int index = -1;
        ArrayList<TreasureBean> beanTemp = adapter.getList();
        for (int i = 0; i < beanTemp.size(); i++) {
            if (beanTemp.get(i).getId().equals(bean.getId())) {
                index = i;
            }
        }
        if (index >= 0) {
            adapter.getList().remove(index);
            adapter.getList().add(index, bean);
            adapter.notifyDataSetChanged();
        }
    }
}
