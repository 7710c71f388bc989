/*
 * Favourites list screen for the signed-in user. onCreate fills the adapter from the cached first
 * page and, when online, shows the list in its refreshing state. Pull gestures go through
 * CollectRefreshListener to requestFavorites. CollectDataCallback writes results back into the
 * package-visible fields here: requesting, pageIndex, loadedOnce, the views and the adapter. The
 * requesting flag allows one request at a time. updateChange applies a single save toggle to the
 * local list, but only when no request is in flight.
 */
package com.mirelor.doctor.information;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.common.bean.CacheType;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.DiskCacheManager;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.treasure.adapter.TreasureAdapter;
import com.mirelor.treasure.db.bean.TreasureBean;
import com.mirelor.treasure.db.bean.TreasureBeanPage;
import com.mirelor.treasure.main.TreasureUrls;
import com.mirelor.user.db.bean.User;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生端收藏列表界面显示
 */
public class DoctorInfoSaveActivity extends BaseActivity {

    PullToRefreshListView listView;

    RelativeLayout progressLayout;
    /**
     * 标记是否获取过数据
     */
    boolean loadedOnce;
    /**
     * 标记当前已加载的页数
     */
    int pageIndex = 0;

    private ImageView progressImage;
    /**
     * 标记是否正在请求数据
     */
    boolean requesting = false;

    TextView emptyView;

    User activeUser;
    TreasureAdapter favoriteAdapter;
    DiskCacheManager cacheManager;
    private final String logTag = "Collect";

    /**
     * 条目被收藏后或取消收藏的时候的操作
     *
     * @param treasureBean 知识库条目实体
     */
    public void updateChange(TreasureBean treasureBean) {
        // While a request is pending the change is dropped entirely, so the local list is not
        // edited in the middle of a load.
        if (!requesting) {
            if (favoriteAdapter != null) {
                ArrayList<TreasureBean> beans = favoriteAdapter.getList();
                int index = -1;
                if (beans != null) {
                    for (int i = 0; i < beans.size(); i++) {
                        // The loop does not stop at a match, so if an id appears twice, the last
                        // index is the one used.
                        if (beans.get(i).getId().equals(treasureBean.getId())) {
                            index = i;
                        }
                    }
                    if (index >= 0) {
                        // A saved item moves to the front. It is removed at its index and the new
                        // bean is inserted at 0; for example, [a, b, c, x] becomes [x', a, b, c].
                        if (treasureBean.isSave()) {
                            favoriteAdapter.getList().remove(index);
                            favoriteAdapter.getList().add(0, treasureBean);
                        } else {
                            // This removal uses remove(Object), which matches by the bean's equals
                            // rather than by the index found above.
                            favoriteAdapter.getList().remove(treasureBean);
                        }
                        favoriteAdapter.notifyDataSetChanged();
                    } else if (treasureBean.isSave()) {
                        favoriteAdapter.getList().add(0, treasureBean);
                        favoriteAdapter.notifyDataSetChanged();
                    }
                    if (favoriteAdapter.getList().size() == 0) {
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 请求列表数据
     *
     * @param reset true 刷新数据，否则加载更多数据
     */
    final void requestFavorites(boolean reset) {

        // When this returns early nothing changes, including pageIndex, even if reset was
        // requested.
        if (requesting || activeUser == null) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        // The category is fixed at 1 and the page size at 100.
        params.put("cid", String.valueOf(1));
        //每页数据
        params.put("per", String.valueOf(100));
        if (reset) {
            pageIndex = 0;
        }
        //页索引号
        params.put("page", String.valueOf(pageIndex + 1));

        NetClientProvider.getClient(this).requestJsonDataNew(TreasureUrls.favorKnowledge, params, true, new CollectDataCallback(this));
        requesting = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_treasure_collect);
        setTitle(getResources().getString(R.string.treasure_collect));
        progressLayout = (RelativeLayout) findViewById(R.id.treasure_collect_progress_layout_id);
        progressImage = (ImageView) findViewById(R.id.treasure_collect_progress_image_id);
        progressImage.setImageResource(R.drawable.loading);
        // The cast relies on the loading drawable being an AnimationDrawable.
        AnimationDrawable anim = (AnimationDrawable) progressImage.getDrawable();
        anim.start();
        //获取缓存的管理类
        cacheManager = DiskCacheManager.getInstance(this);
        //获取当前的账号
        activeUser = ((AppContext) getApplicationContext()).getActiveUser();
        listView = (PullToRefreshListView) findViewById(R.id.treasure_collect_listview);
        listView.setOnRefreshListener(new CollectRefreshListener(this));
        // The else branch runs only if an adapter was already set before onCreate.
        if (favoriteAdapter == null) {
            favoriteAdapter = new TreasureAdapter(this, false, null);
            // With no user no cache is read. Any string that fails to parse lands in the catch,
            // which leaves the adapter empty and the progress layout visible.
            String s = activeUser == null ? "" : cacheManager.readCacheString(CacheType.TreasureFav, activeUser.getSn());
            try {
                TreasureBeanPage page = TreasureBeanPage.fromObject(new JSONObject(s));
                favoriteAdapter.setTreasureContent(page);
                listView.setAdapter(favoriteAdapter);
                // The progress layout is hidden here only when the cached page parsed.
                progressLayout.setVisibility(View.GONE);
            } catch (JSONException e) {
                Logger.printThrowable(e);
            }
            // When offline only a toast is shown.
            if (!NetworkUtils.isNetworkConnected(this)) {
                ToastUtils.ToastMessage(this, this.getResources().getString(R.string.network_not_connected_tips));
            } else {
                // When offline the list is not put into refreshing, and its visibility is left as
                // it was.
                listView.setRefreshing(true);
                listView.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
            }
        } else {
            listView.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }
        // The adapter is set again on every path, which covers the case where the cached page
        // failed to parse.
        listView.setAdapter(favoriteAdapter);
        listView.setOnItemClickListener(new CollectItemClickListener(this));
        // emptyView is looked up last, so it is still null during the earlier steps of onCreate.
        emptyView = (TextView) findViewById(R.id.treasure_collect_none);
    }
}
