/*
 * Binds a list of CommonSenseCategory entries to a list whose rows show a circular image, a name
 * and a description. setData swaps in the caller's list and getView reads it directly by position.
 * Views are recycled by reusing convertView, and the child views are looked up again on every call
 * because no holder is kept.
 */
package com.mirelor.treasure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.treasure.db.bean.CommonSenseCategory;

import java.util.ArrayList;

/**
 * <p>常识Adapter</p>
 */
public class CommonSenseAdapter extends BaseAdapter{

    private Context context;
    /**
     * Starts empty, so getCount is 0 until setData supplies a list.
     */
    private ArrayList<CommonSenseCategory> items = new ArrayList<CommonSenseCategory>();
    
    private LayoutInflater inflater;
    
    public CommonSenseAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }
    
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            // Inflated without a parent, so the layout's root layout parameters are not applied.
            convertView = inflater.inflate(R.layout.common_sense_item_layout, null);
        }
        
        CommonSenseCategory category = items.get(position);
        CircleHeadImageView circleHeadImageView = (CircleHeadImageView)convertView.findViewById(R.id.common_sense_item_image);
        TextView textView = (TextView)convertView.findViewById(R.id.common_sense_item_text);
        TextView subView = (TextView)convertView.findViewById(R.id.common_sense_item_sub);
        
        
        
        // The row image comes from the category's getBook value, and the same default drawable is
        // passed for both drawable arguments.
        NetClientProvider.getClient(context).loadImage(circleHeadImageView, category.getBook(), R.drawable.treasure_default, R.drawable.treasure_default);
        textView.setText(category.getName());
        subView.setText(category.getDesc());
        return convertView;
    }
    
    /**
     * A null argument keeps the current list. The new list is held by reference and the adapter is
     * not notified, so the caller has to call notifyDataSetChanged for rows to redraw.
     */
    public void setData(ArrayList<CommonSenseCategory> commonSenseList){
        if(commonSenseList != null){
            this.items = commonSenseList;
        }
    }
    

}
