/*
 * Feeds a list in which each row is one day of readings. The row's DataTableBean supplies the date
 * and the values per time point, and getView also loads that day's records for the current user
 * from DataRecordDao, keeping the latest record for each time point. bindValue fills a cell only
 * when its value is positive. It takes the bean's value first and uses the record's value when the
 * bean holds zero. Empty cells get a ValueClickListener and filled cells a PointClickListener, and
 * both report to the single OnItemValueClickListener. The date column marks month boundaries by
 * comparing each row's day with the next row's day.
 */
package com.mirelor.data.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.DataRecordDao;
import com.mirelor.data.db.bean.DataTableBean;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.foodsport.db.model.TimePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 血糖数据表格的适配器
 */
public class DataTableAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    Context context;
    private ModelDataSettings dataSettings;
    /**
     * Row data in display order. getFirstDate and getLastDate read its two ends, and
     * insertAtFront, appendItems and replaceData change it in place.
     */
    private ArrayList<DataTableBean> items = new ArrayList<DataTableBean>();

    /**
     * 列表每行各控件的id数组
     */
    private int[] itemIds = new int[]{R.id.data_table_item_date,
            R.id.data_table_item_breakfast_before, R.id.data_table_item_breakfast_after, R.id.data_table_item_lunch_before,
            R.id.data_table_item_lunch_after, R.id.data_table_item_supper_before, R.id.data_table_item_supper_after,
            R.id.data_table_item_night, R.id.data_table_item_dawn};

    /**
     * Package-visible so PointClickListener and ValueClickListener can call it; while it is null,
     * cell clicks report nothing.
     */
    DataTableAdapter.OnItemValueClickListener listener;

    public DataTableAdapter(Context context) {
        this.context = context;
        this.dataSettings = new ModelDataSettings(context);
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Scans every record and keeps the one with the given time point and the largest getDataTime.
     * Null entries are skipped, the earlier record stays when two times are equal, and the result
     * is null when nothing matches.
     */
    private ModelData findLatestData(List<ModelData> models, TimePoint timePoint) {
        ModelData result = null;
        for (ModelData item : models) {
            if (item != null && item.getTimePoint() == timePoint)
                if (result == null)
                    result = item;
                else if (item.getDataTime() > result.getDataTime()) {
                    result = item;
                }
        }
        return result;
    }

    /**
     * Day of month as two digits for rows in range. A position past the end yields "0", so the
     * last row's next-day check in getView never sees day 1.
     */
    private String formatDay(int position) {
        String day;
        if (position >= items.size()) {
            day = "0";
        } else {
            day = DateUtils.formatDate(getItemTime(position), "dd");
        }
        return day;
    }

    /**
     * Cells are not cleared here, because getView resets them first. A bean value of 0 with a
     * record of 6.2 shows 6.2, while a bean value of 7.1 wins over any record, and in that case
     * data may be null. A value of zero or below leaves the cell empty, with its
     * ValueClickListener still attached.
     */
    private void bindValue(int position, RowHolder holder, long id, float value, TimePoint timePoint, ModelData data) {
        if (value == 0 && data != null) {
            value = data.getValue();
        }
        if (Float.compare(value, 0) > 0) {
            int pointId = timePoint.getPointId();
            // The cell is picked by the time point's id, so itemIds must list the cells in the
            // order of those ids, with index 0 kept for the date.
            holder.valueViews[pointId].setText(DataCommon.formatDataValueNoHL(context, value));
            int color = DataCommon.getValueColor(context, value, timePoint, dataSettings);
            holder.valueViews[pointId].setTextColor(color);
            // Replaces the ValueClickListener set in getView, so a filled cell reports its record
            // instead of asking for a new value.
            holder.valueViews[pointId].setOnClickListener(new PointClickListener(this, data, position, timePoint));
        }
    }

    public void appendItems(ArrayList<DataTableBean> list) {
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * <br/>功能简述: 获取列表的长度
     * @return int 返回列表的长度 ; </br>
     */
    @Override
    public int getCount() {
        return this.items.size();
    }

    public long getFirstDate() {
        return this.items.size() == 0 ? 0 : this.items.get(0).getDate();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns 0 for any position outside the list, so a click listener holding a stale position
     * gets 0 rather than an exception.
     */
    public long getItemTime(int position) {
        if (position >= 0 && position < this.items.size())
            return this.items.get(position).getDate();
        else
            return 0;
    }

    /**
     * Month part of the row's date, formatted with pattern "M"; combined with formatDay to build
     * the date cell text.
     */
    public String getKey(int position) {
        return DateUtils.formatDate(getItemTime(position), "M");
    }

    public long getLastDate() {
        return this.items.size() == 0 ? 0 : this.items.get(this.items.size() - 1).getDate();
    }

    /**
     * Returns the live list; changes made through it are not followed by notifyDataSetChanged.
     */
    public ArrayList<DataTableBean> getList() {
        return this.items;
    }


    /**
     * <br/>功能简述: 列表生成的回调函数
     * 主要是绑定列表中使用的控件元素ID
     *
     * @see android.widget.Adapter#getView(int, View, ViewGroup)
     * @return View 返回一条列表数据 ; </br>
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //RowHolder 为一条列表数据
        RowHolder holder;


        if (convertView == null) {
            holder = new RowHolder();
            convertView = inflater.inflate(R.layout.data_table_list_item, null);
            for (int i = 0; i < holder.valueViews.length; i++) {
                holder.valueViews[i] = (TextView) convertView.findViewById(itemIds[i]);
            }

            holder.topLine = convertView.findViewById(R.id.data_table_list_item_top_line);
            holder.bottomLine = convertView.findViewById(R.id.data_table_list_item_bottom_line);
            holder.topCorner = convertView.findViewById(R.id.data_table_list_item_top_corner);
            holder.bottomCorner = convertView.findViewById(R.id.data_table_list_item_bottom_corner);
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }

        //初始化列表为空
        for (TextView text : holder.valueViews) {
            // Every cell needs a numeric tag in the layout, or parsing throws. The cell tagged 0
            // is the date column and is left alone. The other cells are cleared and recoloured
            // because rows are recycled, and each gets a listener that reports its tag as the
            // point id.
            int id = Integer.parseInt(text.getTag().toString());
            if (id != 0) {
                text.setText(null);
                // 默认所有数字黑色
                text.setTextColor(Color.BLACK);
                //为画面列表表格元素绑定点击监听事件
                text.setOnClickListener(new ValueClickListener(this, position, id));
            }
        }
        // 绑定数据
        DataTableBean data = this.items.get(position);
        if (data != null) {
            AppContext appContext = (AppContext) context.getApplicationContext();
            String sn = appContext.getCurrentUserSn();
            // One database query per bound row, covering the day from its start time to its end
            // time.
            ArrayList<ModelData> item_list = DataRecordDao.getInstance(context).getDataByDate(sn, DateUtils.getSomeDayStartTime(getItemTime(position)),
                    DateUtils.getSomeDayEndTime(getItemTime(position)));
            // Each call writes only the column of its own time point, so the order of these calls
            // does not change the result.
            bindValue(position, holder, data.getDawnId(), data.getDawn(), TimePoint.Time_Dawn, this.findLatestData(item_list, TimePoint.Time_Dawn));
            bindValue(position, holder, data.getBeforeBreakfastId(), data.getBeforeBreakfast(), TimePoint.Time_Breakfast_Before, this.findLatestData(item_list, TimePoint.Time_Breakfast_Before));
            bindValue(position, holder, data.getAfterBreakfastId(), data.getAfterBreakfast(), TimePoint.Time_Breakfast_After, this.findLatestData(item_list, TimePoint.Time_Breakfast_After));
            bindValue(position, holder, data.getBeforeLunchId(), data.getBeforeLunch(), TimePoint.Time_Lunch_Before, this.findLatestData(item_list, TimePoint.Time_Lunch_Before));
            bindValue(position, holder, data.getAfterLunchId(), data.getAfterLunch(), TimePoint.Time_Lunch_After, this.findLatestData(item_list, TimePoint.Time_Lunch_After));
            bindValue(position, holder, data.getBeforeSupperId(), data.getBeforeSupper(), TimePoint.Time_Supper_Before, this.findLatestData(item_list, TimePoint.Time_Supper_Before));
            bindValue(position, holder, data.getAfterSupperId(), data.getAfterSupper(), TimePoint.Time_Supper_After, this.findLatestData(item_list, TimePoint.Time_Supper_After));
            bindValue(position, holder, data.getSleepId(), data.getSleep(), TimePoint.Time_Night, this.findLatestData(item_list, TimePoint.Time_Night));
        }

        String key = formatDay(position);
        // Date cell text is month/day, for example "3/05" for the fifth of March.
        holder.valueViews[0].setText(getKey(position) + "/" + key);

        int key_value = Integer.parseInt(key);

        // Day of the following row, or "0" after the last row.
        int key_next_value = Integer.parseInt(formatDay(position + 1));
        // The top line shows on the first row and on any day-1 row. A day-1 row gets RGB_4A89DC;
        // the first row otherwise gets RGB_CCD1D9.
        if (position == 0 || key_value == 1) {
            holder.topLine.setVisibility(View.VISIBLE);
            if (key_value == 1) {
                holder.topLine.setBackgroundResource(R.color.RGB_4A89DC);
            } else {
                holder.topLine.setBackgroundResource(R.color.RGB_CCD1D9);
            }
        } else {
            holder.topLine.setVisibility(View.GONE);
            // The colour is reset even while the line is hidden, so a recycled view does not keep
            // the month-start colour.
            holder.topLine.setBackgroundResource(R.color.RGB_CCD1D9);
        }

        if (key_value == 1) {
            holder.topCorner.setVisibility(View.VISIBLE);
        } else {
            holder.topCorner.setVisibility(View.GONE);
        }

        // A row followed by a day-1 row closes its month: the bottom corner is shown and the
        // bottom line turns RGB_4A89DC.
        if (key_next_value == 1) {
            holder.bottomCorner.setVisibility(View.VISIBLE);
            holder.bottomLine.setBackgroundResource(R.color.RGB_4A89DC);
        } else {
            holder.bottomCorner.setVisibility(View.GONE);
            holder.bottomLine.setBackgroundResource(R.color.RGB_CCD1D9);
        }
        return convertView;
    }

    public void insertAtFront(ArrayList<DataTableBean> list) {
        this.items.addAll(0, list);
        notifyDataSetChanged();
    }

    /**
     * Replaces the first row whose date exactly equals the given bean's date. When nothing
     * matches, the list stays unchanged and nothing is added.
     */
    public void replaceData(DataTableBean data) {
        int position = 0;
        for (DataTableBean item : this.items) {
            if (item.getDate() == data.getDate()) {
                this.items.set(position, data);
                notifyDataSetChanged();
                break;
            }
            position++;
        }
    }

    public void setDataSettings(ModelDataSettings dataSettings) {
        this.dataSettings = dataSettings;
    }

    /**
     * Keeps the caller's list itself and does not notify the view.
     */
    public void setList(ArrayList<DataTableBean> list) {
        this.items = list;
    }

    public void setOnItemValueClickListener(DataTableAdapter.OnItemValueClickListener listener) {
        this.listener = listener;
    }

    class RowHolder {
        View topLine;
        View bottomLine;
        View topCorner;
        View bottomCorner;

        TextView[] valueViews = new TextView[itemIds.length];
    }

    /**
     * data is null when an empty cell was clicked. datetime is the row's date from getItemTime,
     * and pointId is the cell's time point id.
     */
    public interface OnItemValueClickListener {
        public void onItemValueClick(ModelData data, long datetime, int pointId);
    }
}
