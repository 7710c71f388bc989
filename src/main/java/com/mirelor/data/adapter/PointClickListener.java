/*
 * Handles a click on a filled table cell. It logs analytics event "c78", then, if the adapter has
 * a listener, passes the cell's record, the row's date and the time point's id.
 */
package com.mirelor.data.adapter;

import android.view.View;

import com.mirelor.data.db.bean.ModelData;
import com.mirelor.foodsport.db.model.TimePoint;
import com.umeng.analytics.MobclickAgent;

/**
 * 血糖表格点击事件定义实现类
 */
class PointClickListener implements View.OnClickListener {
    final ModelData data;
    final int position;
    final TimePoint point;
    final DataTableAdapter adapter;

    PointClickListener(DataTableAdapter adapter, ModelData data, int position, TimePoint point) {
        this.adapter = adapter;
        this.data = data;
        this.position = position;
        this.point = point;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(adapter.context, "c78");//血糖 编辑
        // The event is logged even without a listener. data can be null when the value came only
        // from the row bean.
        if (adapter.listener != null)
            adapter.listener.onItemValueClick(this.data, adapter.getItemTime(this.position), this.point.getPointId());
    }
}
