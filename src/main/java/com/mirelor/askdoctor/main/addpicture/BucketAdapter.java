/*
 * Binds a list of ImageBucket albums to rows that show the album name, its image count and its
 * first image as a cover. Rows are recycled through a ViewHolder kept in each view's tag. Covers
 * load through BitmapCache and come back to BucketImageLoader, which sets a bitmap only if the
 * view's tag still holds the same source path.
 */
package com.mirelor.askdoctor.main.addpicture;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelor.R;

import java.util.List;

public class BucketAdapter extends BaseAdapter {
	final String logTag = this.getClass().getSimpleName();
	
	Activity activity;

	List<ImageBucket> buckets;

	BitmapCache bitmapCache;

	public BucketAdapter(Activity activity, List<ImageBucket> buckets) {
		this.activity = activity;
		this.buckets = buckets;
		bitmapCache = new BitmapCache();
	}

	@Override
	public int getCount() {
		// A null bucket list gives an empty list instead of a crash.
		return buckets != null ? buckets.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null, so callers must look up buckets by position themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its child views are looked up once; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(activity, R.layout.item_image_bucket, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.selectedMark = (ImageView) convertView.findViewById(R.id.isselected);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.countText = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageBucket item = buckets.get(position);
		holder.countText.setText(item.count + "");
		holder.nameText.setText(item.bucketName);
		
		// The selection mark is hidden for every album row.
		holder.selectedMark.setVisibility(View.GONE);

		if (item.images != null && item.images.size() > 0) {
			String thumbPath = item.images.get(0).thumbnailPath;
			String sourcePath = item.images.get(0).path;
			// Tagging the view with the source path lets the callback drop a bitmap that arrives
			// after this row was rebound to another album.
			holder.image.setTag(sourcePath);
			bitmapCache.displayBmp(holder.image, thumbPath, sourcePath, loadListener);
		} else {		
			// Clears the cover so that an empty album does not keep a recycled row's old image.
			holder.image.setImageBitmap(null);
		}
		return convertView;
	}

	BitmapCache.ImageLoadCallback loadListener = new BucketImageLoader(this);
	

	class ViewHolder {
		private ImageView image;
		private ImageView selectedMark;
		private TextView nameText;
		private TextView countText;
	}

}
