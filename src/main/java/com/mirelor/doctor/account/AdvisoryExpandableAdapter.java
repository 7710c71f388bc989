/*
 * Shows each consultation-time group as a header row with an add button, and each time slot
 * beneath it as a row holding a start view and an end view. childItems is read at the same group
 * index as groupItems, so it needs one inner list for every group. A time slot is a string of the
 * form start~end. Clicks on the add button or on either time go through the small listener classes
 * in this package. Those classes call the three callbacks directly, so each callback must be set
 * through its setter before the user can click.
 */
package com.mirelor.doctor.account;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.mirelor.doctor.R;

import java.util.List;

/**
 * 咨询时间分组列表
 */
public class AdvisoryExpandableAdapter extends BaseExpandableListAdapter{

    private LayoutInflater inflater;

    private Context context;
    // 子项列表
    private List<List<String>> childItems;
    // 父项列表
    private List<String> groupItems;
    /**
     * Package-visible so that GroupAddClickListener, ChildStartTimeListener and
     * ChildEndTimeListener can read them when a click happens.
     */
    AddClickListener addTimeListener;
    EndTimeClickListener endTimeListener;
    StartTimeClickListener startTimeListener;
    /**
     * The lists are held by reference, so later changes by the caller show up after the list view
     * rebinds.
     */
    public AdvisoryExpandableAdapter(Context context, List<String> groupItems,
                                     List<List<String>> childItems) {
        this.context = context;
        this.childItems = childItems;
        this.groupItems = groupItems;
        inflater = LayoutInflater.from(context);
    }

    static class ChildViewHolder {
        TextView startTimeView;
        TextView endTimeView;
    }

    static class GroupViewHolder{
        TextView groupNameView;
        Button addButton;
    }

    public Object getChild(int groupPosition, int childPosition) {
        return childItems.get(groupPosition).get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = inflater.inflate(
                    R.layout.item_doctor_advisory_child, null);
            childViewHolder.startTimeView = (TextView) convertView.findViewById(R.id.tv_start_time);
            childViewHolder.endTimeView = (TextView) convertView.findViewById(R.id.tv_end_time);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // Each row keeps its group index under the tv_start_time key and its child index under the
        // tv_end_time key; group rows store -1 as the child index, so a reader of the tags can
        // tell the two kinds of row apart.
        convertView.setTag(R.id.tv_start_time, groupPosition);
        convertView.setTag(R.id.tv_end_time, childPosition);


        // Double quotes are stripped first; an empty result shows the placeholder start and end
        // strings. For example "\"08:00~09:00\"" becomes "08:00~09:00", which splits into "08:00"
        // and "09:00"; a non-empty value needs text on both sides of the tilde.
        String str = childItems.get(groupPosition).get(childPosition);
        str = str.replace("\"","");
        if(TextUtils.isEmpty(str)){
            childViewHolder.startTimeView.setText(R.string.doctor_account_my_service_advisory_time_start);
            childViewHolder.endTimeView.setText(R.string.doctor_account_my_service_advisory_time_end);
        }else{
            String[] strs = str.split("~");
            childViewHolder.startTimeView.setText(strs[0]);
            childViewHolder.endTimeView.setText(strs[1]);
        }
        // New listeners are made on every bind, so a recycled row reports the positions it shows
        // now, not the ones it was first created for.
        childViewHolder.startTimeView.setOnClickListener(new ChildStartTimeListener(this, groupPosition, childPosition));
        childViewHolder.endTimeView.setOnClickListener(new ChildEndTimeListener(this, groupPosition, childPosition));
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        // Reads the inner list at groupPosition, so childItems must be at least as long as
        // groupItems.
        return childItems.get(groupPosition).size();
    }

    public Object getGroup(int groupPosition) {
        return groupItems.get(groupPosition);
    }

    public int getGroupCount() {
        return groupItems.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = inflater.inflate(
                    R.layout.item_advisory_group, null);
            groupViewHolder.groupNameView = (TextView) convertView.findViewById(R.id.tv_group_name);
            groupViewHolder.addButton = (Button) convertView.findViewById(R.id.btn_doctor_add_action);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        convertView.setTag(R.id.tv_start_time, groupPosition);
        convertView.setTag(R.id.tv_end_time, -1);
        groupViewHolder.groupNameView.setText(groupItems.get(groupPosition));
        groupViewHolder.addButton.setOnClickListener(new GroupAddClickListener(this, groupPosition));
        return convertView;
    }

    /**
     * Ids are only positions and change when the data changes, so they are declared unstable.
     */
    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    public void setOnAddTimeClickListener(AddClickListener listener){
        this.addTimeListener = listener;
    }

    public void setOnEndTimeClickListener(EndTimeClickListener listener){
        this.endTimeListener = listener;
    }

    public void setOnStartTimeClickListener(StartTimeClickListener listener){
        this.startTimeListener = listener;
    }

    /**
     * 添加咨询时间
     */
    public interface AddClickListener{
        /**
         * position is the index of the group whose add button was clicked.
         */
        void addClick(int position, View v);
    }

    /**
     * 修改起始时间
     */
    public interface StartTimeClickListener{
        /**
         * position is the group index and cPosition is the index of the time slot within that
         * group.
         */
        void startTimeClick(int position, int cPosition,  View v);
    }
    /**
     * 修改结束时间
     */
    public interface EndTimeClickListener{
        /**
         * Same indices as startTimeClick, sent when the end-time view is clicked.
         */
        void endTimeClick(int position, int cPosition,  View v);
    }
}
