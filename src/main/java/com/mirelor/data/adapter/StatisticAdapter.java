/*
 * Shows one card per ModelStatistic: a ring chart of counts, a two-bar chart, a four-bar chart,
 * and text lines for values, units and percentages. getView sets the counts on RoundStatisticsView
 * first, then reads its percentages and counts back for the text, so that order must hold.
 * dataSettings stays null until setDataSettings is called, and it is handed to both bar charts and
 * to the colour lookup.
 */
package com.mirelor.data.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.data.Statistic.views.ColumnarView;
import com.mirelor.data.Statistic.views.RoundStatisticsView;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.db.bean.ModelStatistic;
import com.mirelor.foodsport.db.model.TimePoint;

import java.util.ArrayList;

/**
 * 血糖统计界面的Adapter类
 */
public class StatisticAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ModelStatistic> items = new ArrayList<>();
    private ModelDataSettings dataSettings;

    public StatisticAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * getItem returns null and getItemId returns 0 for every position; row data is reached through
     * getList instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public ArrayList<ModelStatistic> getList() {
        return items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.data_statistic_item, null);

            holder.roundView = (RoundStatisticsView) convertView.findViewById(R.id.roundProgress);
            holder.doubleColumnar = (ColumnarView) convertView.findViewById(R.id.doubleLine);
            // Bar styles are set once per inflated view, since the holder and its charts are
            // reused.
            holder.doubleColumnar.setColumnarStyle(ColumnarView.ColumnarStyle.TWO);
            holder.fourColumnar = (ColumnarView) convertView.findViewById(R.id.fourLine);
            holder.fourColumnar.setColumnarStyle(ColumnarView.ColumnarStyle.FOUR);

            holder.dateView = (TextView) convertView.findViewById(R.id.data_statistic_date);
            holder.successRateView = (TextView) convertView.findViewById(R.id.data_statistic_success_rate);
            holder.backgroundView = (TextView) convertView.findViewById(R.id.static_bg);
            // Hidden on creation and never shown here, though its text is still set on each bind.
            holder.successRateView.setVisibility(View.INVISIBLE);
            for (int i = 0; i < holder.valueViews.length; i++) {
                holder.valueViews[i] = (TextView) convertView.findViewById(holder.valueIds[i]);
            }
            holder.averageView = (TextView) convertView.findViewById(R.id.data_statistic_columnar_avg_title);
            holder.lowHeightView = (TextView) convertView.findViewById(R.id.data_statistic_columnar_height_low_title);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 赋值开始
        ModelStatistic item = items.get(position);
        holder.dateView.setText(context.getResources().getString(R.string.data_statistic_date, item.timeLength.getResString(context)));
        holder.successRateView.setText(context.getResources().getString(R.string.data_statistic_success_rate, item.averageValue + "%"));
        // 设置计次
        holder.roundView.setHighCount(item.highCount);
        // Example: dataCount 20, highCount 5 and normalCount 3 give the ring high 5, normal 20 − 5
        // − 3 = 12, and low 3 (taken from normalCount).
        holder.roundView.setNormalCount(item.dataCount - item.highCount - item.normalCount);
        holder.roundView.setLowCount(item.normalCount);

        holder.doubleColumnar.setDataSettings(dataSettings);
        // Slot 0 gets normalRate and slot 1 gets lowRate.
        holder.doubleColumnar.setValue(item.normalRate, 0);
        holder.doubleColumnar.setValue(item.lowRate, 1);

        holder.fourColumnar.setDataSettings(dataSettings);
        // Slots 0 to 3 take standard deviation, variance, range and median, in that order.
        holder.fourColumnar.setValue(item.standardDeviation, 0);
        holder.fourColumnar.setValue(item.variance, 1);
        holder.fourColumnar.setValue(item.rangeValue, 2);
        holder.fourColumnar.setValue(item.medianValue, 3);

        // 设置文字显示
        // 按血糖的单位
        String unit = DataCommon.getDataUnit(context).getResString(context);
        // Colour for the highRate value with no time point; the same colour is used for its unit
        // label.
        int color_height = DataCommon.getValueColor(context, item.highRate, TimePoint.Time_None, dataSettings);
        holder.valueViews[0].setText(DataCommon.formatDataValueNoHL(context, item.highRate));
        holder.valueViews[0].setTextColor(color_height);
        holder.valueViews[1].setText(unit);
        holder.valueViews[1].setTextColor(color_height);
        // maxValue is rounded and shown with a percent sign drawn smaller.
        holder.valueViews[2].setText(buildSuffixSpan(NetworkUtils.round(item.maxValue) + "%"));
        // Reads back what the ring chart derived from the counts set above, so it must come after
        // those calls.
        holder.valueViews[3].setText(context.getResources().getString(R.string.sugernormal_text, NetworkUtils.round(holder.roundView.getNormalPercent()), "%"));
        holder.valueViews[4].setText(context.getResources().getString(R.string.sugertest_num, holder.roundView.getNormalCount()));
        holder.valueViews[5].setText(context.getResources().getString(R.string.sugerheight_text, NetworkUtils.round(holder.roundView.getHighPercent()), "%"));
        holder.valueViews[6].setText(context.getResources().getString(R.string.sugertest_num, holder.roundView.getHighCount()));
        holder.valueViews[7].setText(context.getResources().getString(R.string.sugerlow_text, NetworkUtils.round(holder.roundView.getLowPercent()), "%"));
        holder.valueViews[8].setText(context.getResources().getString(R.string.sugertest_num, holder.roundView.getLowCount()));
        holder.lowHeightView.setText(context.getString(R.string.data_statistic_diastatic, unit));
        holder.averageView.setText(context.getString(R.string.data_statistic_avg, unit));

        // The first card hides backgroundView, and every later card shows it.
        if (position == 0) {
            holder.backgroundView.setVisibility(View.GONE);
        } else {
            holder.backgroundView.setVisibility(View.VISIBLE);
        }
        // 赋值结束
        return convertView;
    }

    public void setDataSettings(ModelDataSettings dataSettings) {
        this.dataSettings = dataSettings;
    }

    public void setList(ArrayList<ModelStatistic> list) {
        // Keeps the caller's list itself and does not notify the view.
        this.items = list;
    }

    /**
     * 非抽象Holdler，用于控制Item试图中的控件元素
     */
    class ViewHolder {
        RoundStatisticsView roundView; // 圆形色彩图
        ColumnarView doubleColumnar; // 渐变直线条图
        ColumnarView fourColumnar; //  渐变圆角柱状条图
        TextView backgroundView; // 背景色变更
        TextView dateView; // 日期
        TextView successRateView; // 平均达标率
        TextView averageView;
        TextView lowHeightView;
        // 各数值显示控件的id
        int[] valueIds = new int[]{R.id.sugerNumMol, R.id.suger_unit_id, R.id.saccharify,
                R.id.sugar_normal_text_id, R.id.normal_num_id, R.id.sugar_height_text_id,
                R.id.height_num_id, R.id.sugar_low_text_id, R.id.low_num_id};

        /**
         * Filled in valueIds order, which is the index order getView writes to.
         */
        TextView[] valueViews = new TextView[valueIds.length];
    }

    /**
     * Shrinks only the last character to the small_font size. str must not be empty; here it
     * always ends with a percent sign.
     */
    private SpannableString buildSuffixSpan(String str) {
        SpannableString ss = new SpannableString(str);
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.small_font));
        ss.setSpan(span, str.length() - 1, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
