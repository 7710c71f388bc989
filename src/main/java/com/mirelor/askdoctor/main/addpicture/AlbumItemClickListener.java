/*
 * Handles a tap on an album bucket: opens ImageGridActivity with that bucket's images, then closes
 * the album screen.
 */
package com.mirelor.askdoctor.main.addpicture;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {
	final AlbumActivity activity;

	AlbumItemClickListener(AlbumActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, ImageGridActivity.class);
		// The list travels as a Serializable extra, so this cast fails at runtime unless the
		// bucket's images list implements Serializable.
		intent.putExtra("imagelist",
				(Serializable) activity.imageBuckets.get(position).images);
		// Passes the caller's ASKED flag through, defaulting to false when it is absent.
		intent.putExtra("ASKED", activity.getIntent().getBooleanExtra("ASKED", false));
		activity.startActivity(intent);
		activity.finish();
	}
}
