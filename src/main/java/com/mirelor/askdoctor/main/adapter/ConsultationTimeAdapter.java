/*
 * Backs a list of consultation days, where each row shows a week label above a nested grid of
 * time-period strings. Rows come from ConsultationTimeItem objects appended through addDatas.
 * getView recycles row views through a tagged holder and gives the grid a fresh TimePeriodAdapter
 * over that day's periods on every bind.
 */
package com.mirelor.askdoctor.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.askdoctor.main.addpicture.AddPictureGridView;
import com.mirelor.askdoctor.main.bean.ConsultationTimeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 会诊时间列表适配器
 *
 */
public class ConsultationTimeAdapter extends BaseAdapter {

    private static final String TAG = "ConsultationTimeAdapter";

    private ArrayList<ConsultationTimeItem> items = new ArrayList<ConsultationTimeItem>();
    private Context context;

    public ConsultationTimeAdapter(Context context) {
        this.context = context;
    }

    /**
     * 添加数据
     *
     * @param datas
     */
    public void addDatas(List<ConsultationTimeItem> datas) {
        // A null list is ignored. Otherwise items are appended after the existing ones, so a
        // caller that wants to replace the rows must call clearData first.
        if (datas != null) {
            items.addAll(datas);
            this.notifyDataSetChanged();
        }
    }

    /**
     * 清空数据
     */
    public void clearData(){
        // No notifyDataSetChanged here, so the list keeps showing the old rows until the next
        // notify, for example from addDatas.
        items.clear();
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConsultationTimeViewHolder timeViewHolder = null;
        // The holder is built only for a newly inflated row; a recycled row gets its holder back
        // from the view tag.
        if (convertView == null) {
            timeViewHolder = new ConsultationTimeViewHolder();
            convertView = View.inflate(context, R.layout.ask_doctor_consultation_time_list_item, null);
            timeViewHolder.weekText = (TextView) convertView.findViewById(R.id.tv_week);
            timeViewHolder.timeGrid = (AddPictureGridView) convertView.findViewById(R.id.gv_time);
            convertView.setTag(timeViewHolder);
        } else{
            timeViewHolder = (ConsultationTimeViewHolder) convertView.getTag();
        }
        ConsultationTimeItem timeItem = items.get(position);
        timeViewHolder.weekText.setText(timeItem.getWeek());
        // A new inner adapter is set on every bind, because a recycled row may still show another
        // day's periods.
        timeViewHolder.timeGrid.setAdapter(new TimePeriodAdapter(timeItem.getTimePeriods(),context));
        return convertView;
    }

    //列表项视图持有者
    private class ConsultationTimeViewHolder {
        private TextView weekText;
        private GridView timeGrid;
    }

    //会诊时间段Adapter
    protected class TimePeriodAdapter extends BaseAdapter{
        //时间段
        List<String> periods;
        Context context;

        /**
         * timePeriod must not be null, since getCount reads its size directly.
         */
        public TimePeriodAdapter(List<String> timePeriod, Context context) {
            this.periods = timePeriod;
            this.context = context;
        }

        @Override
        public int getCount() {
            return periods.size();
        }

        @Override
        public Object getItem(int position) {
            return periods.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so each call inflates a new cell.
            View v = View.inflate(context, R.layout.ask_doctor_tv_time_item,null);
            TextView period = (TextView) v.findViewById(R.id.tv_time);
            period.setText(periods.get(position));
            return v;
        }
    }
}
