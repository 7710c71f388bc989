/*
 * Shows the user's experience level: level icon and name, a progress bar with a water-drop marker
 * along it, the rank percentage, the points still needed, and a list of earned-experience items in
 * a ListView whose header holds all of those views. onCreate inflates the header, binds its views
 * and installs the adapter. After the first layout, the stored experience is shown and a server
 * request is sent through loadExperience, whose callback receives this activity. showExperience is
 * the one method that writes the header views and the list data from an Experience.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.TextWithIcon;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.message.db.bean.LevelType;
import com.mirelor.user.adapter.ExperienceAdapter;
import com.mirelor.user.adapter.ExperienceItem;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.Experience;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 用户经验值
 */
public class UserExperience extends BaseActivity {
    Context context;
	AppContext appContext;
	Experience experience;
    /**
     * Left margin in pixels from the activity_horizontal_margin dimension; set in bindViews and
     * added to every position of the water-drop marker.
     */
    int horizontalMargin = 0;
	UserDataManager userDb;
	private TextView valueText;
    TextView waterDrop;
    ProgressBar progressBar;
	private TextView rankPercentText;
	private ImageView levelIcon;
	private TextView levelUpText;
	private TextWithIcon titleView;
	int waterDropWidth = 0;
	private final String TAG = "UserExperience";
	int screenWidth;
	private ListView ruleListView;
	private ExperienceAdapter adapter = null;
    /**
     * Bar width in pixels used to turn progress into the marker's left offset; while it is 0 the
     * marker stays at horizontalMargin.
     */
    int barWidth = 0;
	
	/**
	 * Requests experience data from ScoreUrls.getExperience; the response is handled by
	 * ExperienceSaveCallback, which is given this activity.
	 */
	final void loadExperience() {
		NetClientProvider.getClient(appContext).requestJsonDataNew(ScoreUrls.getExperience, null, true, new ExperienceSaveCallback(this));
	}
	
	/**
	 * Looks up the views inside the list header; must run before showExperience, which writes to
	 * them.
	 */
	private void bindViews(View v) {
		rankPercentText = (TextView) v.findViewById(R.id.user_experience_value_of_country);
		levelIcon = (ImageView) v.findViewById(R.id.user_experience_value_icon);
		valueText = (TextView) v.findViewById(R.id.user_experience_value_string);
        waterDrop = (TextView)v.findViewById(R.id.experience_water_drop_id);
        progressBar = (ProgressBar)v.findViewById(R.id.experience_progressbar);
		
		levelUpText = (TextView) v.findViewById(R.id.now_experience_level_up);
		titleView = (TextWithIcon) v.findViewById(R.id.tw_item_title);
		titleView.setTextColor(R.color.RGB_434A54);

        horizontalMargin = (int)getResources().getDimension(R.dimen.activity_horizontal_margin);

		// Runs once after the first layout pass (ExperienceLayoutListener): shows the stored
		// experience, then loads it from the server.
		waterDrop.getViewTreeObserver().addOnGlobalLayoutListener(new ExperienceLayoutListener(this));
	}

	/**
	 * Does nothing for a null Experience. Levels outside ONE to EIGHT leave the icon and level
	 * text unchanged, while the other fields are still updated.
	 */
	void showExperience(Experience ex) {
		if (ex != null) {
			
			LevelType lt = LevelType.getLevelTypeById(ex.getLevel());
			
			if(lt == LevelType.ONE){
				levelIcon.setBackgroundResource(R.drawable.sugar_control_pupil);
				valueText.setText(LevelType.ONE.getResId());
			}
			else if(lt == LevelType.TWO){
				levelIcon.setBackgroundResource(R.drawable.sugar_control_junior);
				valueText.setText(LevelType.TWO.getResId());
			}
			else if(lt == LevelType.THREE){
				levelIcon.setBackgroundResource(R.drawable.sugar_control_high);
				valueText.setText(LevelType.THREE.getResId());
			}
			else if(lt == LevelType.FOUR){
				levelIcon.setBackgroundResource(R.drawable.sugar_control_university);
				valueText.setText(LevelType.FOUR.getResId());
			}
			else if(lt == LevelType.FIVE){
				levelIcon.setBackgroundResource(R.drawable.sugar_control_postgraduate);
				valueText.setText(LevelType.FIVE.getResId());
			}
			else if(lt == LevelType.SIX){
				levelIcon.setBackgroundResource(R.drawable.sugar_control_learned);
				valueText.setText(LevelType.SIX.getResId());
			}
			else if(lt == LevelType.SEVEN){
				levelIcon.setBackgroundResource(R.drawable.sugar_control_prof);
				valueText.setText(LevelType.SEVEN.getResId());
			}
			else if(lt == LevelType.EIGHT){
				levelIcon.setBackgroundResource(R.drawable.sugar_control_pedagog);
				valueText.setText(LevelType.EIGHT.getResId());
			}

            // Puts the marker back at the start of the bar first, so it stays there when exp_2 is
            // not above exp_1 and the block below is skipped.
            RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams)waterDrop.getLayoutParams();
            params.setMargins(horizontalMargin, 0, 0, 0);
            waterDrop.setLayoutParams(params);

			int sum = ex.getSum();
			int value1 = ex.getExp_1();
			int value2 = ex.getExp_2();

            if(value2 > value1){
                progressBar.setMax(value2);
                progressBar.setProgress(sum);

                // Offset is the filled fraction of barWidth: sum 500 of exp_2 1000 with a 600 px
                // bar gives 300 px, plus horizontalMargin. The float cast keeps the fraction from
                // truncating to 0.
                int margin = (int)((float)sum/value2*barWidth);
                RelativeLayout.LayoutParams params2 =(RelativeLayout.LayoutParams)waterDrop.getLayoutParams();
                params2.setMargins(margin+horizontalMargin, 0, 0, 0);
                waterDrop.setLayoutParams(params2);

            }
			
			double rankLead = ex.getRank_lead();
			if (rankLead > 0) {

                // Turns the fraction into a percent with one decimal by truncation: 0.8567 becomes
                // 856, then 85.6, shown as "85.6%". A rank of 0 or below leaves the previous text.
                int average = (int) (float) ((rankLead) * 1000);
                rankLead = (float) average * 0.1f;

				String ss = String.format(Locale.US, "%.1f%%", rankLead);
				rankPercentText.setText(ss);
                // A user with no experience shows 0.0% whatever rank the server sent.
                if(sum == 0){
                    rankPercentText.setText("0.0%");
                }

			}

			// Points left until exp_2, e.g. 1000 − 500 = 500; formatted together with sum into the
			// user_now_experience string.
			int suplus = value2 - sum;
			
			String str =  getResources().getString(R.string.user_now_experience);
			String levelUpStr = String.format(Locale.US, str, sum, suplus);
			levelUpText.setText(levelUpStr);
			String json = ex.getList();
			// The list arrives as a JSON string parsed into ExperienceItem rows; a null or empty
			// result keeps the adapter's current rows. The adapter must already exist, which holds
			// once onCreate has run.
			if (!StringUtils.isEmpty(json)) {
				ArrayList<ExperienceItem> list = ExperienceItem.fromString(json);
				if (list != null && list.size() > 0) {
					adapter.setDataList(list);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View myLayout = LayoutInflater.from(this).inflate(R.layout.user_experience_activity_layout, null);
		setContentView(myLayout);
		
		NetworkUtils.setViewMargin(this, myLayout);
		setTitle(R.string.account_my_experience);
		context = this;
        appContext = (AppContext) context.getApplicationContext();
		userDb = UserDataManager.getInstance(context);

		// The help icon opens the rule screen listing the point range of each level.
		setRightIcon(R.string.icon_string_help, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, UserExperienceRule.class));
			}
		}, false);
		
		ruleListView = (ListView) findViewById(R.id.user_get_experience_methord);
		View head = LayoutInflater.from(context).inflate(R.layout.user_experience_rule_head_view, null);
		// Views are bound on the header before it is added, so the layout listener attached in
		// bindViews is in place before the first layout.
		bindViews(head);
		ruleListView.addHeaderView(head);
		// Created after bindViews but before any layout pass, so it exists by the time
		// showExperience runs from the layout listener.
		adapter = new ExperienceAdapter(context);
		ruleListView.setAdapter(adapter);

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
	}
	
}
