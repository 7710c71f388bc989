/*
 * Toggles one option row in the UserChoiceActivity list, using the layout's Integer tag (1
 * selected, 0 not) as the selection flag and keeping adapter.selectedItems in step. The last row
 * (position count - 1) is an exclusive option stored under key "10000": choosing it clears every
 * other pick, and choosing any other row removes it. Normal rows store their button text under
 * their own key.
 */
package com.mirelor.user.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class ChoiceItemClickListener implements View.OnClickListener {
    /**
     * Adapter whose selectedItems map holds the current answers and whose activity owns the list
     * adapter to refresh.
     */
    final UserChoiceActivity.ComplicationChoiceAdapter adapter;
    final RelativeLayout layout;
    final ImageView icon;
    final String key;
    final int position;
    final int count;
    final Button button;

    ChoiceItemClickListener(
        UserChoiceActivity.ComplicationChoiceAdapter adapter,
        RelativeLayout layout,
        ImageView icon,
        String key,
        int position,
        int count,
        Button button) {
        this.adapter = adapter;
        this.layout = layout;
        this.icon = icon;
        this.key = key;
        this.position = position;
        this.count = count;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // Precondition: the row's tag must already hold an Integer before the first click, since
        // it is unboxed here.
        if ((Integer) layout.getTag() == 1) {
            //去掉选中标记
            icon.setVisibility(View.GONE);
            // Deselecting hides the mark with GONE, so the icon also gives up its layout space.
            layout.setTag(0);
            //移除所选数据
            adapter.selectedItems.remove(key);
        } else {
            //如果点击了以上选项，则清除所有数据
            if (position == count - 1) {
                // Example: with count 5, clicking position 4 empties the map and leaves only
                // "10000" mapped to a single space.
                adapter.selectedItems.clear();
                //标记所选
                adapter.selectedItems.put("10000", " ");
            } else {
                //除去"以上都不是"移除
                if (adapter.selectedItems.containsKey("10000")) {
                    // Picking any regular row drops the exclusive entry, so the two kinds of
                    // answer never coexist in the map.
                    adapter.selectedItems.remove("10000");
                }
                //保存所选数据
                adapter.selectedItems.put(key, button.getText().toString());
            }
            //显示选中

            icon.setVisibility(View.VISIBLE);
            // Only the selecting branch refreshes the list; deselecting changes this row's views
            // directly.
            layout.setTag(1);
            //刷新LIST
            adapter.activity.adapter.notifyDataSetChanged();
        }
    }
}
