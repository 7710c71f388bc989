/*
 * Grid adapter that gives each URL one fixed-size, center-cropped ImageView and has the network
 * client load the image into it.
 */
package com.mirelor.askdoctor.main.addpicture;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.utils.NetworkUtils;

import java.util.List;

/**
 * Grid adapter that shows the pictures of a question, answer or comment, loaded from their URLs.
 */
public class PicPreviewAdapter extends BaseAdapter {

    private final List<String> urls;
    private final Context context;

    public PicPreviewAdapter(List<String> urls, Context context) {
        this.urls = urls;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid instead of a crash.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; only a new view gets the 72dp square size, converted
        // to pixels.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            int size = (int) NetworkUtils.dip2px(context, 72);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Called for recycled views too, so the view is pointed at the current position's URL
        // every time.
        NetClientProvider.getClient(context).loadImage(imageView, urls.get(position));
        return imageView;
    }
}
