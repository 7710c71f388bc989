/*
 * Shows the device's image folders in a grid. On create it initializes the shared AlbumHelper with
 * the application context, reads the folder list and decodes a placeholder bitmap into a static
 * field. It then binds the folders to a BucketAdapter and wires the cancel text and item clicks to
 * their listeners.
 */
package com.mirelor.askdoctor.main.addpicture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.mirelor.R;

import java.util.List;

/**
* AlbumActivity
*/
public class AlbumActivity extends Activity{
	List<ImageBucket> imageBuckets;
	GridView gridView;
	BucketAdapter adapter;// 自定义的适配器
	AlbumHelper helper;
	public static Bitmap bimap ;

		/**
		 * Intent传值标记
		 */
	public static final String EXTRA_IMAGE_LIST = "imagelist";

	/**
	 * 加载文件夹
	 */
	private void loadBuckets() {
		// 实例化一个帮助类
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
        // 获取所有图片的文件夹集合，保存在imageBuckets里面，即创建List<ImageBucket> imageBuckets集合
		imageBuckets = helper.getImagesBucketList(false);

		// Static, so other classes can read it as AlbumActivity.bimap after this runs.
		bimap = BitmapFactory.decodeResource(
				getResources(),
				R.drawable.icon_addpic_unfocused);
	}

	/**
	 * 初始化布局
	 */
	private void initView(){
	    // 展示本地相册文件夹的GridView
        gridView = (GridView) findViewById(R.id.gridview);
        // 最终获取到本地所有图片的文件夹
		adapter = new BucketAdapter(this,imageBuckets);
		gridView.setAdapter(adapter);
		TextView tv = (TextView) findViewById(R.id.cancel_choose);

        // 取消选择
		tv.setOnClickListener(new AlbumBackClickListener(this));
        // GridView点击每一个item之后
		gridView.setOnItemClickListener(new AlbumItemClickListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_bucket);

        // 初始化相关数据
		loadBuckets();
        // 初始化布局
		initView();
	}
    
}
