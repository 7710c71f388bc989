/*
 * Shows a guide path as an expandable list whose group and child rows alternate between left and
 * right layouts by group parity. Each group string holds a title and an icon source joined by
 * "&&&", and the full string is also the key into the child map, so the caller's list and map must
 * agree on those strings. Path images between rows are shown or hidden from the row's place in the
 * list, and the last child of the last group uses a footer layout. The adapter keeps the caller's
 * list and map, not copies.
 */
package com.mirelor.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.study.bean.RecommandBean;

import java.util.List;
import java.util.Map;

/**
 * 指导课程专用适配器
 * Package : com.mirelor.study.adapter
 */

public class GuideExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;

    //要在listview中显示的list<String>类型的数据
    private List<String> groups;

    //要在listview中显示的map<String ,List<RecommandBean>>类型的数据
    private Map<String, List<RecommandBean>> children;

    public GuideExpandableAdapter(Context context, List<String> mGroups, Map<String, List<RecommandBean>> mChildren) {
        this.context = context;
        this.groups = mGroups;
        this.children = mChildren;
    }

    /**
     * Empties the caller's own list and map, since the constructor keeps references to them; no
     * list refresh is triggered here.
     */
    public void clearDatas(){
        children.clear();
        groups.clear();
    }
    //得到一级标签组的对象
    @Override
    public Object getGroup(int groupPosition) {

        return groups.get(groupPosition);
    }

    //得到一级标签总数
    @Override
    public int getGroupCount() {

        return groups != null ? groups.size() : 0;
    }

    //得到一级标签组的id
    @Override
    public long getGroupId(int groupPosition) {

        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        View view;
        // Every call inflates a new view; convertView is not reused.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (groupPosition%2 == 0) {
            view = inflater.inflate(R.layout.adapter_study_guide_path_parent_left, null);
        } else {
            view = inflater.inflate(R.layout.adapter_study_guide_path_parent_right, null);
        }
        TextView title = (TextView) view.findViewById(R.id.title);
        CircleHeadImageView icon = (CircleHeadImageView) view.findViewById(R.id.icon);
        ImageView path = (ImageView) view.findViewById(R.id.path);
        String titleStr = groups.get(groupPosition);
        // The split must yield at least two parts: index 0 is the title and index 1 is the icon
        // source passed to loadImage.
        String[] titles = titleStr.split("&&&");
        title.setText(titles[0]);
        NetClientProvider.getClient(context).loadImage(icon,titles[1]);

        ImageView small1 = (ImageView)view.findViewById(R.id.small_bg1);
        ImageView small2 = (ImageView)view.findViewById(R.id.small_bg2);
        // The first group hides the second small background image; every later group shows both.
        if(groupPosition == 0){
            small1.setVisibility(View.VISIBLE);
            small2.setVisibility(View.GONE);
        }else{
            small1.setVisibility(View.VISIBLE);
            small2.setVisibility(View.VISIBLE);
        }
        // The path image is hidden when the group is expanded or is the last one; e.g. with three
        // groups, collapsed group 1 shows it and group 2 never does.
        if(isExpanded || groupPosition == getGroupCount() - 1){
            path.setVisibility(View.GONE);
        }else{
            path.setVisibility(View.VISIBLE);
        }
        return view;
    }

    //重写此方法，使listview中的所有子条目可以被点击
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    //得到子标签里的对象
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children are looked up by the full group string, separator included.
        String group = groups.get(groupPosition);
        return children.get(group).get(childPosition);
    }

    //得到子标签里的id
    @Override
    public long getChildId(int groupPosition, int childPosition) {

        return childPosition;
    }

    //得到子标签里的控件
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        String group = groups.get(groupPosition);
        RecommandBean recommandBean = children.get(group).get(childPosition);
        View view;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int childrenNum = getChildrenCount(groupPosition);
        int groupNum = getGroupCount();
        TextView title ;
        // Only the last child of the last group uses a foot layout, which has no iv_path view;
        // e.g. with group sizes 2 and 3, only child 2 of group 1 does.
        if (groupPosition == groupNum - 1 && childPosition == childrenNum - 1) {
            if (groupPosition%2 == 0){
                view = inflater.inflate(R.layout.guide_foot_left, null);
            } else {
                view = inflater.inflate(R.layout.guide_foot_right, null);
            }
            title = (TextView)view.findViewById(R.id.title);
        } else {
            if (groupPosition%2 == 0) {
                view = inflater.inflate(R.layout.guide_adapter_child_l, null);//创建显示二级标签内容的控件
            } else {
                view = inflater.inflate(R.layout.guide_adapter_child_r, null);
            }
            title = (TextView)view.findViewById(R.id.title);

            ImageView path = (ImageView)view.findViewById(R.id.iv_path);
            // Among the other rows, the path image shows only under the last child of a group that
            // is not the final group.
            if (childPosition == childrenNum - 1 && groupPosition != groupNum - 1) {
                path.setVisibility(View.VISIBLE);
            } else {
                path.setVisibility(View.GONE);
            }
        }

        title.setText(recommandBean.getSubject());

        return view;
    }

    //得到子标签总数
    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns -1, not 0, for a negative position or a group with no child list.
        if (groupPosition < 0) {
            return -1;
        }
        String group = groups.get(groupPosition);
        if(children.get(group) == null){
            return -1;
        }
        return children.get(group).size();
    }

    //组和子条目的id是稳定的
    @Override
    public boolean hasStableIds() {
        return true;
    }
}
