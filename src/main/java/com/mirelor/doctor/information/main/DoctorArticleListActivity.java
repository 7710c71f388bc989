/*
 * Lists the articles of one column passed in as the "bean" extra, using a pull-to-refresh list and
 * helpers for a rolling carousel header. onCreate reads the column, wires the refresh, retry and
 * item-click listeners, and starts a refresh when online. requestArticles pages through the column
 * 20 items at a time behind the loading flag. When an article screen opened with REQUEST_1
 * returns, its read and save counts are copied into the matching list rows.
 */
package com.mirelor.doctor.information.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.DiskCacheManager;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.information.adapter.ArticleListAdapter;
import com.mirelor.doctor.information.api.InformationApi;
import com.mirelor.doctor.information.bean.Article;
import com.mirelor.doctor.information.bean.ArticleModel;
import com.mirelor.treasure.view.RollViewPager;
import com.mirelor.user.db.bean.User;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 文章列表
 *
 */
public class DoctorArticleListActivity extends BaseActivity {

	PullToRefreshListView listView;
	RollViewPager rollViewPager;
	RelativeLayout failedLayout;
	private LinearLayout viewPagerContainer;
	private List<View> dotViews;
	private LinearLayout dotsLayout;
	View headerView;

	Context context;
	private DiskCacheManager cacheUtil;

	/**
	 * True while an article request is in flight; requestArticles sets it and returns early while
	 * it holds.
	 */
	boolean loading;
	/**
	 * The column being listed; it supplies the title and the cid sent with every request.
	 */
	ArticleModel columnModel;

	ArticleListAdapter adapter;
	List<Article> articles;


	User user;
	public static final String FROM = "from";



	private void refreshTitle() {
		clearLeftIcon();
		if(columnModel != null){
			setTitle(columnModel.getName());
		}
	}

	/**
	 * Uses the same dot building as the home fragment: one 7.5 dp dot per carousel image, the
	 * first one focused, with margins in raw pixels.
	 */
	private void addDots(int num) {
		dotViews = new ArrayList<>();
		dotsLayout.removeAllViews();

		if (context != null) {
			for (int i = 0; i < num; i++) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) NetworkUtils.dip2px(context, 7.5f), (int) NetworkUtils.dip2px(context, 7.5f));
				View view = new View(context);
				params.setMargins(7, 0, 8, 0);
				view.setLayoutParams(params);
				if (i == 0) {
					view.setBackgroundResource(R.drawable.point_focused);
				} else {
					view.setBackgroundResource(R.drawable.point_normal);
				}
				dotViews.add(view);
				dotsLayout.addView(view);
			}
		}
	}

	/**
	 * 显示轮播图片
	 */
	final void showCarousel(List<Article> carouselArticles) {
		List<String> imageUrls = new ArrayList<>();
		List<String> imageDDescs = new ArrayList<>();

		// Image URLs and captions stay index-aligned with carouselArticles.
		for (Article article : carouselArticles) {
			imageUrls.add(article.getCarousel_pic());
			imageDDescs.add(article.getSubject());
		}

		addDots(carouselArticles.size());

		if (context != null) {

			// The click listener receives the same article list, so positions line up with the
			// images.
			rollViewPager = new RollViewPager(context, dotViews, new ArticleListCarouselClickListener(this, carouselArticles));

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

			rollViewPager.setimageUrlList(imageUrls, imageDDescs);
			rollViewPager.startRoll();

			viewPagerContainer.removeAllViews();
			viewPagerContainer.addView(rollViewPager, params);

		}
	}

	/**
	 * Zero-based page counter; the request sends pageIndex + 1, so 0 asks for page 1.
	 */
	int pageIndex = 0;

	final void requestArticles(boolean refresh) {

		if(loading){
			return;
		}

		AppContext appContext = (AppContext) getApplicationContext();
		if(appContext.getActiveUser() == null){
			return; // 无有效用户时不去发起网络请求
		}

		HashMap<String, String> paramMap = new HashMap<>();
		// Without a column nothing is sent and loading stays false.
		if (columnModel != null) {
			paramMap.put("cid", columnModel.getId());

			// A refresh restarts from the first page; otherwise the current pageIndex is
			// requested.
			if (refresh)
				pageIndex = 0;

			paramMap.put("page", String.valueOf(pageIndex + 1));

			paramMap.put("pre", String.valueOf(20));

            NetClientProvider.getClient(appContext).requestJsonDataNew(InformationApi.GET_ARTICLE_LIST, paramMap, true, new ArticleListLoadCallback(this));
			loading = true;
		}
	}

	/**
	 * Request code for opening an article; onActivityResult handles only results tagged with it.
	 */
	public static final int REQUEST_1 = 10;

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 接收文章页回传的数据刷新列表
		if (requestCode == REQUEST_1 && data != null) {
			Bundle extras = data.getExtras();
			Article article = extras.getParcelable("bean");
			if(article != null){
				// Rows are matched by id; every match takes the returned read and save counts and
				// triggers a redraw.
				for (Article articleModel : articles){
					if(articleModel.getId().equals(article.getId())){
						articleModel.setReadNum(article.getReadNum());
						articleModel.setSaveNum(article.getSaveNum());
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	final String className = this.getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_article_list);

		listView = (PullToRefreshListView) findViewById(R.id.ptrlv_doc_article_listview);

		failedLayout = (RelativeLayout) findViewById(R.id.rl_doc_article_list_failed);
		failedLayout.setVisibility(View.INVISIBLE);
		failedLayout.setOnClickListener(new ArticleListRetryListener(this));

		Intent intent	=	getIntent();
		// A missing intent or missing extras closes the screen, but finish does not stop onCreate,
		// so the remaining setup still runs with columnModel null.
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				columnModel = bundle.getParcelable("bean");
			}else {
				finish();
			}
		}else {
			finish();
		}

		// 轮播图头部视图
		headerView = LayoutInflater.from(this).inflate(
				R.layout.treasure_top_view, null);
		viewPagerContainer = (LinearLayout) headerView
				.findViewById(R.id.top_viewpager);
		dotsLayout = (LinearLayout) headerView.findViewById(R.id.dots_ll);

		// The application context is used for the dot and carousel views and for the network
		// check.
		context = getApplicationContext();

		cacheUtil = DiskCacheManager.getInstance(this);

		articles = new ArrayList<Article>();

		// The active user is read once, at creation.
		user = ((AppContext) this.getApplicationContext()).getActiveUser();

		listView.setOnRefreshListener(new ArticleListRefreshListener(this));
		listView.setOnItemClickListener(new ArticleListItemClickListener(this));

		// Online, the list enters its refreshing state, which the ArticleListRefreshListener picks
		// up; offline, only a toast is shown.
		if (NetworkUtils.isNetworkConnected(context)) {
			listView.setRefreshing();
		} else {
			ToastUtils.ToastMessage(context, getResources().getString(R.string.network_not_connected_tips));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The title is set from the column name on every resume; with no column, only the left
		// icon is cleared.
		refreshTitle();
	}
}
