/*
 * Feeds an ExpandableListView with a history of logged readings, where each group is one
 * ModelDataLog day and its children are that day's ModelData entries from getLogs(). getGroupView
 * draws a date header with a weekday name, and hides the divider on the first group. getChildView
 * fills a recycled row with the glucose value, time point, insulin, hypoglycemic events, food,
 * sport and weight. The group list is shared state: setList swaps it in, getList hands out the
 * same instance, and clearData empties it in place. getGroupPosition and getPosition map a
 * timestamp to a group index and to a flattened row index.
 */
package com.mirelor.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataLog;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.log.views.DataLogValueView;
import com.mirelor.foodsport.db.model.GlucoseUnit;
import com.mirelor.foodsport.db.model.TimePoint;

import java.util.ArrayList;

/**
 * 历史数据存储适配器
 */
public class DataLogAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Backing list of day groups. getList returns this very instance, so edits made through it
	 * change what the adapter shows.
	 */
	private ArrayList<ModelDataLog> groupList = new ArrayList<ModelDataLog>();
	/**
	 * Loaded from R.array.weeks and indexed by DateUtils.getWeekdayIndex in getGroupView, so the
	 * array must cover every index that method returns.
	 */
	private String[] weekNames; //周一 .. 周日, Monday... Sunday
	private Context context;
    private LayoutInflater inflater;
    /**
     * Passed to DataCommon.getValueColor to pick each reading's colour. It is created from the
     * context here and can be replaced through setDataSettings.
     */
    private ModelDataSettings dataSettings;

    public DataLogAdapter(Context c){
        this.context = c;
        this.dataSettings = new ModelDataSettings(context);
        this.inflater = LayoutInflater.from(context);
        this.weekNames = c.getResources().getStringArray(R.array.weeks);
    }

    /**
     * Empties the list in place and notifies, so the instance previously handed out by getList is
     * cleared too.
     */
    public void clearData(){
    	groupList.clear();
    	notifyDataSetChanged();
    }
    
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupList.get(groupPosition).getLogs().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids come from the ModelData's hashCode, and hasStableIds reports true.
        return groupList.get(groupPosition).getLogs().get(childPosition).hashCode();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        // Holder pattern: a new row inflates the layout and caches every subview in a
        // ChildViewHolder tag, while a recycled row reuses them. Each field set below therefore
        // has to be set again on every bind, or it keeps the previous item's value.
        if(convertView == null){
            holder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.data_log_list_item, null);
            holder.valueView = (DataLogValueView) convertView.findViewById(R.id.data_log_item_list_item_value);
            holder.timePointView = (TextView) convertView.findViewById(R.id.data_log_item_list_item_time_point);
            holder.timeView = (TextView) convertView.findViewById(R.id.data_log_item_list_item_time);
            holder.insulinIcon = (IconTextView) convertView.findViewById(R.id.data_log_item_list_insulin_icon);
            holder.insulinView = (TextView) convertView.findViewById(R.id.data_log_item_list_insulin);
            holder.hypoglycemicIcon = (IconTextView) convertView.findViewById(R.id.data_log_item_list_hypoglycemic_icon);
            holder.hypoglycemicView = (TextView) convertView.findViewById(R.id.data_log_item_list_hypoglycemic);
            holder.foodIcon = (IconTextView) convertView.findViewById(R.id.data_log_item_list_food_icon);
            holder.foodView = (TextView) convertView.findViewById(R.id.data_log_item_list_food);
            holder.redPoint = (TextView)convertView.findViewById(R.id.red_point);
            holder.sportIcon = (IconTextView) convertView.findViewById(R.id.data_log_item_list_sport_icon);
            holder.sportView = (TextView) convertView.findViewById(R.id.data_log_item_list_sport);
            holder.feelIcon = (IconTextView) convertView.findViewById(R.id.data_log_item_list_feel_icon);
            holder.feelView = (TextView) convertView.findViewById(R.id.data_log_item_list_feel);
            convertView.setTag(holder);
        }else{
            holder = (ChildViewHolder) convertView.getTag();
        }

        ModelData data = groupList.get(groupPosition).getLogs().get(childPosition);

        //血糖数据
        GlucoseUnit dataUnit = DataCommon.getDataUnit(context); //血糖单位
        // The colour is computed from the value, the time point and dataSettings before the value
        // is checked. It is then replaced with grey when there is no positive value.
        int valueColor = DataCommon.getValueColor(context, data.getValue(), data.getTimePoint(), dataSettings); //血糖值颜色
        // A value of zero or below means no reading, so the value text is cleared.
        if(data.getValue() > 0){
            holder.valueView.setValue(DataCommon.formatDataValue(context, data.getValue()));
        }else{
            holder.valueView.setValue(null);
            valueColor = context.getResources().getColor(R.color.RGB_AAB2BD);
        }
        // Random-time readings ignore the computed colour and get a white background with grey
        // text. Other time points use the computed colour, with white text for a real value and
        // grey text when empty. For example, value 0 at a fixed time point gives a grey background
        // with grey text.
        if(data.getTimePoint() == TimePoint.Time_Random){
            holder.valueView.setColor(context.getResources().getColor(R.color.RGB_FFFFFF));
            holder.valueView.setValueFontColor(context.getResources().getColor(R.color.RGB_929292));
        }else{
            holder.valueView.setColor(valueColor);
            if(data.getValue() > 0){
                holder.valueView.setValueFontColor(context.getResources().getColor(R.color.RGB_FFFFFF));
            }else{
                holder.valueView.setValueFontColor(context.getResources().getColor(R.color.RGB_929292));
            }
        }
        holder.valueView.setUnit(dataUnit.getResString(context));
        holder.timePointView.setText(data.getTimePoint().getResString(context));
        // 仅中文版显示数据点的具体时间
       if(!NetworkUtils.isNotChinese(this.context)){
          holder.timeView.setVisibility(View.VISIBLE);
          holder.timeView.setText(DateUtils.formatDate(data.getDataTime(), "HH:mm"));
       }
        //胰岛素注射数据
        float insulinCount = data.getInsulinCount();
        // Icon selection and label follow the same positive-count test. A count of 0 shows the
        // placeholder string in grey.
        holder.insulinIcon.setSelected(( insulinCount > 0)?true:false);
        if(insulinCount > 0){
            // The text is the rounded count followed by "U"; for example, a count that
            // NetworkUtils.round renders as "4" shows "4U".
            holder.insulinView.setText(NetworkUtils.round(insulinCount) + "U");
            holder.insulinView.setTextColor(context.getResources().getColor(R.color.RGB_434A54));
        }else{
            holder.insulinView.setText(R.string.data_log_item_insulin);
            holder.insulinView.setTextColor(context.getResources().getColor(R.color.RGB_AAB2BD));
        }

        //低血糖事件
        float hypoglycemicCount = data.getHypoglycemicCount();

        holder.hypoglycemicIcon.setSelected(hypoglycemicCount>0?true:false);
        if(hypoglycemicCount > 0){
            holder.hypoglycemicView.setText(NetworkUtils.round(hypoglycemicCount));
            holder.hypoglycemicView.setTextColor(context.getResources().getColor(R.color.RGB_434A54));
        }else{
            holder.hypoglycemicView.setText(R.string.data_log_item_null);
            holder.hypoglycemicView.setTextColor(context.getResources().getColor(R.color.RGB_AAB2BD));
        }

        //食物热量
        int foodCaloric = data.getFoodCaloric();
        // Food counts as recorded only when the food list is non-empty and dataFlag is 0. The
        // branch below reads the icon's selected state back, so this one expression decides both.
        holder.foodIcon.setSelected((data.getFoodList().size() > 0 && data.getDataFlag() == 0));
        if (holder.foodIcon.isSelected()) {
            holder.redPoint.setVisibility(View.GONE);
            holder.foodView.setText(String.valueOf(foodCaloric));
            holder.foodView.setTextColor(context.getResources().getColor(R.color.RGB_434A54));
        } else {
            holder.foodView.setText(R.string.data_log_item_null);
            holder.foodView.setTextColor(context.getResources().getColor(R.color.RGB_AAB2BD));
            // On an unrecorded row the red point appears only when dataFlag is 1; any other flag
            // hides it.
            if(data.getDataFlag() == 1) {
            	 holder.redPoint.setVisibility(View.VISIBLE);
            }else {
            	holder.redPoint.setVisibility(View.GONE);
            }
        }

        //运动热量
        int sportCaloric = data.getSportCaloric();
        // Sport is judged by whether the sport list has entries, not by the calorie number, so a
        // listed sport with 0 calories still shows "0".
        holder.sportIcon.setSelected((data.getSportList().size() > 0)?true:false);
        if(holder.sportIcon.isSelected()){
            holder.sportView.setText(String.valueOf(sportCaloric));
            holder.sportView.setTextColor(context.getResources().getColor(R.color.RGB_434A54));
        }else{
            holder.sportView.setText(R.string.data_log_item_null);
            holder.sportView.setTextColor(context.getResources().getColor(R.color.RGB_AAB2BD));
        }

        //体重
        if(data.getWeight() > 0){
            // The feel icon and text show weight here. Any positive weight is printed through
            // string concatenation.
            holder.feelIcon.setSelected(true);
            holder.feelView.setText(""+data.getWeight());
            holder.feelView.setTextColor(context.getResources().getColor(R.color.RGB_434A54));
        }else{
            holder.feelIcon.setSelected(false);
            holder.feelView.setText(R.string.data_log_item_weight_null);
            holder.feelView.setTextColor(context.getResources().getColor(R.color.RGB_AAB2BD));
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupList.get(groupPosition).getLogs().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupList.get(groupPosition).hashCode();
    }

    /**
     * 获取指定时间所在分组位置
     */
    public int getGroupPosition(long time){
    	// Builds a probe ModelDataLog holding the time and its yyyy/MM/dd string, then looks it up
    	// with indexOf, so a match depends on ModelDataLog.equals. When nothing matches it returns
    	// 0 rather than -1, so an unknown day maps to the first group.
    	ModelDataLog log = new ModelDataLog();
    	log.setDate(time);
    	log.setDateStr(DateUtils.formatDate( log.getDate(), "yyyy/MM/dd"));
    	
    	int idx = this.groupList.indexOf(log);
    	return (idx < 0)?0:idx;
    }
    
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // Group rows use the same holder pattern as child rows.
        if(convertView == null){
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.data_log_list_group, null);
            holder.dateView = (TextView) convertView.findViewById(R.id.data_log_list_item_head_date);
            holder.weekView = (TextView) convertView.findViewById(R.id.data_log_list_item_head_week);
            holder.divider = (TextView) convertView.findViewById(R.id.bg);
            convertView.setTag(holder);
        }else{
            holder = (GroupViewHolder) convertView.getTag();
        }
        ModelDataLog log = this.groupList.get(groupPosition);
        holder.dateView.setText(log.getDateStr());
        holder.weekView.setText(this.weekNames[DateUtils.getWeekdayIndex(log.getDate())]);
        // The divider above the header is hidden for the first group only.
        if(groupPosition == 0){
            holder.divider.setVisibility(View.GONE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }
        
        return convertView;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<ModelDataLog> getList(){
        return this.groupList;
    }

    /**
     * 获取指定时间所在位置
     */
    public int getPosition(long time) {
        // Counts rows as if every group were expanded: each earlier group adds its header plus all
        // its logs, and reaching the target group adds one more to step past its header. Example:
        // target group 2, with groups 0 and 1 holding 3 and 2 logs, gives 4 + 3 = 7 and returns 8.
        // With an empty list the loop never runs and 0 is returned.
        int idx = 0;
        int pos = getGroupPosition(time);
        for (int i=0; i<this.groupList.size(); i++) {
            if(i < pos){
                idx += this.groupList.get(i).getLogs().size() + 1;
            }else if(pos == i){
                return ++idx;
            }else{
                break;
            }
        }
        return idx;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Replaces the source used for value colours. Rows already drawn change only when they are
     * bound again.
     */
    public void setDataSettings(ModelDataSettings settings){
        this.dataSettings = settings;
        
    }
	/**
	 * Swaps the backing list by reference without calling notifyDataSetChanged, so the caller must
	 * refresh the view afterwards.
	 */
	public void setList(ArrayList<ModelDataLog> list) {
		this.groupList = list;
	}

    /**
     * Cached subviews of a group header row, stored as the row's tag.
     */
    class GroupViewHolder{
        TextView dateView;
        TextView weekView;
        TextView divider;
    }

    /**
     * Cached subviews of a child row, stored as the row's tag and reused across bindings.
     */
    class ChildViewHolder{
        //数据值信息
        DataLogValueView valueView;

        //数据时点信息
        TextView timePointView;

        //时间
        TextView timeView;

        //胰岛素注射图标
        IconTextView insulinIcon;
        //胰岛素注射信息
        TextView insulinView;
        //低血糖事件图标
        IconTextView hypoglycemicIcon;
        //低血糖事件信息
        TextView hypoglycemicView;
        //食物摄入图标
        IconTextView foodIcon;
        //食物摄入信息
        TextView foodView;
        //有相应点的没有完成
        TextView redPoint;
        //运动信息图标
        IconTextView sportIcon;
        //运动信息
        TextView sportView;

        //体重图标
        IconTextView feelIcon;
        //体重信息
        TextView feelView;
    }
}
