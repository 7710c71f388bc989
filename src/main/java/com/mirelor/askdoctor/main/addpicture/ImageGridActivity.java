/*
 * Lets the user pick pictures from a list of images shown in a grid. The image list and an ASKED
 * flag arrive through the launching Intent. The flag selects which ImageGridAdapter constructor is
 * used, and the adapter also gets a GridUploadHandler bound to this activity. The confirm and
 * cancel controls, the check layout, the text callback and item clicks are each handled by a
 * separate listener class given this activity.
 */
package com.mirelor.askdoctor.main.addpicture;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;

import java.util.List;

/**
* ImageGridActivity
*/
public class ImageGridActivity extends Activity {

	/**
	 * Intent传值标记
	 */
	public static final String EXTRA_IMAGE_LIST = "imagelist";

	List<ImageItem> images;  // 保存所有图片的List
	GridView gridView;
	ImageGridAdapter adapter;
	AlbumHelper helper;
	Button confirmButton;
	TextView cancelButton;
	CheckBox selectCheckBox;
    Handler handler = new GridUploadHandler(this);
	private LinearLayout checkedLayout;
	boolean asked; // 加载本地图片的时候需要使用该值


	/**
	 * 初始化数据，主要是刷新本地数据
	 */
	private void initData(){
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		// The extra must hold a Serializable List of ImageItem. The cast is unchecked, so a list
		// of another type only fails when an element is used.
		images = (List<ImageItem>) getIntent().getSerializableExtra(EXTRA_IMAGE_LIST);
		asked = getIntent().getBooleanExtra("ASKED", false);

	}

	/**
	 * 初始化相关Gridview
	 */
	private void initGridView() {
		gridView = (GridView) findViewById(R.id.gridview);
        // 设置选中后背景色
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // 新建一个图片适配器
		if (asked) {
		    // Only the asked path passes the extra argument 3 to the adapter.
		    adapter = new ImageGridAdapter(ImageGridActivity.this, images, handler,3);
        } else
            adapter = new ImageGridAdapter(ImageGridActivity.this, images, handler);

        gridView.setAdapter(adapter);

		adapter.setTextCallback(new GridProgressListener(this));
        // GridView 点击之后的事件
		gridView.setOnItemClickListener(new GridItemClickListener(this));

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);

        // 初始化相关数据
		initData();

        // 加载GridView相关Item
		initGridView();

		confirmButton = (Button) findViewById(R.id.bt);

		selectCheckBox = (CheckBox) findViewById(R.id.tv_select);
		checkedLayout = (LinearLayout) findViewById(R.id.ll_isChecked);
		checkedLayout.setOnClickListener(new GridCheckClickListener(this));
		// 取消之后
        cancelButton = (TextView) findViewById(R.id.tv_photo_select_cancel);
		cancelButton.setOnClickListener(new GridFinishClickListener(this));

		confirmButton.setOnClickListener(new GridConfirmClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
