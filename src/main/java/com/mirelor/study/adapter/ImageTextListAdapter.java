/*
 * Binds a list of StorageBean or RecommandBean items to ImageWithText rows, with the from string
 * choosing the row layout type and whether StorageBean images are loaded. Items of any other type
 * get no text set. The list is held by reference, not copied.
 */
package com.mirelor.study.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mirelor.R;
import com.mirelor.common.ui.views.ImageWithText;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.study.bean.RecommandBean;

import java.util.ArrayList;

public class ImageTextListAdapter<T> extends BaseAdapter {
    private ArrayList<T> list;
    private Context context;
    private String from;

    public ImageTextListAdapter(Context context, ArrayList<T> list,
                                String from) {
        this.context = context;
        // A null list becomes an empty one and a null from falls back to "from_insulin", so
        // getCount and the from comparisons have values to read.
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<T>();
        }
        if (from != null) {
            this.from = from;
        } else {
            this.from = "from_insulin";
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageTextViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (ImageTextViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.simple_list_show_item,
                    null);
            viewHolder = new ImageTextViewHolder();
            viewHolder.imageText = (ImageWithText) convertView
                    .findViewById(R.id.iwt);
            // The layout type is chosen only when the row view is first built; a from value not
            // listed here leaves the view's type unchanged.
            if (from.equals("from_insulin")) {
                viewHolder.imageText.setLayoutType(2);
            } else if (from.equals("from_oral_drugs")) {
                viewHolder.imageText.setLayoutType(2);
            } else if (from.equals("from_favorite_drug")) {
                viewHolder.imageText.setLayoutType(0);
            } else if (from.equals("from_favorite_food")) {
                viewHolder.imageText.setLayoutType(0);
            } else if (from.equals("from_favorite_artical")) {
                viewHolder.imageText.setLayoutType(0);
            }
            convertView.setTag(viewHolder);
        }
        // The last row uses show mode "none" and the others "bottom".
        if (position == list.size() - 1) {
            viewHolder.imageText.setShowMode("none");
        } else {
            viewHolder.imageText.setShowMode("bottom");
        }
        // Padding is reset on each bind because a recycled first-row view may reach another
        // position.
        if (position == 0) {
            convertView.setPadding(0,
                    context.getResources().getDimensionPixelOffset(R.dimen.px_to_dip_20),
                    0, 0);
        } else {
            convertView.setPadding(0, 0, 0, 0);
        }
        T t = list.get(position);
        if (t instanceof StorageBean) {
            StorageBean bean = (StorageBean) t;
            viewHolder.imageText.setLeftText(bean.getName());
            // Here the image loads only when the view's type is not 0.
            if (viewHolder.imageText.getType() != 0) {
                viewHolder.imageText.setLeftImage(bean.getImageurl());
            }
        } else if (t instanceof RecommandBean) {
            RecommandBean bean = (RecommandBean) t;
            // The <em> and </em> tags are stripped from the subject before it is shown.
            viewHolder.imageText.setLeftText(bean.getSubject()
                    .replace("<em>", "").replace("</em>", ""));
        }
        // For the insulin and oral-drug sources the StorageBean image is set whatever the view's
        // type.
        if (from.equals("from_insulin") || from.equals("from_oral_drugs")) {
            if (t instanceof StorageBean) {
                StorageBean bean = (StorageBean) t;
                viewHolder.imageText.setLeftImage(bean.getImageurl());
            }
        }
        return convertView;
    }

    private class ImageTextViewHolder {
        public ImageWithText imageText;
    }

    public ArrayList<T> getmList() {
        return list;
    }

    /**
     * A null list keeps the current one; from is stored as given with no default, and rows already
     * built keep the layout type chosen when they were inflated.
     */
    public void setmListAndFrom(ArrayList<T> list, String from) {
        if (list != null) {
            this.list = list;
        }
        this.from = from;
        notifyDataSetChanged();
    }

}
