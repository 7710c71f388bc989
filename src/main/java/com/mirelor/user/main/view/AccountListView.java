/*
 * A vertical LinearLayout that works as a non-scrolling list. setAdapter stores a BaseAdapter, and
 * notifyChange rebuilds every row from it. Each row wraps the adapter's view, with a divider after
 * every row but the last. Each row also gets click and long-click handlers that read this view's
 * listener fields when the event happens, so the listeners can be set before or after the adapter.
 */
package com.mirelor.user.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;

public class AccountListView extends LinearLayout {

// ------------------------------ FIELDS ------------------------------

    private BaseAdapter adapter;

    OnItemClickListener onItemClickListener;

    OnItemLongClickListener onItemLongClickListener;

// --------------------------- CONSTRUCTORS ---------------------------

    public AccountListView(Context context) {
        super(context);
        initLayout();
    }

    public AccountListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

// -------------------------- OTHER METHODS --------------------------

    /**
     * 初始化
     */
    private void initLayout() {
        setOrientation(VERTICAL);
    }

    /**
     * 创建分割线
     * @return TextView
     */
    private TextView createDivider() {
        // The divider is full width and as tall as the border_with dimension, cut to whole pixels
        // by the int cast.
        LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.border_with));
        TextView divider  = new TextView(getContext());
        divider.setBackgroundColor(getResources().getColor(R.color.RGB_CCD1D9));
        divider.setLayoutParams(lp1);

        return divider;
    }

    /**
     * 通知adapter数据发生变化
     */
    public void notifyChange() {
        // Rows are rebuilt from scratch: old views are removed and getView gets no convertView, so
        // every refresh makes new views. An adapter must already be set, because it is read here
        // without a check.
        removeAllViews();

        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(lp);
            View view = adapter.getView(i, null, null);
            layout.addView(view);

            // Dividers go only between rows: with 3 items, rows 0 and 1 get one and row 2 does
            // not.
            if (i < count - 1) {
                View div = createDivider();
                layout.addView(div);
            }
            addView(layout);
            // Each row's handlers keep the index and item it had when built, so the rows must be
            // rebuilt after the data changes.
            final int position = i;
            final Object item  = adapter.getItem(i);
            //单击事件
            view.setOnClickListener(new AccountItemClickListener(this, position, item));

            //长按事件
            view.setOnLongClickListener(new AccountItemLongClickListener(this, position, item));
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;

        // Setting the adapter builds the rows at once; later data changes need a call to
        // notifyChange before they show.
        notifyChange();
    }

    /**
     * 设置listview 单击方法
     * @param onItemClickListener item 点击事件
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

    }

    /**
     * 设置长按
     *
     * @param onItemLongClickListener OnItemLongClickListener
     */
    public void setonItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

// --------------------- INTERFACES ---------------------

    public interface OnItemClickListener {

        void onItemClick(int position, Object item);

    }

    public interface OnItemLongClickListener {

        void onItemLongClick(int position, Object item);

    }
}
