/*
 * setIcons replaces all child views with one fixed-size ImageView per url. Each icon starts with a
 * default avatar and is animated from the horizontal centre to its slot in a row. loadIcon first
 * decodes a file in iconDir named after the url. Only if that file is missing or does not decode
 * does it queue an image request on the queue given to setRequestQueue. Without a queue, the
 * default avatar stays.
 */
package com.mirelor.common.ui.views;

import android.animation.PointFEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.mirelor.R;
import com.mirelor.common.utils.StringUtils;

import java.io.File;
import java.util.List;

/**
 * 多个用户头像：从中间展开排成一行；头像先从本地缓存（iconDir）读取，没有时从网络下载并保存。
 */
public class MultiUserIconsView extends FrameLayout {

    /** 头像缓存目录 */
    File iconDir;
    private RequestQueue requestQueue;

    public MultiUserIconsView(Context context) {
        this(context, null);
    }

    public MultiUserIconsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created when the view is constructed, under the app's cache directory, whose files the
        // system may delete.
        iconDir = new File(context.getCacheDir(), "user_icons");
        iconDir.mkdirs();
    }

    public void setRequestQueue(RequestQueue queue) {
        requestQueue = queue;
    }

    /**
     * 显示头像
     * @param urls 头像地址
     */
    public void setIcons(List<String> urls) {
        removeAllViews();
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        // At density 2 the icons are 72 px with 18-px gaps, so icon i ends at x = 90·i.
        int gap = size / 4;
        // Taken from the current width, e.g. 324 on a 720-px view; before layout, with width 0,
        // every icon starts at -36.
        float startX = (getWidth() - size) / 2f;
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            ImageView icon = new ImageView(getContext());
            icon.setTag(url);
            icon.setImageResource(R.drawable.more_default_avatar);
            addView(icon, new LayoutParams(size, size));
            loadIcon(icon, url, size);

            ValueAnimator animator = ValueAnimator.ofObject(new PointFEvaluator(),
                    new PointF(startX, 0), new PointF(i * (size + gap), 0));
            animator.addUpdateListener(new MultiUserIconsAnimatorListener(this, icon));
            animator.setDuration(300);
            animator.start();
        }
    }

    private void loadIcon(ImageView icon, String url, int size) {
        String fileName = StringUtils.MD5(url);
        File cached = new File(iconDir, fileName);
        if (cached.exists()) {
            // A cached file that exists but does not decode falls through to the network.
            Bitmap bitmap = BitmapFactory.decodeFile(cached.getAbsolutePath());
            if (bitmap != null) {
                icon.setImageBitmap(bitmap);
                return;
            }
        }
        if (requestQueue != null) {
            requestQueue.add(new ImageRequest(url, new BitmapResponseListener(this, icon, fileName, url),
                    size, size, Bitmap.Config.ARGB_8888, new AvatarErrorListener(this, icon)));
        }
    }
}
