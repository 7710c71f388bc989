/*
 * Volley error callback for one avatar request: on any load failure it puts the
 * more_default_avatar drawable, taken from the owning view's resources, into its ImageView.
 */
package com.mirelor.common.ui.views;

import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mirelor.R;

/**
 * @see MultiUserIconsView
 *
 */
class AvatarErrorListener implements Response.ErrorListener{
	final MultiUserIconsView owner;
	final ImageView imageView;
	
	AvatarErrorListener(MultiUserIconsView owner, ImageView imageView){
		this.owner = owner;
		this.imageView = imageView;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		imageView.setImageDrawable(owner.getResources().getDrawable(R.drawable.more_default_avatar));
	}
}
