/*
 * Shows the tools library screen and binds its seven calculator entries. A click on one logs an
 * analytics event with MobclickAgent and opens the calculate-detail screen through
 * StudyActivityModule, passing the entry's title string resource under "title".
 */
package com.mirelor.study.act;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.ImageWithText;
import com.mirelor.study.StudyActivityModule;
import com.umeng.analytics.MobclickAgent;

/**
 * 描述：工具库首页
 */
public class StudyToolsLibActivity extends BaseActivity {
    private ImageWithText bmiView, fatRatioView, metabolicRateView, caloricIntakeView,
            isletPumpView, wineHeatView, jToKView;

    /**
     * Needs the inflated root, so onCreate calls it only after setContentView.
     */
    private void bindViews(View root) {
        bmiView = (ImageWithText) root.findViewById(R.id.iwt_bmi);
        fatRatioView = (ImageWithText) root.findViewById(R.id.iwt_fat_ratio);
        metabolicRateView = (ImageWithText) root.findViewById(R.id.iwt_metabolic_rate);
        caloricIntakeView = (ImageWithText) root.findViewById(R.id.iwt_caloric_intake);
        isletPumpView = (ImageWithText) root.findViewById(R.id.iwt_islet_pump);
        wineHeatView = (ImageWithText) root.findViewById(R.id.iwt_wine_heat);
        jToKView = (ImageWithText) root.findViewById(R.id.iwt_j_to_k);
    }

	public void onClick(View v) {
		// The bundle is filled only for the seven known ids; any other view id still reaches the
		// showActivity call with an empty bundle.
		Bundle bundle = new Bundle();

		switch (v.getId()) {
		case R.id.iwt_bmi:
			MobclickAgent.onEvent(getApplicationContext(), "c255");
			bundle.putInt("title", R.string.title_bmi);
			break;
		case R.id.iwt_fat_ratio:
			MobclickAgent.onEvent(getApplicationContext(), "c257");
			bundle.putInt("title", R.string.title_fat_ratio);
			break;
		case R.id.iwt_metabolic_rate:
			MobclickAgent.onEvent(getApplicationContext(), "c259");
			bundle.putInt("title", R.string.title_metabolic_rate);
			break;
		case R.id.iwt_caloric_intake:
			MobclickAgent.onEvent(getApplicationContext(), "c261");
			bundle.putInt("title", R.string.title_caloric_intake);
			break;
		case R.id.iwt_islet_pump:
			MobclickAgent.onEvent(getApplicationContext(), "c263");
			bundle.putInt("title", R.string.title_insulin);
			break;
		case R.id.iwt_wine_heat:
			MobclickAgent.onEvent(getApplicationContext(), "c265");
			bundle.putInt("title", R.string.title_wine_heat);
			break;
		case R.id.iwt_j_to_k:
			MobclickAgent.onEvent(getApplicationContext(), "c267");
			bundle.putInt("title", R.string.transfer_j_to_k);
			break;
		}

		// The detail screen is opened through the application context rather than this activity.
		StudyActivityModule.getInstance(getApplicationContext()).showActivity(
				StudyActivityModule.CALCULATE_DETAIL, bundle);
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		View root = inflater.inflate(R.layout.activity_tools_lib, null);
		setContentView(root);
		
		// The title is resolved from resources before the entry views are bound.
		setTitle(getResources().getString(R.string.tools_library));

        bindViews(root);
	}

}
