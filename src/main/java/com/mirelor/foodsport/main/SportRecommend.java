/*
 * Suggests a sport for the calories still to burn today. onResume makes sure FoodSportDbManager
 * has a marked sport, loads all sports, and computes the remaining calories: the recommended value
 * from FoodSportDbManager2 minus today's logged sport calories, clamped at zero. It then calls
 * refreshRecommendView, which fills the name, duration and calorie views for the marked sport and
 * gives the sport list to RecommendAdapter. Item clicks go to RecommendItemClickListener, which is
 * built with this activity.
 */
package com.mirelor.foodsport.main;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.doctor.R;
import com.mirelor.foodsport.db.FoodSportDbManager;
import com.mirelor.foodsport.db.FoodSportDbManager2;
import com.mirelor.foodsport.db.bean.DefaultSport;

import java.util.ArrayList;
import java.util.Locale;

public class SportRecommend extends BaseActivity {
	private Context context;
	FoodSportDbManager database;
	private RecommendAdapter adapter;
	private float recommendCalorie;
	private TextView calorieView;
	DefaultSport markedSport;
	private TextView sportNameView;
	ArrayList<DefaultSport> sportList;
	private TextView recommendText;

	final void refreshRecommendView(){
		// The marked sport is read again here, so a mark set in onResume is picked up.
		markedSport = database.getMarkedSport();
		// With no marked sport or nothing left to burn, the three views keep their previous text.
		if(markedSport != null && recommendCalorie > 0){
			recommendText.setText(markedSport.getName());
			// Scales 30 minutes by the ratio of the remaining calories to the sport's calorie
			// value: 300 remaining with a value of 150 gives 60 minutes. A value of 0 gives
			// Infinity.
			float timeInMinutes = 30*recommendCalorie/ markedSport.getCalorie();
			//duration
			String unit = String.format(Locale.US, getResources().getString(R.string.sport_recommend_time_unit),timeInMinutes);
			sportNameView.setText(unit);
			//calorie
			unit = String.format(Locale.US, getResources().getString(R.string.sport_recommend_calorie_unit),recommendCalorie);
			calorieView.setText(unit);
		}
		// A null or empty list leaves the adapter's data unchanged.
		if(sportList != null && sportList.size() > 0){
			adapter.setDataList(sportList);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sport_activity_sport_recommend_layout);
		setTitle(getResources().getString(R.string.sport_recommend));
		context = this;
		database = FoodSportDbManager.getInstance(context);
		ListView listView = (ListView)findViewById(R.id.recommend_food_more_sport);
		recommendText = (TextView)findViewById(R.id.recommend_sport_recommend);
		sportNameView = (TextView)findViewById(R.id.recommend_sport_name);
		calorieView = (TextView)findViewById(R.id.recommend_sport_calorie);
		adapter = new RecommendAdapter(this,context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new RecommendItemClickListener(this));
	}
	@Override
	protected void onResume() {
		super.onResume();
		markedSport = database.getMarkedSport();
		if(markedSport == null){
			// When nothing is marked, the database is asked to mark a sport before the list is
			// read; refreshRecommendView reads the mark again afterwards.
			database.markRecommendSportByNumber(4);
		}
		sportList =	database.queryAllSport();
		FoodSportDbManager2 sDatabase = FoodSportDbManager2.getInstance(context);
		String userSn = ((AppContext)context.getApplicationContext()).getActiveUser().getSn();
		// For example, 1800 recommended minus 600 burned leaves 1200; 1800 minus 2000 would be
		// -200 and is clamped to 0 below.
		recommendCalorie = sDatabase.getRecommendCalorie(userSn)[1]
				- sDatabase.getSportCalorie(userSn, DateUtils.getTodayStartTime(), DateUtils.getTodayEndTime());
		if(recommendCalorie <0 ){
			recommendCalorie = 0;
		}
		refreshRecommendView();
	}
}
