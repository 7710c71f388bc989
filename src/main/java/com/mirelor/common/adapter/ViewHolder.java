/*
 * Wraps one inflated row view and caches child views by id in a SparseArray, so a found child is
 * looked up with findViewById only once per row. The constructor inflates the layout without
 * attaching it to the parent and stores itself as the view's tag. The static get relies on that
 * tag to recover the holder from a recycled view. Each setter fetches its child through getView,
 * casts it, applies the value and returns this, so calls can be chained.
 */
package com.mirelor.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {

    private SparseArray<View> views;
    private int position;
    private Context context;
    private View convertView;
    private int layoutId;

    public ViewHolder(Context context, ViewGroup parent, int position,int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        views = new SparseArray<View>();
        convertView = LayoutInflater.from(context).inflate(layoutId, parent,
                false);
        convertView.setTag(this);
    }

    /**
     * For a recycled view it reuses the tagged holder and only updates the position. layoutId is
     * ignored in that case, so the recycled view must come from the same layout.
     */
    public static ViewHolder get(Context context, View convertView,
                                 ViewGroup parent, int position,int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, position,layoutId);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.position = position;
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // When the id is not in the row, null is cached, and the next call repeats the search.
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked. Asking for the wrong type, such as setText on an ImageView id,
        // fails with ClassCastException in the caller.
        return (T) view;
    }

    public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setImageURI(int viewId, Uri uri) {
        return this;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

}
