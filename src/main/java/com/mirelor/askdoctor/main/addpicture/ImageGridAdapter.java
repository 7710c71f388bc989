/*
 * Backs the photo-picking grid. Each cell shows one ImageItem's thumbnail, loaded through
 * BitmapCache and checked against the path tag by GridImageLoader, plus a check mark and caption
 * background taken from the item's selected flag. A GridSelectClickListener attached on each bind
 * changes selectedCount, selectedMap and the item's flag. It reports counts to textCallback and
 * reports a reached limit to handler.
 */
package com.mirelor.askdoctor.main.addpicture;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelor.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageGridAdapter extends BaseAdapter {
	final String logTag = this.getClass().getSimpleName();

	/**
	 * 选择数量变化时的回调
	 */
	SelectionListener textCallback = null;

	Activity activity;

	Handler handler;

	List<ImageItem> items;

	/**
	 * Keyed by image path; GridConfirmClickListener reads its values to copy out the chosen paths.
	 */
	Map<String, String> selectedMap = new HashMap<String, String>();

	BitmapCache bitmapCache;

	/**
	 * Kept in step with selectedMap by the click listener and added to the size of
	 * ImageUtils.paths when checking against maxCount.
	 */
	int selectedCount = 0;

	BitmapCache.ImageLoadCallback imageLoader = new GridImageLoader(this);

	/**
	 * 最多选择图片的个数
	 */
	int maxCount = 6;

	/**
	 * Leaves maxCount at its default of 6.
	 */
	public ImageGridAdapter(Activity activity, List<ImageItem> items,
			Handler handler) {
		this.activity = activity;
		this.items = items;
		bitmapCache = new BitmapCache();
		this.handler = handler;
	}

	public ImageGridAdapter(Activity activity, List<ImageItem> items,
			Handler handler, int maxCount) {
		this.activity = activity;
		this.items = items;
		bitmapCache = new BitmapCache();
		this.handler = handler;
		this.maxCount = maxCount;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null, so the listeners read items directly by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View
					.inflate(activity, R.layout.item_image_grid, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.selectedMark = (ImageView) convertView
					.findViewById(R.id.isselected);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.item_image_grid_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageItem item = items.get(position);

		// The tag is set before loading so that a late callback for this cell's previous image is
		// rejected.
		holder.image.setTag(item.path);

		bitmapCache.displayBmp(holder.image, item.thumbnailPath,
				item.path, imageLoader);

		// Both branches are needed because a recycled cell may still show the previous item's mark
		// and background.
		if (item.selected) {
			holder.selectedMark
					.setImageResource(R.drawable.icon_data_select);
			holder.nameText.setBackgroundResource(R.drawable.bgd_relatly_line);
		} else {
			holder.selectedMark.setImageResource(-1);
			holder.nameText.setBackgroundColor(Color.TRANSPARENT);
		}

		// The listener captures this position, item and holder, so a new one is attached on each
		// bind to match the current item.
		holder.image.setOnClickListener(new GridSelectClickListener(this, position, item, holder));

		return convertView;
	}

	class ViewHolder {
		private ImageView image;
		ImageView selectedMark;
		TextView nameText;
	}

	public static interface SelectionListener {
		public void onListen(int count);
	}

	public void setTextCallback(SelectionListener textCallback) {
		this.textCallback = textCallback;
	}

}
