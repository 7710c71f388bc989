/*
 * Backs a sticky-header, section-indexed list of StorageBean rows from three parallel inputs given
 * to setArguments: the rows, one SelectableItem per section and an int array of section
 * boundaries. Header ids, header titles and the food-library flag all pick their section through
 * findSectionIndex, so the SelectableItem list and the boundary array are read with the same index
 * and must line up entry by entry. Row clicks go through PositionClickListener, which reads items
 * and itemClickListener directly, to the registered ItemClickListener.
 */
package com.mirelor.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.data.db.bean.SelectableItem;
import com.mirelor.data.db.bean.StorageBean;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class FoodSearchAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {

    private Context context;

    /**
     * 数据集合
     */
    ArrayList<StorageBean> items;
    /**
     * 字母节点
     */
    private ArrayList<SelectableItem> sectionLetters;
    /**
     * 字母索引值
     */
    private int sectionIndices[];

    /**
     * Package-private so PositionClickListener can check and call it; while null, row clicks do
     * nothing.
     */
    ItemClickListener itemClickListener;

    public FoodSearchAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * 查找position对应的section索引
     */
    private int findSectionIndex(int position) {
        // Returns the first index whose boundary is greater than position. Example with {3, 5, 8}:
        // position 4 gives 1, position 8 gets past the loop and equals the last entry, giving 2,
        // and position 9 falls through to 0.
        for (int i = 0; i < sectionIndices.length; i++) {
            if (sectionIndices[i] > position) {
                return i;
            }
        }
        if (sectionIndices[sectionIndices.length - 1] >= position) {
            return sectionIndices.length - 1;
        }
        return 0;
    }

    final boolean isFoodLibrary(int position) {
        // False when no sections were given; otherwise compares the section's name with the
        // server_food_library string resource.
        return sectionLetters != null && !sectionLetters.isEmpty() && sectionLetters.get(findSectionIndex(position)).getName().equals(context.getString(R.string.server_food_library));
    }

    /**
     * 判断是否是section结束
     */
    private boolean isSectionEnd(int position) {
        // True when position sits just before any boundary, e.g. rows 2, 4 and 7 for {3, 5, 8}.
        for (int index : sectionIndices) {
            if (position == index - 1) {
                return true;
            }
        }

        return false;
    }


    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public ArrayList<StorageBean> getDatas() {
        return items;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows that findSectionIndex maps to one section get this same id and so share one sticky
        // header.
        return sectionIndices[findSectionIndex(position)];
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder headerHolder;
        if (convertView == null) {
            headerHolder = new HeaderViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.food_lib_search_subclass_headview, parent, false);
            headerHolder.title = (TextView) convertView.findViewById(R.id.tv_subclass_name);
            convertView.setTag(headerHolder);
        } else {
            headerHolder = (HeaderViewHolder) convertView.getTag();
        }
        // Uses the same lookup as getHeaderId, so the title and the id come from one section
        // index.
        String itemTitle = sectionLetters.get(findSectionIndex(position)).getName();
        headerHolder.title.setText(itemTitle);
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; PositionClickListener casts it back to int as the row
        // index.
        return position;
    }

    @Override
    public int getPositionForSection(int section) {
        // Out-of-range sections are clamped, e.g. section 7 with three boundaries returns
        // sectionIndices[2], and -1 returns sectionIndices[0].
        if (sectionIndices.length == 0) {
            return 0;
        }
        if (section >= sectionIndices.length) {
            section = sectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return sectionIndices[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns one less than the index of the first boundary above position: with {3, 5, 8},
        // position 1 gives -1, 4 gives 0, 6 gives 1 and 8 or more gives 2.
        for (int i = 0; i < sectionIndices.length; i++) {
            if (position < sectionIndices[i]) {
                return i - 1;
            }
        }
        return sectionIndices.length - 1;
    }

    public int[] getSectionIndices() {
        return sectionIndices;
    }

    @Override
    public Object[] getSections() {
        return sectionLetters.toArray();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (items != null) {
            if (convertView == null) {
                holder = new ItemViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.food_lib_search_item, parent, false);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                holder.divider = convertView.findViewById(R.id.v_food_search_10_line);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            // A divider follows the last row of each section except the final row, e.g. with {3,
            // 5, 8} and eight rows, rows 2 and 4 show it and row 7 does not.
            if (isSectionEnd(position) && position != (items.size() - 1)) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
            // A new listener is attached on each bind so a recycled view reports its current
            // position.
            convertView.setOnClickListener(new PositionClickListener(this, position));
            StorageBean bean = items.get(position);
            holder.nameText.setText(bean.getName());
            holder.nameText.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public ArrayList<SelectableItem> getmSectionLetters() {
        return sectionLetters;
    }

    public void setArguments(ArrayList<StorageBean> items,
                             ArrayList<SelectableItem> selects, int[] indexs) {
        // A null item list leaves the adapter unchanged; otherwise selects and indexs are cloned
        // too, so they must be non-null. Adding to or removing from the caller's lists later does
        // not affect the adapter, though the elements are shared.
        if (items != null) {
            this.items = (ArrayList<StorageBean>) items.clone();
            this.sectionLetters = (ArrayList<SelectableItem>) selects.clone();
            this.sectionIndices = indexs.clone();
            notifyDataSetChanged();
        }
    }

    public void setOnIcListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        /**
         * Receives the full row list, the clicked row index and whether that row's section is the
         * food library section.
         */
        void onClick(List<StorageBean> items, int position, boolean isFoodLib);
    }

    static class HeaderViewHolder {
        TextView title;
    }

    static class ItemViewHolder {
        TextView nameText;
        View divider;
    }
}
