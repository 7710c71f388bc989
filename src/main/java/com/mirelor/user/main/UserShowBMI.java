/*
 * Computes BMI from the height in centimetres and weight in kilograms found in the intent extras,
 * then shows its band, coloured value and advice. The advice amount is the gap to a standard
 * weight of 22 × height² in square metres, or 20 × for gender 2. A tap on the dialog row opens a
 * colour legend of the bands, and the next-step button forwards the extras to route 2238.
 */
package com.mirelor.user.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.user.module.UserActivityModule;
import com.umeng.analytics.MobclickAgent;

public class UserShowBMI extends BaseActivity {
	
	private Bundle bundle;

	private IconTextView bmiResultView;
	private TextView bmiValueView;
	private TextView suggestionView;
	private Context context;

	private double bmi;
	private int height;
	private int weight;

	/**
	 * Picks one of four bands, each with its own label, icon colour, value colour and advice.
	 * Obese (30 and up) is tested before normal, so the last branch gets values above 24.9 and
	 * below 30, such as 27.
	 */
	private void showBmiResult() {
		bmiResultView = (IconTextView) findViewById(R.id.tv_bmi_result);
		bmiValueView = (TextView) findViewById(R.id.tv_bmi_value);
		suggestionView = (TextView) findViewById(R.id.tv_suggestion);
		
		if (NetworkUtils.isNotChinese(this)){
			bmiResultView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15); //用于解决英文版本的字符长度的情况
		}
        // For 170 cm: 170 × 170 × 22 / 10000 = 63.58, rounded to 64 kg; for gender 2 the factor 20
        // gives 57.8, rounded to 58.
        int standard_weight = Math.round((float) (height * height * 22.0 / 10000));
        if(bundle.getInt("gender")==2){//如是女性，体质量标准重略微减小
        	standard_weight = Math.round((float) (height * height * 20.0 / 10000));
        }
		if (bmi < 18.5) {
			bmiResultView.setText(R.string.weight_thin);
			bmiResultView.setIconBg(200, R.color.RGB_3BAFDA);
			// append adds the value after any text already in the view instead of replacing it.
			bmiValueView.append(Html
					.fromHtml("<font color=#3bafda> "+ NetworkUtils.round((float) bmi)+"</font>"));
			// The advice amount is standard minus actual weight, the kilos to gain.
			suggestionView.setText(getResources().getString(R.string.weight_thin_suggestion, (standard_weight-weight)));
		} else if (bmi >= 30) {
				bmiResultView.setText(R.string.weight_fat);
				bmiResultView.setIconBg(200, R.color.RGB_E9573F);
				bmiValueView.append(Html
						.fromHtml("<font color=#e9573f> "+ NetworkUtils.round((float) bmi)+"</font>"));
				suggestionView.setText(getResources().getString(R.string.weight_fat_suggestion, (weight-standard_weight)));
		} else if (bmi >= 18.5 && bmi <= 24.9) {
				bmiResultView.setText(R.string.weight_normal);
				bmiResultView.setIconBg(200, R.color.RGB_8CC152);
				bmiValueView.append(Html
						.fromHtml("<font color=#8cc152> "+ NetworkUtils.round((float) bmi)+"</font>"));
				suggestionView.setText(getResources().getString(R.string.weight_normal_suggestion));
		} else {
				bmiResultView.setText(R.string.weight_overweight);
				bmiResultView.setIconBg(200, R.color.RGB_F6BB42);
				bmiValueView.append(Html
						.fromHtml("<font color=#f6bb42> "+ NetworkUtils.round((float) bmi)+"</font>"));
				suggestionView.setText(getResources().getString(R.string.weight_overweight_suggestion, (weight-standard_weight)));
		}
	}

	/**
	 * Builds a four-segment colour legend matching the band colours. The thin and fat labels get
	 * "<" and ">" placed into their format strings.
	 */
	private void showInstructionDialog() {
		final Dialog dialog = new Dialog(context, R.style.WheelDialog);
		View view = View.inflate(this, R.layout.dialog_bmi_instruction, null);
		
		IconTextView itv_thin = (IconTextView) view.findViewById(R.id.itv_thin);
		IconTextView itv_thin_point = (IconTextView) view.findViewById(R.id.itv_thin_point);
		IconTextView itv_normal = (IconTextView) view.findViewById(R.id.itv_normal);
		IconTextView itv_normal_point = (IconTextView) view.findViewById(R.id.itv_normal_point);
		IconTextView itv_overweight = (IconTextView) view.findViewById(R.id.itv_overweight);
		IconTextView itv_overweight_point = (IconTextView) view.findViewById(R.id.itv_overweight_point);
		IconTextView itv_fat = (IconTextView) view.findViewById(R.id.itv_fat);
		IconTextView itv_fat_point = (IconTextView) view.findViewById(R.id.itv_fat_point);
		
		itv_thin.setIconBg(50f, 0f, 0f, 50f, R.color.RGB_3BAFDA);
		itv_thin_point.setIconBg(50, R.color.RGB_3BAFDA);
		itv_normal.setIconBg(0f, 0f, 0f, 0f, R.color.RGB_8CC152);
		itv_normal_point.setIconBg(50, R.color.RGB_8CC152);
		itv_overweight.setIconBg(0f, 0f, 0f, 0f, R.color.RGB_F6BB42);
		itv_overweight_point.setIconBg(50, R.color.RGB_F6BB42);
		itv_fat.setIconBg(0f, 50f, 50f, 0f, R.color.RGB_E9573F);
		itv_fat_point.setIconBg(50, R.color.RGB_E9573F);
		
		itv_thin.setText(getResources().getString(R.string.weight_thin_value, "<"));
		itv_fat.setText(getResources().getString(R.string.weight_fat_value, ">"));
		
		dialog.setContentView(view);
		view.findViewById(R.id.btn_ok).setOnClickListener(new DialogDismissListener2(this, dialog));
		dialog.show();
	}
	/**
	 * 单击事件处理函数
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_showdialog:
			showInstructionDialog();
			break;
			
		case R.id.btn_next_step:
			MobclickAgent.onEvent(getBaseContext(), "c204");// 友盟统计
			// Passes on the same extras, height and weight included.
			UserActivityModule.getInstance(this).showActivity(2238, bundle);
			break;

		default:
			break;
		}
	}

	/**
	 * 覆盖默认的onCreate函数
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.activity_bmi_instruction,null);		
		setContentView(view);
		NetworkUtils.setViewMargin(this, view);
        
		setTitle(getResources().getString(R.string.user_bmi));
		
		context = this;

		bundle = getIntent().getExtras();
		if (bundle != null) {
			height = bundle.getInt("height");
			weight = bundle.getInt("weight");
			// Weight is widened to double first so the division isn't integer division; 65 kg at
			// 170 cm gives 650000 / 28900 ≈ 22.49, which is normal. A height of 0 gives Infinity
			// for a nonzero weight, shown as obese, or NaN for a weight of 0, which fails every
			// test and lands in overweight.
			bmi = ((double) weight * 10000) / (height * height);
		}

		showBmiResult();
		
		setbackOnClick(new BmiCloseListener(this));
	}
}
