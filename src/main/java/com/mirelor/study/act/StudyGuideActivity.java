/*
 * Shows the smart treatment home screen as up to four category images, each opening that
 * category's guide path. onCreate shows a loading dialog, loads catalogs from the disk cache, then
 * from the server when online, or else from the local database. parseCatalogs turns the JSON into
 * beans, stores them through RecommandManager and reads them back for display. showRecommands
 * binds the beans to the image views and closes the loading dialog.
 */
package com.mirelor.study.act;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.mirelor.R;
import com.mirelor.common.bean.CacheType;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.DiskCacheManager;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.study.StudyActivityModule;
import com.mirelor.study.bean.RecommandBean;
import com.mirelor.study.dao.RecommandManager;
import com.mirelor.user.main.ApiPaths;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <strong>智能治疗Activity。</strong><br><br>
 * 
 * 该Activiyt主要显示智能治疗的主界面，对应的布局文件为：<br>
 * <p>res/layout/activity_study_guide_layout.xml</p><br>
 * 
 * */
public class StudyGuideActivity extends BaseActivity implements View.OnClickListener{
	
	
 
	/** Log的TAG */
	private static final String TAG = "StudyGuideActivity";
	//推荐栏数据
	private ArrayList<RecommandBean> recommandBeans;
	//一级分类图表搜索资源ID
	private int[] imageIds = new int[]{R.id.image1,R.id.image2,R.id.image3,R.id.image4};
	
	//一级分类图片控件
	private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
	
	//进度圈
	private LoadingDialog loadingDialog;
	
	/**
	 * 从本地缓存中直接加载数据
	 */
	private void loadCache(){
		// The cached string is parsed like a server reply, so cached categories appear before the
		// network request finishes; a parse failure is only printed.
		this.cacheJson = cacheManager.readCacheString(CacheType.StudyGuideCatagory);
		try {
			this.parseCatalogs(new JSONArray(this.cacheJson),RecommandManager.getInstance(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "加载本地缓存:"+this.cacheJson);
	}
	
	/**
	 * 展示推荐图片
	 */
	private void showRecommands(ArrayList<RecommandBean> guidList){
		// Only as many images as guidList has entries (at most four) are filled.
		for(int i = 0; i<imageIds.length && i<guidList.size();i++){
			ImageView iv = (ImageView) this.findViewById(imageIds[i]);
			iv.setOnClickListener(this);
			// The tag holds the bean itself; onClick reads cid, source, subject and carousel from it.
			iv.setTag(guidList.get(i));
			imageViews.add(iv);
			NetClientProvider.getClient(this).loadImage(iv,guidList.get(i).getPic(),0,0);
		}
		// The loading dialog opened in onCreate is closed here after every display, whether the
		// data came from cache, database or server.
		loadingDialog.dismiss();
	}
	
	/**
	 * 解析Json，添加数据对象到临时数据库中
	 * 
	 * @param jsons
	 * @param recommandManager
	 * @throws JSONException
	 */
	final void parseCatalogs(JSONArray jsons,RecommandManager recommandManager) throws JSONException {
		
		// A null array does nothing, and the dialog stays open. Each object is mapped by fixed
		// keys, for example "catalog_name" to subject and "foot_title" to carousel, and is
		// inserted with type -100.
		if (jsons != null) {
			for (int i = 0; i < jsons.length(); i++) {
                JSONObject object = jsons.getJSONObject(i);
                RecommandBean bean = new RecommandBean();
                bean.setCid(object.optInt("id"));
                bean.setSubject(object.optString("catalog_name"));
                bean.setPic(object.optString("thumb"));
                bean.setType(-100);
                bean.setSource(object.optString("title_thumb"));
                bean.setCarousel(object.optString("foot_title"));
                recommandManager.insertGuideCatalog(bean);
            }
			// The images show the list read back from RecommandManager after the inserts, not the
			// parsed beans.
			recommandBeans = recommandManager.getGuideCatalogs();
			showRecommands(recommandBeans);
		}
	}

	/**
	 * Disk cache used to read the last category JSON, and the raw string last read from it.
	 */
	DiskCacheManager cacheManager;
	String cacheJson;
	
	/**
	 * 加载想控制的一级分类项目
	 */
	private void loadCatalogs() {
		RecommandManager recommandManager = RecommandManager.getInstance(this);
		// With a connection the server is asked and the handler receives the manager. Without one,
		// the categories already stored in the local database are shown.
		if(NetworkUtils.isNetworkConnected(this)){
			
			String url = ApiPaths.ARTICLE_GUIDE_CATALOG;
		    NetClientProvider.getClient(this).requestJsonDataNew(url,null, true, 
		    		new StudyGuideResponseHandler(this,recommandManager));
		
		}else{
			//直接加载本地数据
			recommandBeans = recommandManager.getGuideCatalogs();
			this.showRecommands(recommandBeans);
		}
	}

	
	@Override
	public void onClick(View view) {
		// Without a connection the click only shows a toast and no screen opens.
		if (!NetworkUtils.isNetworkConnected(StudyGuideActivity.this)) {
			ToastUtils.ToastMessage(this, getResources().getString(R.string.network_not_connected));
		} else {
			// 获取值
			RecommandBean tagBean = (RecommandBean) view.getTag();
			// 定义bundle对象
			Bundle bundle = new Bundle();
			// 保存值
			int catelogs = tagBean.getCid();
			// These four keys are the extras StudyGuidePathActivity reads in its onCreate.
			bundle.putString("catalog_id", String.valueOf(tagBean.getCid()));// 参数id
			bundle.putString("title_thumb", String.valueOf(tagBean.getSource()));
			bundle.putString("title", String.valueOf(tagBean.getSubject()));// 一级分类名称
			bundle.putString("foot_title", String.valueOf(tagBean.getCarousel()));// 底部分类名称
			StudyActivityModule.getInstance(this).showActivity(StudyActivityModule.GUIDE_PATH, bundle);
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_guide_layout);
		loadingDialog = LoadingDialog.getInstance();
		loadingDialog.show(this, getResources().getString(R.string.loading));
		cacheManager = DiskCacheManager.getInstance(this);
		// The cache is read before the network or database load, so something is on screen while
		// that load is pending.
		this.loadCache();
		this.loadCatalogs();
	}
	
		
}
