/*
 * Handles a tap on one grid image. It flips the image's selected flag, updates the check mark and
 * caption background, keeps adapter.selectedCount and selectedMap in step, and reports the new
 * count through textCallback. Paths already in ImageUtils.paths count against adapter.maxCount, so
 * once the limit is reached a tap can only deselect. A tap on an unselected image at that point
 * sends message 0 to the adapter's handler instead.
 */
package com.mirelor.askdoctor.main.addpicture;

import android.graphics.Color;
import android.os.Message;
import android.view.View;

import com.mirelor.R;

class GridSelectClickListener implements View.OnClickListener{
	
	final ImageGridAdapter adapter;
	
	final int position;
	final ImageItem item;
	final ImageGridAdapter.ViewHolder holder;
	
	GridSelectClickListener(ImageGridAdapter adapter, int position, ImageItem item, ImageGridAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.item = item;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		String paths = adapter.items.get(position).path;
		// With maxCount 6, 2 stored paths and 3 selected, the total is 5, which is below 6, so one
		// more pick is allowed.
		if(ImageUtils.paths.size()+adapter.selectedCount < adapter.maxCount){ 
			item.selected = !item.selected;
			if (item.selected) {
				holder.selectedMark
						.setImageResource(R.drawable.icon_data_select);
				holder.nameText.setBackgroundResource(R.drawable.bgd_relatly_line);
				adapter.selectedCount++;
				if (adapter.textCallback != null) {
					adapter.textCallback.onListen(adapter.selectedCount);
				}
			
				// The path is both key and value, so the map holds one entry per chosen image.
				adapter.selectedMap.put(paths, paths);
				
			} else if (!item.selected) {
				holder.selectedMark.setImageResource(-1);
				holder.nameText.setBackgroundColor(Color.TRANSPARENT);
				adapter.selectedCount--;
				if (adapter.textCallback != null) {
					adapter.textCallback.onListen(adapter.selectedCount);
				}
				adapter.selectedMap.remove(paths);
			}

		} else if (ImageUtils.paths.size() + adapter.selectedCount >= adapter.maxCount) {

			if (item.selected) {
				item.selected = !item.selected;
				holder.selectedMark.setImageResource(-1);
				holder.nameText.setBackgroundColor(Color.TRANSPARENT);
				adapter.selectedCount--;
				if (adapter.textCallback != null) {
					adapter.textCallback.onListen(adapter.selectedCount);
				}
				adapter.selectedMap.remove(paths);
			} else {
				Message mesage = Message.obtain(adapter.handler, 0);
				mesage.sendToTarget();
			}

			
		}	
	}
}
