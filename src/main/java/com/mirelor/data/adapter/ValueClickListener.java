/*
 * Handles a click on an empty table cell. If the adapter has a listener, it logs analytics event
 * "c79" and reports null data with the row's date and this cell's point id.
 */
package com.mirelor.data.adapter;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 血糖表格点击事件定义类
 */
class ValueClickListener implements View.OnClickListener {
    final int position;
    final int pointId;
    final DataTableAdapter adapter;

    ValueClickListener(DataTableAdapter adapter, int position, int pointId) {
        this.adapter = adapter;
        this.position = position;
        this.pointId = pointId;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            MobclickAgent.onEvent(adapter.context, "c79");//添加数据
            // getItemTime yields 0 when the stored position is no longer in the list.
            adapter.listener.onItemValueClick(null, adapter.getItemTime(this.position), this.pointId);
        }
    }
}
