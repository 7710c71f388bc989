package com.mirelor.treasure.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.mirelor.common.net.volley.MirelorImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner carousel: one picture a page, a dot a page (the dots are the caller's views), moves
 * on by itself every few seconds and tells its PagerClickListener which page was tapped.
 */
public class RollViewPager extends ViewPager {

	/** Told the position of the page that was tapped. */
	public interface PagerClickListener {
		void pagerClick(int position);
	}

	private static final long ROLL_DELAY = 4000;
	private static RequestQueue requestQueue;

	private final List<View> dots;
	private final PagerClickListener clickListener;
	private final MirelorImageLoader imageLoader;
	private final RollHandler handler;
	private List<String> imageUrls = new ArrayList<String>();
	private List<String> titles = new ArrayList<String>();
	private int focusedBg;
	private int normalBg;
	/** The page the next roll step moves to; RollHandler reads it. */
	int currentPosition = 0;

	public RollViewPager(Context context, List<View> dots, PagerClickListener listener) {
		super(context);
		this.dots = dots != null ? dots : new ArrayList<View>();
		this.clickListener = listener;
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		imageLoader = new MirelorImageLoader(requestQueue, context);
		handler = new RollHandler(this);
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				showDot(position);
			}
		});
	}

	/** Sets the pictures (and their titles, kept as the pages' descriptions) and shows page 0. */
	public void setimageUrlList(List<String> urls, List<String> titleList) {
		imageUrls = urls != null ? urls : new ArrayList<String>();
		titles = titleList != null ? titleList : new ArrayList<String>();
		currentPosition = 0;
		setAdapter(new RollAdapter());
		showDot(0);
	}

	/** Sets the dot backgrounds for the shown page and the others. */
	public void setPointBg(int focused, int normal) {
		focusedBg = focused;
		normalBg = normal;
		showDot(getCurrentItem());
	}

	/** Schedules the next step; RollHandler moves to currentPosition and calls this again. */
	public void startRoll() {
		handler.removeCallbacksAndMessages(null);
		if (imageUrls.size() > 1) {
			currentPosition = (getCurrentItem() + 1) % imageUrls.size();
			handler.sendEmptyMessageDelayed(0, ROLL_DELAY);
		}
	}

	public void reStartRoll() {
		startRoll();
	}

	public void cancelScroll() {
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onDetachedFromWindow() {
		cancelScroll();
		super.onDetachedFromWindow();
	}

	private void showDot(int position) {
		if (focusedBg == 0 && normalBg == 0) {
			return;
		}
		for (int i = 0; i < dots.size(); i++) {
			dots.get(i).setBackgroundResource(i == position ? focusedBg : normalBg);
		}
	}

	private class RollAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			NetworkImageView image = new NetworkImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setImageUrl(imageUrls.get(position), imageLoader);
			if (position < titles.size()) {
				image.setContentDescription(titles.get(position));
			}
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						clickListener.pagerClick(position);
					}
				}
			});
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
