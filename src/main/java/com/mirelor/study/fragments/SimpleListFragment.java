/*
 * Shows one list picked by the "from" argument. Insulin and oral-drug entries are read from the
 * local storage database by class name. Favorite articles, foods or drugs are fetched page by page
 * from the server with a signed request, or read from the disk cache when offline. onCreate builds
 * only the list and adapter for that type, so every later branch repeats the same fromType test. A
 * detail screen that returns a did removes that row.
 */
package com.mirelor.study.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.bean.CacheType;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.utils.DiskCacheManager;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.data.db.StorageDatabaseManager;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.study.act.StudyArticalDetailActivity;
import com.mirelor.study.act.StudyDetailActivity;
import com.mirelor.study.adapter.ImageTextListAdapter;
import com.mirelor.study.bean.FavoriteBean;
import com.mirelor.study.bean.RecommandBean;
import com.mirelor.treasure.main.TreasureUrls;
import com.mirelor.user.db.bean.User;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学习模块--简单的列表 Fragment
 * @ClassName: SimpleListFragment
 */
public class SimpleListFragment extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to choose
     * whether the storage list or the article list loses the returned item.
     */
    private static final int ARTICAL_DETAIL = 111;
    private static final int FOOD_DRUGS_DETAIL = 222;
    PullToRefreshListView listView;
    ArrayList<StorageBean> storageList;
    ArrayList<RecommandBean> articleList;
    Activity activity;
    DiskCacheManager cacheManager;
    /**
     * Set once requestList hands a request to the client; while it is true, requestList returns at
     * once, so a second pull cannot overlap the first.
     */
    boolean loading = false;
    /**
     * Page number sent in cdata; a fetch with more false puts it back to 1, a fetch with more true
     * sends the current value.
     */
    int page = 1;
    Handler handler = new RefreshCompleteHandler(SimpleListFragment.this);
    /**
     * Compared against from_insulin, from_oral_drugs, from_favorite_artical, from_favorite_food
     * and from_favorite_drug; onCreate falls back to from_insulin when there are no arguments.
     */
    private String fromType;  //列表来源标识
    private String category;  //药品分类名
    private ImageTextListAdapter<StorageBean> storageAdapter;
    private ImageTextListAdapter<RecommandBean> articleAdapter;
    private LinearLayout emptyView;
    private final static int PAGERNUM = 20;

    /**
     * The two drug types replace storageList with the database rows for their class name and hand
     * it to the adapter; every other type goes through fetchData for page one.
     */
    private void loadData() {
        StorageDatabaseManager instance = StorageDatabaseManager.getInstance(activity);
        if ("from_insulin".equals(fromType)) {
            category = "胰岛素";
            storageList = instance.getBeansByClass(category);
            storageAdapter.setmListAndFrom(storageList, fromType);
        } else if ("from_oral_drugs".equals(fromType)) {
            category = "口服药";
            storageList = instance.getBeansByClass(category);
            storageAdapter.setmListAndFrom(storageList, fromType);
        } else {
            fetchData(false);
        }
    }

    /**
     * Only the three favorite types get pull-to-refresh. The adapter is picked by the same test
     * onCreate used, because only that adapter was created and the other is null.
     */
    private void initViews(View view) {
        emptyView = (LinearLayout) view.findViewById(R.id.ll_none_content);
        listView = (PullToRefreshListView) view.findViewById(R.id.ptrlv_collect);
        listView.setOnItemClickListener(this);
        if (fromType.equals("from_favorite_artical") ||
                fromType.equals("from_favorite_food") ||
                fromType.equals("from_favorite_drug")) {
            listView.setOnRefreshListener(this);
        } else {
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        if (fromType.equals("from_favorite_artical")) {
            listView.setAdapter(articleAdapter);
        } else {
            listView.setAdapter(storageAdapter);
        }
    }

    /**
     * Offline, the cached favorites are shown, handler message 0 is posted and a toast is raised.
     * Online, each favorite type picks its URL and cat_id: drugs 3, food 1, articles -1.
     * requestList never sends the -1, because it adds cat_id only for the food-and-drug URL.
     * Insulin and oral drugs match no branch and send nothing.
     */
    private void fetchData(boolean more) {
        if (NetworkUtils.isNetworkConnected(activity) == false) {
            loadLocal();
            handler.sendEmptyMessage(0);
            ToastUtils.showToast(activity,
                    getResources().getString(R.string.network_not_connected), ToastUtils.DNUSHORT);
        } else {
            if (fromType.equals("from_favorite_artical")) {
                requestList(more, TreasureUrls.ARTICAL_FAVORITE_LIST, -1);
            } else if (fromType.equals("from_favorite_drug")) {
                requestList(more, TreasureUrls.FOOD_DRUGS_FAVORITE_LIST, 3);
            } else if (fromType.equals("from_favorite_food")) {
                requestList(more, TreasureUrls.FOOD_DRUGS_FAVORITE_LIST, 1);
            }
        }
    }

    /**
     * Builds the form parameters: ctime in whole seconds, the active user's token, cdata holding
     * the paging fields, and csign as the MD5 of the MD5 of ctime, cdata and token joined, with
     * the sign key appended. The callback receives url, cat_id and more to handle the reply.
     */
    private void requestList(boolean more, String url, int cat_id) {
        if (loading) {
            return;
        }
        // Rechecked because connectivity can change after fetchData's test; this path posts
        // message 0 and shows a different toast from fetchData's offline path.
        if (!NetworkUtils.isNetworkConnected(activity)) {
            handler.sendEmptyMessage(0);
            ToastUtils.ToastMessage(activity, activity.getString(R.string.invitefriends_computer_exception));
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            AppContext app = (AppContext) activity.getApplicationContext();
            User user = app.getActiveUser();
            // Without an active user there is no token to sign with, so no request is sent,
            // message 0 ends the refresh and loading stays false.
            if (user == null) {
                handler.sendEmptyMessage(0);
                return;
            }
            String ctime = String.valueOf(System.currentTimeMillis() / 1000);
            String token = user.getAccessToken();

            params.put("ctime", ctime);
            params.put("token", token);
            JSONObject cdata = new JSONObject();
            try {
                if (!more) {
                    page = 1;
                }
                cdata.put("page", page);
                // Food and drug favorites send cat_id and the page size under "per"; articles send
                // only the size, under "pre". For food with more false, cdata carries page 1,
                // cat_id 1 and per 20.
                if (url.equals(TreasureUrls.FOOD_DRUGS_FAVORITE_LIST)) {
                    cdata.put("cat_id", cat_id);
                    cdata.put("per", PAGERNUM);
                } else {
                    cdata.put("pre", PAGERNUM);
                }
            } catch (JSONException e) {
                Logger.printThrowable(e);
            }
            params.put("cdata", cdata.toString());
            params.put("csign", StringUtils.MD5(StringUtils.MD5(ctime + cdata.toString() + token) + "YOUR_SIGN_KEY"));
            NetClientProvider.getClient(app).requestJsonData(url, params, new SimpleListCallback(this, url, cat_id, more));
            loading = true;
        }
    }

    /**
     * 根据数据刷新列表和空视图
     */
    final void refreshViews() {
        // Article lists show the empty view whenever they are empty. For storage lists it appears
        // only for favorite food and drugs, so an empty insulin or oral-drug list just shows
        // nothing. Each branch then rebinds the adapter to the current list object, which
        // loadLocal may have replaced.
        if (fromType.equals("from_favorite_artical")) {
            if (articleList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            articleAdapter.setmListAndFrom(articleList, "from_favorite_artical");
        } else {
            if (storageList.size() == 0) {
                if ("from_favorite_food".equals(fromType)
                        || "from_favorite_drug".equals(fromType)) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            } else {
                emptyView.setVisibility(View.GONE);
            }
            storageAdapter.setmListAndFrom(storageList, fromType);
        }
    }

    /**
     * Rebuilds the favorite list for fromType from the disk cache, then refreshes the views.
     * Articles get a new articleList. Drugs and food clear storageList and look up each cached did
     * in the database: drugs through queryStorageBeanBySDid, food through getBeanById. Other types
     * only refresh.
     */
    public void loadLocal() {
        if (fromType.equals("from_favorite_artical")) {
            articleList = RecommandBean.fromJSONArray(cacheManager.readCacheString(CacheType.StudyFavoriteArticals));
        } else if (fromType.equals("from_favorite_drug")) {
            storageList.clear();
            for (FavoriteBean fb : FavoriteBean.fromJSONArray(
                    cacheManager.readCacheString(CacheType.StudyFavoriteDrugs))) {
                storageList.add(StorageDatabaseManager.getInstance(getActivity()).queryStorageBeanBySDid(fb.getDid()));
            }
        } else if (fromType.equals("from_favorite_food")) {
            storageList.clear();
            for (FavoriteBean fb : FavoriteBean.fromJSONArray(
                    cacheManager.readCacheString(CacheType.StudyFavoriteFood))) {
                storageList.add(StorageDatabaseManager.getInstance(getActivity()).getBeanById(fb.getDid()));
            }
        }
        refreshViews();
    }

    /**
     * Activity返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // Only an OK result with extras is used, and a did of 0 stops here; Bundle.getInt also
        // gives 0 when the key is absent. The first row with a matching did is removed and the
        // adapter rebound. Article dids are strings, so did 42 matches "42".
        if (resultCode == Activity.RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                int did = bundle.getInt("did");
                if (did == 0)
                    return;
                switch (requestCode) {
                    case FOOD_DRUGS_DETAIL:
                        for (int i = 0; i < storageList.size(); i++) {
                            if (storageList.get(i).getDid() == did) {
                                storageList.remove(i);
                                storageAdapter.setmListAndFrom(storageList, fromType);
                                break;
                            }
                        }
                        break;

                    case ARTICAL_DETAIL:
                        for (int i = 0; i < articleList.size(); i++) {
                            if (articleList.get(i).getDid().equals("" + did)) {
                                articleList.remove(i);
                                articleAdapter.setmListAndFrom(articleList, "from_artical_detail");
                                break;
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Runs before onCreateView, so fromType, the cache manager and the single list-and-adapter
     * pair exist by the time the views are wired.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this.getActivity();
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            fromType = bundle.getString("from");
        } else {
            fromType = "from_insulin";
        }
        cacheManager = DiskCacheManager.getInstance(activity);
        if (fromType.equals("from_favorite_artical")) {
            articleList = new ArrayList<RecommandBean>();
            articleAdapter = new ImageTextListAdapter<RecommandBean>(activity, articleList, fromType);
        } else {
            storageList = new ArrayList<StorageBean>();
            storageAdapter = new ImageTextListAdapter<StorageBean>(activity, storageList, fromType);
        }
    }

    /**
     * initViews must run before loadData, because fetchData's offline path reaches refreshViews,
     * which needs emptyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.simplelist_layout, null);
        initViews(view);
        loadData();
        return view;
    }

    /**
     * Ignored on a double click. The row is looked up by id rather than position. Articles open
     * the article detail screen with the bean. Other types log an analytics event for the two drug
     * types and open the detail screen with the did. Both start for a result, so a returned did
     * reaches onActivityResult.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!NetworkUtils.isDoubleClick()) {
            if (fromType.equals("from_favorite_artical")) {
                Bundle bundle = new Bundle();
                RecommandBean bean = (RecommandBean) articleAdapter.getItem((int) id);
                bundle.putParcelable("bean", bean);
                Intent intent = new Intent(getActivity(), StudyArticalDetailActivity.class);
                intent.putExtras(bundle);
                this.startActivityForResult(intent, ARTICAL_DETAIL);
            } else {
                if (fromType.equals("from_insulin")) {
                    MobclickAgent.onEvent(activity, "c132");
                } else if (fromType.equals("from_oral_drugs")) {
                    MobclickAgent.onEvent(activity, "c133");
                }
                StorageBean bean = storageAdapter.getmList().get((int) id);
                Bundle bundle = new Bundle();
                bundle.putInt("did", bean.getDid());
                Intent intent = new Intent(getActivity(), StudyDetailActivity.class);
                intent.putExtras(bundle);
                this.startActivityForResult(intent, FOOD_DRUGS_DETAIL);
            }
        }
    }

    /**
     * Pull-down restarts at page one; pull-up asks for more with the current page.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        fetchData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        fetchData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
