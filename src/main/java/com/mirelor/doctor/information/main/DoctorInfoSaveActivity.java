/*
 * Shows the user's saved articles. onCreate starts a loading animation, fills the list from the
 * cached Article_Favorite_Doc entry, and then, when online, hides the spinner and starts a
 * pull-to-refresh. requestSaved asks for 10 items per page for the active user, guarded by the
 * loading flag, and onStop cancels that request.
 */
package com.mirelor.doctor.information.main;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.common.bean.CacheType;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.DiskCacheManager;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.information.adapter.ArticleListAdapter;
import com.mirelor.doctor.information.api.InformationApi;
import com.mirelor.doctor.information.bean.Article;
import com.mirelor.doctor.information.bean.ArticleListWrapper;
import com.mirelor.user.db.bean.User;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 文件描述：收藏
 *
 */
@SuppressWarnings("deprecation")
public class DoctorInfoSaveActivity extends BaseActivity {
	public static final int REQUEST_1 = 10;

	private final String tag = "Collect";

	PullToRefreshListView listView;

    ArticleListAdapter adapter;
	/**
	 * Backing list for the adapter; it is cleared and refilled in place, so the adapter keeps
	 * pointing at the same list.
	 */
	List<Article> articles;

	private User user;
	AppContext appContext;
	DiskCacheManager cacheUtil;
	RelativeLayout progressLayout;
	private ImageView progressImage;

	TextView emptyText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_treasure_collect);
		setTitle(getResources().getString(R.string.treasure_collect));

		progressLayout = (RelativeLayout) findViewById(R.id.treasure_collect_progress_layout_id);
		progressImage = (ImageView) findViewById(R.id.treasure_collect_progress_image_id);
		progressImage.setImageResource(R.drawable.loading);
		// The cast needs R.drawable.loading to be a frame animation; it is stopped only on the
		// offline path below.
		AnimationDrawable drawable = (AnimationDrawable) progressImage.getDrawable();
		drawable.start();
		
		cacheUtil = DiskCacheManager.getInstance(this);
		appContext = (AppContext) this.getApplicationContext();
		user 		= appContext.getActiveUser();
		articles = new ArrayList<Article>();
	
		listView = (PullToRefreshListView) this.findViewById(R.id.treasure_collect_listview);
		listView.setOnRefreshListener(new SavedInfoRefreshListener(this));
		listView.setOnItemClickListener(new SavedInfoItemClickListener(this));
					
		emptyText = (TextView) this.findViewById(R.id.treasure_collect_none);
		
		String result = cacheUtil.readCacheString(CacheType.Article_Favorite_Doc);
		// Cached rows appear before any network result; parse errors are printed and leave the
		// list empty.
		if (!TextUtils.isEmpty(result)) {
			try {
				ArticleListWrapper wrapper = ArticleListWrapper.fromObject(new JSONArray(result));
				if (wrapper != null) {
					articles.clear();
					articles.addAll(wrapper.getArticleList());
					// The adapter is created only when cache parsing succeeds.
					adapter = new ArticleListAdapter(this, articles, null, false);
					listView.setAdapter(adapter);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Online, the spinner is hidden at once and the list's own refresh indicator takes over.
		if (NetworkUtils.isNetworkConnected(this)) {
				listView.setRefreshing(true);
				listView.setVisibility(View.VISIBLE);
				progressLayout.setVisibility(View.GONE);		
		} else {
			    // Offline, the animation is stopped and hidden, leaving either the cached rows or
			    // an empty list.
			    ToastUtils.ToastMessage(this, getResources().getString(R.string.network_not_connected_tips));
                drawable.stop();
			    progressLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 是否正在请求中
	 */
	boolean loading;
	/**
	 * 获取收藏列表
	 */
	final void requestSaved(boolean refresh) {	
		// No request is sent without the user read in onCreate, or while another request is
		// pending.
		if(loading || user == null){
			return;
		}
		HashMap<String, String> paramMap = new HashMap<>();
		// Sends the user's sn, category 1001 and 10 items per page; with refresh, the page resets
		// so page 1 is requested.
		paramMap.put("sn", user.getSn());
		paramMap.put("cid", "1001");
		paramMap.put("pre", String.valueOf(10));

		if (refresh)
			pageIndex = 0;

		paramMap.put("page", String.valueOf(pageIndex + 1));

        NetClientProvider.getClient(appContext).requestJsonDataNew(InformationApi.GET_SAVE_LIST, paramMap, true, new SavedInfoLoadCallback(this));

		// Set only after dispatch, so the early return above never sets it.
		loading = true;
	}

	@Override
	public void onStop() {
		super.onStop();

		// Any pending saved-list request is cancelled whenever the activity stops.
		NetClientProvider.getClient(appContext).cancelRequest(InformationApi.GET_SAVE_LIST);
	}

	private boolean	refreshing	= false;
	/**
	 * Zero-based page counter; the page sent is pageIndex + 1.
	 */
	int		pageIndex	= 0;
}
