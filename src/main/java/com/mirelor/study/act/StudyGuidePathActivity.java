/*
 * Shows one category's articles as an expandable list, grouped under titled headings, with a
 * header image and a footer entry. onCreate reads the category from the intent extras, builds the
 * adapter over the shared groupTitles and childBeans, shows cached JSON for this category and
 * user, and then requests fresh data. Both paths go through parseGroups, which fills the shared
 * lists and maps, stores the articles and refreshes the adapter. onChildClick uses the same maps
 * to find the tapped article and open its detail screen.
 */
package com.mirelor.study.act;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.bean.CacheType;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.DiskCacheManager;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.study.ArticalType;
import com.mirelor.study.StudyActivityModule;
import com.mirelor.study.adapter.GuideExpandableAdapter;
import com.mirelor.study.bean.RecommandBean;
import com.mirelor.study.dao.RecommandManager;
import com.mirelor.user.main.ApiPaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <strong>推荐栏具体ListView项目页</strong><br><br>
 * 
 * 该Activity主要显示智能治疗首页下推荐栏的具体列表项目，对应的布局文件为：<br>
 * <p>res/layout/activity_study_guide_path.xml</p><br>
 * 
 */
public class StudyGuidePathActivity extends BaseActivity implements ExpandableListView.OnChildClickListener{

	/** 分组标题数据*/
	List<String> groupTitles = new ArrayList<String>();
	/** 分类后的子列表数据*/
	Map<String,List<RecommandBean>> childBeans = new HashMap<String, List<RecommandBean>>();
	/** 分类后的Id*/
	Map<String,String> groupCatalogIds =new HashMap<String, String>();
	/** 标题*/
	private String title;
	/** catalogId*/
	private String catalogId;
	/** 列表视图*/
	private ExpandableListView listView;
	/** 列表视图的适配类*/
	private GuideExpandableAdapter adapter;
	/** Log的TAG*/
	private static final String TAG = "StudyGuidePathActivity";
	String subjectTitle;
	ImageView headImage;
	String titleThumb;
	String footTitle;
	private LoadingDialog loadingDialog;
	DiskCacheManager cacheManager;
	AppContext appContext;
	String cacheJson;
	 
	/**
	 * 加载列表的子项目
	 * 
	 * @param catalogId
	 * @param footTitle
	 */
	private void loadGuideList(String catalogId,final String footTitle){
		// info=1 is sent along with the catalog id; the callback receives the id as well.
		String url = ApiPaths.ARTICLE_GUIDE_LIST;
		Map<String,String> params = new HashMap<String,String>();
		params.put("catalog_id", catalogId);
		params.put("info", "1");
		
		NetClientProvider.getClient(this).requestJsonDataNew(url,params, true,
				new GuidePathDetailCallback(this,catalogId));
	}
	

	/**
	 * 获取缓存数据
	 * 
	 * @param catalogId
	 * 		目录ID
	 * @param title
	 * 		标题
	 * @param footTitle
	 * 		底部标题
	 */
	private void loadCachedDetails(String catalogId, String title,String footTitle) {
		this.setTitle(title);
		// The cache entry is keyed by catalog id and by the active user's sn, so one user never
		// reads another user's cached list.
		cacheJson = cacheManager.readCacheString(CacheType.StudyGuideDetails,catalogId,appContext.getActiveUser().getSn());
		try {
			// A missing or malformed cache only prints the error and leaves the list empty until
			// the network result arrives.
			this.parseGroups(new JSONArray(cacheJson),footTitle);
			Log.d(TAG, "加载本地缓存:" + cacheJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析数据对象
	 * 
	 * @param array
	 * @param footTitle
	 * @throws JSONException
	 */
	void parseGroups(JSONArray array, String footTitle) throws JSONException {
		
		//页面数据重新加载，否则页面数据重复 
		if(adapter!=null){adapter.clearDatas();}
		
		for (int i = 0; i < array.length(); i++) {
			JSONObject group = array.getJSONObject(i);
			String title = group.getString("title");//标题
			String thumb = group.getString("thumb");//图片地址
			String id = group.getString("id");//标题id
			
			// For example, title "Diet" and thumb "d.png" give the key "Diet&&&d.png". A duplicate
			// key is added to groupTitles twice while the maps keep only the later values.
			String key = title + "&&&" + thumb;
			this.groupTitles.add(key);
			this.groupCatalogIds.put(key, id);
			JSONArray array2 = group.getJSONArray("list");
			if(array2!=null){
			ArrayList<RecommandBean> guideList = RecommandBean
					.fromJSONArray(array2);

				// Only the last group gets an extra bean whose subject is footTitle; it becomes
				// the footer row, which onChildClick ignores.
				if (i == (array.length() - 1)) {
					RecommandBean guide = new RecommandBean();
					guide.setSubject(footTitle);
					guideList.add(guide);
				}
			this.childBeans.put(title + "&&&" + thumb, guideList);
			RecommandManager.getInstance(this).insertDataList(guideList,ArticalType.DefaultType);
			}
			// The adapter holds the same list and map, so notifying it shows the new group; group
			// 0 is expanded on each pass.
			this.adapter.notifyDataSetChanged();
			this.listView.expandGroup(0);
			
		}
		// Closed after all groups are parsed, so an exception partway leaves the dialog open.
		loadingDialog.dismiss();
	}

	/**
	 * 列表子项目点击事件监听回调函数
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		int groupCount = adapter.getGroupCount();
		int childCount = adapter.getChildrenCount(groupPosition);
		// Clicks on the last child of the last group, the footer row, are ignored. For example,
		// with 3 groups and 4 children in the last, position (2,3) does nothing.
		if (groupPosition != groupCount - 1 || childPosition != childCount - 1) {
			if (!NetworkUtils.isDoubleClick()) {
				if (!NetworkUtils.isNetworkConnected(this)) {
					ToastUtils.ToastMessage(this,
							getString(R.string.invitefriends_computer_exception));
				}else{
					String key = this.groupTitles.get(groupPosition);// 取一级标题
					String catalog_id = this.groupCatalogIds.get(key);// 取一级标题ID
					RecommandBean guide = this.childBeans.get(key).get(childPosition);//取标题ID下的文章
					Bundle bundle = new Bundle();
					bundle.putString("did", guide.getDid());
					bundle.putString("guide", catalog_id);
					bundle.putString("from", "StudyFragment");
					StudyActivityModule.getInstance(this).showActivity(StudyActivityModule.ARTICAL_DETAIL, bundle);
				}
			}
		}
		// Always returns true, so the click counts as handled even when it was ignored.
		return true;
	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_guide_path);
		 appContext = (AppContext)getApplicationContext();
		cacheManager = DiskCacheManager.getInstance(this);
		loadingDialog = LoadingDialog.getInstance();
		loadingDialog.show(this, getResources().getString(R.string.loading));
		
		listView = (ExpandableListView)this.findViewById(R.id.listview);
		Bundle  bundle = this.getIntent().getExtras();
		// Without extras nothing is loaded and the loading dialog stays open.
		if(bundle!=null){
			catalogId = bundle.getString("catalog_id");
			titleThumb = bundle.getString("title_thumb");
			title = bundle.getString("title");
			footTitle = bundle.getString("foot_title");
			// 为View添加头
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout view =  (LinearLayout) inflater.inflate(R.layout.guide_adapter_head, null);
			headImage = (ImageView)view.findViewById(R.id.iv_head);
			NetClientProvider.getClient(this).loadImage(headImage, titleThumb, 0, 0);
			adapter = new GuideExpandableAdapter(this,groupTitles,childBeans);
			listView.setGroupIndicator(null);
			listView.setDivider(null);
			listView.setOnChildClickListener(this);
			// The header is added before setAdapter, which older ListView versions require.
			listView.addHeaderView(view);
			listView.setAdapter(adapter);
			// The cache is shown first, then the network request fills the list again; parseGroups
			// clears the adapter data before each fill.
			this.loadCachedDetails(catalogId,title,footTitle);
			this.loadGuideList(catalogId,footTitle);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
