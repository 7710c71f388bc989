/*
 * Shows today's calorie use. onCreate draws a header with the date, a CalorieCircleView and three
 * text lines: recommended, already burned and still to burn. These come from FoodSportDbManager2
 * plus the walking calories passed in the intent. onResume rebuilds consumeList as rows of a label
 * and a rounded calorie figure: the basal rate, walking, then one row for each of today's records
 * that has sports. onResume then hands the list to ConsumeAdapter again. onCreate reads
 * walkCalorie before onResume uses it, as the activity lifecycle runs them in that order.
 */
package com.mirelor.foodsport.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.CalorieCircleView;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.doctor.R;
import com.mirelor.foodsport.db.FoodSportDbManager2;
import com.mirelor.foodsport.db.bean.ModelSport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SportConsume extends BaseActivity {
	private Context context;
	private ConsumeAdapter adapter;
	private float walkCalorie = 0;
	FoodSportDbManager2 database;
	/**
	 * Read once in onCreate and reused by every onResume.
	 */
	private String userSn;
	/**
	 * Each inner list holds exactly two strings, a label and a calorie value formatted with no
	 * decimals.
	 */
	private ArrayList<ArrayList<String>> consumeList = new ArrayList<ArrayList<String>>();

	/**
	 * Joins each sport's name and unit text, puts a comma after each, then drops the trailing
	 * comma: for two sports "Run" with "30min" and "Swim" with "20min" the result is
	 * "Run30min,Swim20min". An empty list gives "".
	 */
	private String joinSportNames(ArrayList<ModelDataBase> beans){
		StringBuilder builder = new StringBuilder();
		for(ModelDataBase base : beans){
			// Every element must be a ModelSport; any other type throws ClassCastException.
			ModelSport sport = (ModelSport)base;
			builder.append(sport.getName());
			builder.append(sport.getUnit(context));
			builder.append(",");
		}
		String result = builder.toString();
		//trim the last "," to result string
		if(!StringUtils.isEmpty(result) && result.length() > 1){
			result = result.substring(0, result.length()-1);
		}else{
			result = "";
		}
		return result;
	}

	/**
	 * Adds up getCaloric over the list into a long; an empty list gives 0.
	 */
	private long sumCalories(ArrayList<ModelDataBase> beans){
		long calories = 0;
		for(ModelDataBase base : beans){
			calories += ((ModelSport)base).getCaloric();
		}
		return calories;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sport_activity_sport_consume_layout);
		setTitle(getResources().getString(R.string.calorie_consume));
		setRightIcon(R.string.icon_string_help,new ConsumeHelpClickListener(this),false);
		context = this;
		AppContext appContext = (AppContext)context.getApplicationContext();
		database = FoodSportDbManager2.getInstance(context);
		ListView listView = (ListView)findViewById(R.id.day_consume_food_list);
		View headView = LayoutInflater.from(context).inflate(R.layout.food_sport_consume_list_top_layout,null);
		listView.addHeaderView(headView);
		TextView currentDat = (TextView)headView.findViewById(R.id.sport_consume_calendar);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		currentDat.setText(format.format(new Date()));
		//setListener
		headView.findViewById(R.id.sport_consume_show_all).setOnClickListener(new ShowAllClickListener(this));

		userSn = appContext.getActiveUser().getSn();
		database.getRecommendCalorie(userSn);
		CalorieCircleView foodCircleView = (CalorieCircleView)headView.findViewById(R.id.sport_consume_circle_view);
		foodCircleView.showCurrentValue(true);
		// Index 1 of the returned array is taken as today's recommended calories.
		float recommondCallories = database.getRecommendCalorie(userSn)[1];
		float sportCallories = database.getSportCalorie(userSn, DateUtils.getTodayStartTime(), DateUtils.getTodayEndTime());
		Intent intent = getIntent();
		if(intent != null){
			// 0 when "walk_calorie" is absent. Walking calories are added to
			// logged sport here and also listed as their own row in onResume.
			walkCalorie = intent.getFloatExtra("walk_calorie", 0);
		}
		// Walking calories count toward the burned total shown in the circle and in the text lines
		// below.
		sportCallories = sportCallories + walkCalorie;
		// The first slot is always 0; the second holds the recommended amount and the third the
		// amount burned.
		foodCircleView.setValues(new float[]{0,recommondCallories,sportCallories});

		adapter = new ConsumeAdapter(this, context);
		adapter.setData(consumeList);
		listView.setAdapter(adapter);

		TextView consume1 = (TextView)headView.findViewById(R.id.sport_today_recommond_consume);
		TextView consume2 = (TextView)headView.findViewById(R.id.sport_today_alredy_consume);
		TextView consume3 = (TextView)headView.findViewById(R.id.sport_today_also_consume);

		//trim
		float shownCallories = recommondCallories >= 0 ? recommondCallories : 0;
		// The displayed recommendation is clamped at 0, but standCallories below uses the raw
		// value.
		String recommendText = String.format(Locale.US, getResources().getString(R.string.today_consume_sport_calorie1), shownCallories);
		consume1.setText(database.getTextString(recommendText,7,getResources().getColor(R.color.data_normal)));
		//trim
		int standCallories = Integer.valueOf(String.format(Locale.US, "%.0f", recommondCallories));
		String consumedText = String.format(Locale.US, getResources().getString(R.string.today_consume_sport_calorie2), sportCallories);
		consume2.setText(database.getTextString(consumedText,4,getResources().getColor(R.color.data_normal)));
		int nowCallories = Integer.valueOf(String.format(Locale.US, "%.0f", sportCallories));
		// For example, 500 recommended and 620.6 burned gives 500 - 621 = -121, which is shown as
		// 0.
		int remaining = standCallories - nowCallories;
		if(remaining < 0 ){
			remaining =0;
		}
		foodCircleView.setTopText(getResources().getString(R.string.calorie_already_sport_string));
		String remainingText = String.format(Locale.US, getResources().getString(R.string.today_consume_sport_calorie3),  remaining);
		consume3.setText(database.getTextString(remainingText,5,getResources().getColor(R.color.data_high)));

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Clearing first keeps repeated resumes from adding the same rows again.
		consumeList.clear();
		float rmr = database.getUserBMR(userSn);
		ArrayList<String> data = null;
		data = new ArrayList<String>();
		data.add(getResources().getString(R.string.standard_calorie));
		data.add(String.format(Locale.US, "%.0f", rmr));
		consumeList.add(data);
		data = new ArrayList<String>();
		data.add(getResources().getString(R.string.calorie_consume_walk));
		// The walking row is always added, and shows "0" when no walk_calorie extra was passed.
		data.add(String.format(Locale.US, "%.0f", walkCalorie));
		consumeList.add(data);
		ArrayList<ModelData> sportDatas = database.getUserAllData(userSn,
				DateUtils.getTodayStartTime(), DateUtils.getTodayEndTime());
		ArrayList<ArrayList<ModelDataBase>> beansList = new ArrayList<ArrayList<ModelDataBase>>();
		for(ModelData sportData : sportDatas){
			ArrayList<ModelDataBase> curData = sportData.getSportList();
			// Records with a null or empty sport list give no row.
			if(curData != null && curData.size() > 0){
				beansList.add(curData);
			}
		}
		if(beansList.size() > 0){
			for(ArrayList<ModelDataBase> beans : beansList){
				data = new ArrayList<String>();
				data.add(joinSportNames(beans));
				// The long sum is widened to float only for formatting; each record becomes one
				// row with its joined names.
				float calorie = sumCalories(beans);
				data.add(String.format(Locale.US,"%.0f", calorie));
				consumeList.add(data);
			}
		}
		adapter.setData(consumeList);
		adapter.notifyDataSetChanged();
	}
}
