package com.mirelor.askdoctor.main.addpicture;

import android.view.View;

import com.mirelor.common.settings.AppSettings;

import java.io.File;

/**
 * The position is fixed at bind time, and paths and bitmaps are both indexed by it.
 */
class DeleteClickListener implements View.OnClickListener {
	final PictureGridAdapter adapter;
	final int position;

	DeleteClickListener(PictureGridAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Nothing happens when paths is empty, even if bitmaps still holds items.
		if (adapter.listener != null && !ImageUtils.getPaths().isEmpty()) {
			if (position < ImageUtils.getPaths().size()) {
				String path = ImageUtils.getPaths().remove(position);
				adapter.listener.delete(path);
				// Only files under DIR_IN_SDCARD_DTAT are deleted from disk, and only after the
				// listener has been told.
				if (path.startsWith(AppSettings.DIR_IN_SDCARD_DTAT)) {
					File file = new File(path);
					if (file.isFile() && file.exists()) {
						file.delete();
					}
				}
			}
			if (position < ImageUtils.getBitmaps().size()) {
				ImageUtils.getBitmaps().remove(position);
			}
			adapter.notifyDataSetChanged();
		}
	}
}
