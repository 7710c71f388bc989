/*
 * Full-screen pager for previewing pictures, built from one of three sources picked by the path
 * extra. With no path, it copies the bitmaps and paths held in ImageUtils' static lists and wires
 * the exit, delete and save buttons. An http or https path yields one image loaded through the
 * network client. Any other path is decoded from the file as a single downsampled bitmap. The
 * resulting views go to a PhotoPagerAdapter, and the pager opens at the ID extra.
 */
package com.mirelor.askdoctor.main.addpicture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirelor.R;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoActivity extends Activity {
	// 取得相册内位图
	public List<Bitmap> bitmaps = new ArrayList<>();//已经选中的图片
	// 相册路径
	public List<String> paths = new ArrayList<>();
	public List<String> names = new ArrayList<>();
	/**
	 * Copied from ImageUtils.max in the local-preview branch only; otherwise it stays 0.
	 */
	public int maxCount;
	ViewPager viewPager; // 翻页支持

    int pageIndex; // 当前页标
	RelativeLayout rootLayout;
	PhotoPagerAdapter pagerAdapter;
	ArrayList<View> views = null;
	private String imagePath;
	private ViewPager.OnPageChangeListener pageChangeListener = new PhotoPageChangeListener(this);
	private void addBitmapView(Bitmap bitmap){

		// Views are created lazily. With no local bitmaps, views stays null and the adapter then
		// reports zero pages.
		if(views == null){
			views = new ArrayList<>();
		}

		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(0xff000000);
		imageView.setImageBitmap(bitmap);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		// 获取展示视图
		views.add(imageView);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);

		// 获取布局信息
		rootLayout = (RelativeLayout) findViewById(R.id.photo_relativeLayout);
		rootLayout.setBackgroundColor(0x70000000);
		Button removePhoto = (Button) findViewById(R.id.photo_bt_exit);  // 退出
		Button deletePhoto = (Button) findViewById(R.id.photo_bt_del);  // 删除图片
		Button savePhoto = (Button) findViewById(R.id.photo_bt_enter);    // 确定

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		
		Intent intent = getIntent();  // 预览获取页面开始位置索引值
		int id = intent.getIntExtra("ID", 0);

		String from = intent.getStringExtra("FROM"); //不显示标题栏那的按钮栏
		imagePath = intent.getStringExtra("path");
		// The button bar is hidden only when FROM equals DataOperationActivity.
		if(!TextUtils.isEmpty(from) && from.equals("DataOperationActivity")) {
			rootLayout.setVisibility(View.GONE);
		}
		// Buttons get listeners only in this local branch.
		if(StringUtils.isEmpty(imagePath)){  // 无图片地址，展示本地图片
			// 获得加载过的图片
			for (int i = 0; i < ImageUtils.bitmaps.size(); i++) {//已经选中的图片添加到bitmaps里面
				// Elements are copied into this activity's own lists rather than sharing
				// ImageUtils' list objects.
				bitmaps.add(ImageUtils.bitmaps.get(i));
			}

			// 添加Bitmap的URL
			for (int i = 0; i < ImageUtils.paths.size(); i++) {//已经选中的图片添加到paths里面
				paths.add(ImageUtils.paths.get(i));
			}

			maxCount = ImageUtils.max;
			removePhoto.setOnClickListener(new PhotoFinishClickListener(this));
			deletePhoto.setOnClickListener(new PhotoDeleteClickListener(this));
			savePhoto.setOnClickListener(new PhotoSaveClickListener(this));
			for(int i = 0; i< bitmaps.size(); i++){
				addBitmapView(bitmaps.get(i));
			}
		} else if(imagePath.startsWith("http://") || imagePath.startsWith("https://")){
			if(views == null){
				views = new ArrayList<>();
			}
			ImageView imageView = new ImageView(this);
			// The image is filled in by the network client, with the same drawable passed for both
			// fallback images.
			NetClientProvider.getClient(this).loadImage(imageView, imagePath, R.drawable.default_food, R.drawable.default_food);
			imageView.setBackgroundColor(0xff000000);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			views.add(imageView);
		}else{
			// A local file path becomes one bitmap through ImageUtils.revitionImageSize.
			addBitmapView(ImageUtils.revitionImageSize(imagePath));
		}

		viewPager.setOnPageChangeListener(pageChangeListener);

		// 设置Adapter
		pagerAdapter = new PhotoPagerAdapter(views);
		viewPager.setAdapter(pagerAdapter);
		// ID should be a page index; the default 0 opens the first page.
		viewPager.setCurrentItem(id);  // 设置开始值
	}

	/**
	 * 多图浏览切换适配器
	 *
	 *
	 */
	class PhotoPagerAdapter extends PagerAdapter {
		final PhotoActivity photoActivity = PhotoActivity.this;
		private ArrayList<View> views;
		private int count;
		
		public PhotoPagerAdapter(ArrayList<View> views) {

            this.views = views;
			// Count is fixed when the adapter is built, so later list changes need setListViews to
			// take effect.
			this.count = (views == null) ? 0 : views.size();
		}


		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position % count));
		}

		@Override
		public void finishUpdate(View container) {
		}



		@Override
		public int getCount() {
			return count;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and recreate every page on each
			// notifyDataSetChanged.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			try {
				((ViewPager) container).addView(views.get(position % count), 0);
			} catch (Exception e) {
			}
			// Each time a page is instantiated, its view gets a fresh click listener bound to this
			// adapter.
			views.get(position % count).setOnClickListener(new PhotoScopeClickListener(this));
			return views.get(position % count);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}



		/**
		 * Replaces the views and recomputes count; the pager notices only after
		 * notifyDataSetChanged.
		 */
		public void setListViews(ArrayList<View> views) {
			this.views = views;
			count = (views == null) ? 0 : views.size();
		}
		
	}

}
