/*
 * Displays a fixed table of the eight experience levels, each with its name, its inclusive point
 * range and its level icon. onCreate builds the Rule list from string resources and hands it to
 * the private RuleAdapter, which renders one row per rule.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.TextWithIcon;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.user.db.bean.Rule;

import java.util.ArrayList;

/**
 * 经验值规则说明
 */
public class UserExperienceRule extends BaseActivity {
    private Context context;

	private RuleAdapter adapter = null;
	private ArrayList<Rule> rules = new ArrayList<Rule>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View myLayout = LayoutInflater.from(this).inflate(R.layout.user_activity_user_experience_rule_layout, null);
		setContentView(myLayout);
		NetworkUtils.setViewMargin(this, myLayout);

		setTitle(getResources().getString(R.string.experience_rule));
        context = this;
		
		ListView ruleList = (ListView) findViewById(R.id.user_experience_rule_list);
		adapter = new RuleAdapter(context);
		
		// Ranges are contiguous and do not overlap: each minimum is the previous maximum plus one,
		// from 0 up to 80000. Moving a boundary means changing the next row's minimum as well.
		ArrayList<Rule> data = new ArrayList<Rule>();
		data.add(new Rule(getResources().getString(R.string.level_type_1),0, 1000));
		data.add(new Rule(getResources().getString(R.string.level_type_2),1001, 4000));
		data.add(new Rule(getResources().getString(R.string.level_type_3),4001, 9000));
		data.add(new Rule(getResources().getString(R.string.level_type_4),9001, 16000));
		data.add(new Rule(getResources().getString(R.string.level_type_5),16001, 25000));
		data.add(new Rule(getResources().getString(R.string.level_type_6),25001, 38000));
		data.add(new Rule(getResources().getString(R.string.level_type_7),38001, 55000));
		data.add(new Rule(getResources().getString(R.string.level_type_8),55001, 80000));
		// The list is set before the adapter is attached, so the first layout already has all
		// eight rows.
		adapter.setDataList(data);
		ruleList.setAdapter(adapter);

	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	
	/**
	 * Renders Rule objects into user_experience_rule_item_layout rows; each item id is its
	 * position.
	 */
	private class RuleAdapter extends BaseAdapter{
		
		/**
		 * Replaced as a whole by setDataList; starts empty, so getCount is 0 until data is set.
		 */
		private ArrayList<Rule> rules = new ArrayList<Rule>();
		private Context context;
		
		public RuleAdapter(Context context) {
			super();
			this.context = context;
		}

		@Override
		public int getCount() {
			return rules.size();
		}

		@Override
		public Object getItem(int position) {
			return rules.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so the text and icon are set again for each position below.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.user_experience_rule_item_layout, null);
			}			
			TextWithIcon rulevalue = (TextWithIcon) convertView.findViewById(R.id.experience_rule_item_id);
			ImageView levelIcon = (ImageView) convertView.findViewById(R.id.iv_sugar_control);
			Rule data = rules.get(position);
			rulevalue.setTitleStr(data.getRuleName());
			
			// Shows the inclusive range as min~max, e.g. "1001~4000".
			rulevalue.setSubViewStr("" + data.getMinvalue() + "~" + data.getMaxValue() + "");

			// The icon is chosen by 1-based position, in the same drawable order as the LevelType
			// mapping in UserExperience, so the rows must stay in level order.
			switch (position+1) {
				case 1 :
					levelIcon.setBackgroundResource(R.drawable.sugar_control_pupil);
					break;
				case 2 :
					levelIcon.setBackgroundResource(R.drawable.sugar_control_junior);
					break;
				case 3 :
					levelIcon.setBackgroundResource(R.drawable.sugar_control_high);
					break;
				case 4 :
					levelIcon.setBackgroundResource(R.drawable.sugar_control_university);
					break;
				case 5 :
					levelIcon.setBackgroundResource(R.drawable.sugar_control_postgraduate);
					break;
				case 6 :
					levelIcon.setBackgroundResource(R.drawable.sugar_control_learned);
					break;
				case 7 :
					levelIcon.setBackgroundResource(R.drawable.sugar_control_prof);
					break;
				case 8 :
					levelIcon.setBackgroundResource(R.drawable.sugar_control_pedagog);
					break;
			}

			return convertView;
		}
		
		/**
		 * Keeps the given list itself, not a copy; a later change to it needs notifyDataSetChanged
		 * once the adapter is attached.
		 */
		public void setDataList(ArrayList<Rule> data){
			rules = data;
		}
		
	}
}
