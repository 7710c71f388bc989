/*
 * Builds recipe rows from recipes_list_item, reusing recycled rows and loading each picture
 * through a Volley ImageLoader. The pending image request is kept as a tag on the ImageView, so a
 * recycled row can cancel it before the row is bound to another recipe.
 */
package com.mirelor.foodsport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.doctor.R;
import com.mirelor.foodsport.db.bean.RecipesDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the recipe lists (more, search, favourites): picture, title and calories. The list
 * handed to setData is kept as it is, so callers can add to the one getData returns.
 */
public class RecipesAdapter extends BaseAdapter {
    private final Context context;
    /**
     * May be null; every row then keeps the default picture.
     */
    private final ImageLoader imageRequester;
    private List<RecipesDetail> data = new ArrayList<RecipesDetail>();

    public RecipesAdapter(Context context, ImageLoader imageRequester) {
        this.context = context;
        this.imageRequester = imageRequester;
    }

    public void setData(List<RecipesDetail> data) {
        this.data = data;
    }

    public List<RecipesDetail> getData() {
        return data;
    }

    /**
     * Replaces the list rather than clearing it, so a list taken earlier from getData, or passed
     * to setData, keeps its items.
     */
    public void clearData() {
        data = new ArrayList<RecipesDetail>();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.recipes_list_item, parent, false);
        }
        RecipesDetail detail = data.get(position);
        ((TextView) convertView.findViewById(R.id.recipes_item_subject)).setText(detail.get_subject());
        ((TextView) convertView.findViewById(R.id.recipes_item_calorie)).setText(detail.get_field_01());
        ImageView image = (ImageView) convertView.findViewById(R.id.recipes_item_image);
        // Cancelling the old ImageContainer stops a late answer for the row's previous recipe from
        // landing on the reused view. Clearing the tag and setting the default picture keeps a row
        // without a pic from showing the old image.
        Object previous = image.getTag(R.id.recipes_item_image);
        if (previous instanceof ImageLoader.ImageContainer) {
            ((ImageLoader.ImageContainer) previous).cancelRequest();
        }
        image.setTag(R.id.recipes_item_image, null);
        image.setImageResource(R.drawable.recipes_home_default);
        if (imageRequester != null && !StringUtils.isEmpty(detail.get_pic())) {
            // get returns a container at once. The listener shows the default drawable while
            // loading and on error, then the bitmap when it arrives.
            image.setTag(R.id.recipes_item_image, imageRequester.get(detail.get_pic(), ImageLoader.getImageListener(image,
                    R.drawable.recipes_home_default, R.drawable.recipes_home_default)));
        }
        return convertView;
    }
}
