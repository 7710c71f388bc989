/*
 * Shows a list of topic strings, one TextView row from comment_item_layout each, and reuses rows
 * through a holder kept in the view tag. The list is held by reference, so changes to the caller's
 * list appear after notifyDataSetChanged.
 */
package com.mirelor.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirelor.R;

import java.util.ArrayList;

/**
 * 类说明：话题适配器
 */
public class CommentTopicAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> items = new ArrayList<String>();

    public CommentTopicAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Keeps the given list itself, not a copy, replacing the empty default list.
        this.items = items;
    }

    public void setList(ArrayList<String> list) {
        // Only swaps the reference; the list view redraws once notifyDataSetChanged is called.
        items = list;
    }

    public ArrayList<String> getList() {
        return items;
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
        CommentViewHolder commentViewHolder;
        if (convertView == null) {
            commentViewHolder = new CommentViewHolder();
            // Inflated with a null parent, so the layout parameters on the item's root are not
            // applied.
            convertView = inflater.inflate(R.layout.comment_item_layout, null);
            commentViewHolder.titleView = (TextView) convertView.findViewById(R.id.topic_title);
            convertView.setTag(commentViewHolder);
        } else {
            commentViewHolder = (CommentViewHolder) convertView.getTag();
        }
        commentViewHolder.titleView.setText(items.get(position));
        return convertView;
    }


    static class CommentViewHolder {
        TextView titleView;
    }
}
