/*
 * Hosts several health calculators, chosen by a string resource id passed as the "title" extra:
 * BMI, body fat, basal metabolic rate, daily calorie intake, insulin dose, drink calories and
 * kilojoule conversion. onCreate reads that id, loads the active user's info and calls bindViews,
 * which fills in known values and shows only the rows that calculator needs. Tapping a row opens a
 * wheel picker or the sport screen, and the result comes back through listener objects or
 * onActivityResult. The text shown in the row views is the shared data store: the calculate button
 * runs handleCalculate, which checks the required rows, parses their text, and renders an HTML
 * result into resultText.
 */
package com.mirelor.study.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.DecimalTextWatcher;
import com.mirelor.common.ui.SelectionChangeListener;
import com.mirelor.common.ui.UnitFocusListener;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.ImageWithText;
import com.mirelor.common.ui.views.NoteContentEditText;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.ui.views.WheelColumn;
import com.mirelor.common.ui.views.WheelDialog;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.foodsport.db.model.GlucoseUnit;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;
import com.mirelor.user.main.UserPhysicalActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 计算工具详情界面
 */
public class CalculateDetailActivity extends BaseActivity
{
     /**
      * Set in onCreate only when there is an active user, otherwise null. When it is null,
      * bindViews shows placeholders, and showBmi and calculateWineAlcohol take their non-gender-2
      * branch.
      */
     private UserInfo userInfo;// 用户信息
     /**
      * The right-hand text of these rows is parsed directly by the calculations, so it must keep
      * forms like "175cm", "70kg" and a bare age such as "30".
      */
     ImageWithText genderView, heightView, weightView,
            ageView;// 性别，身高，体重，年龄
     private ImageWithText sportView;// 运动方式
     private LinearLayout bloodSugarLayout;// 血糖值输入项布局
     private NoteContentEditText bloodSugarEdit;// 血糖值输入框
     private LinearLayout powerLayout;// 千焦输入项布局
     private NoteContentEditText powerEdit;// 千焦输入框
     private LinearLayout foodWeightLayout;// 食物重量输入项布局
     private NoteContentEditText foodWeightEdit;// 食物重量输入框
     /**
      * The degree row holds digits ending in "°". The amount row holds a number, possibly with a
      * decimal, ending in "两". Both suffixes are stripped before parsing.
      */
     ImageWithText wineDegreeView, wineWeightView;// 酒度，酒量
     private LinearLayout resultLayout;// 计算结果显示区域
     private TextView resultText;// 计算结果内容
    /**
     * Replaced each time a picker opens, so it refers only to the most recently shown dialog.
     */
    private WheelDialog wheelDialog;

	/**
	 * Starts as mole, and only the insulin branch of bindViews reloads it from AppSettings. Its
	 * name is the suffix stripped from the blood sugar text before parsing, and the mg unit makes
	 * calculateInsulin divide by 18.
	 */
	private GlucoseUnit glucoseUnit = GlucoseUnit.GLUCOSE_UNIT_MOLE;
    
    /**
     * Holds the string resource id from the "title" extra. It selects both the rows bindViews
     * reveals and the branch handleCalculate runs. It stays 0 when the extras are missing, which
     * matches no case.
     */
    private int titleType;//标题类型
    
    /**
     * Keys for the switch in checkRequiredInput, one per input row. They must stay distinct
     * compile-time constants because they are used as case labels.
     */
    private final int checkGender  = 0;
    private final int checkHeight   = 1;
    private final int checkWeight   = 2;
    private final int checkAge  = 3;
    private final int checkSport    = 4;
    private final int checkBloodSugar  = 5;
    private final int checkWineWeight  = 6;
    private final int checkPower    = 7;
    private final int checkWineDegree  = 8;
    private final int checkFoodWeight  = 9;
    
    /**
     * Fallback degree that onClick passes to initialIndex when no positive degree is shown yet.
     */
    private final int defaultWineDegree    = 1;
    
    /**
     * 计算体脂率
     */
    private float bodyFatPercent(float bmi) {
        // parseInt needs bare digits with no suffix. The fat-ratio branch of handleCalculate
        // checks the age and gender rows before this runs.
        int age = Integer.parseInt(ageView.getRightText());
        int gender = genderView.getRightText().equals(getString(R.string.man)) ? 1 : 0;

        // Worked example: BMI 22.86, age 30, man (gender 1) gives 27.43 + 6.9 - 5.4 - 10.8 =
        // 18.13. A woman with the same inputs gets 28.93.
        return (float) (1.2 * bmi + 0.23 * age - 5.4 - 10.8 * gender);
    }

    /**
     * 计算轮盘初始选中位置
     */
    private int initialIndex(ImageWithText view, int minValue,
            int defaultValue, String key) {
        int value = defaultValue;
        String item = view.getRightText();
        if (!isEmptyInput(item))
        {
            // The unit key is removed before parsing, so "175cm" becomes 175. Text that is still
            // not an integer after removal throws NumberFormatException.
            value = Integer.parseInt(TextUtils.isEmpty(key) ? item : item
                    .replace(key, ""));
            // Zero or negative parsed values fall back to defaultValue, the same as an unset row.
            if (value <= 0)
            {
                value = defaultValue;
            } 
            else
            {
            	value = Integer.parseInt(!TextUtils.isEmpty(key) ? item.replace(key, ""): item);
            }
        }
        // Converts the value to a zero-based wheel position. For example, "175cm" with minValue 50
        // gives 125, and an unset height with default 160 gives 110.
        return value - minValue;
    }

    /**
     * 设置文字颜色
     */
    private String colorText(String text, String color, boolean isBr) {
        // Wraps text in a font tag for Html.fromHtml. When the text or the color is empty, the
        // text is returned unchanged, except that isBr then replaces it with a bare break.
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(color))
        {
            // A space is placed just inside the font tag, and the optional break comes after the
            // closing tag.
            text = "<font color=" + color + "> " + text + "</font>"
                    + (isBr ? "<br/>" : "");
        } 
        else if (isBr)
        {
            // Any text is discarded here. showBmiResult uses this: an empty standard weight yields
            // only "<br/>", which it then strips together with its label.
            text = "<br/>";
        }
        return text;
    }

    /**
     * 生成数值列表
     */
    private List<String> rangeList(int start, int end) {
        // Both ends are inclusive, so rangeList(1, 100) returns 100 strings, "1" through "100".
        List<String> array = new ArrayList<String>();
        for (int i = start; i <= end; i++)
        {
            array.add(String.valueOf(i));
        }
        return array;
    }

    /**
     * 性别选择
     */
    private void showGenderDialog() {
        String gender = genderView.getRightText();
        int selectPosition = 0;
        // Position 0 is man and 1 is woman. Any other text, including the placeholder, preselects
        // man.
        if (!TextUtils.isEmpty(gender) && gender.equals(getString(R.string.woman)))
        {
            selectPosition = 1;
        }
        List<String> genders = new ArrayList<String>();
        genders.add(getString(R.string.man));
        genders.add(getString(R.string.woman));
        WheelColumn wheelColumn = new WheelColumn(genders, selectPosition, 1,
                "");
        // The listener gets a reference to this activity, and the handling of the chosen value
        // lives in that class.
        WheelDialog.ResultListener resultListener = new CalculateDetailResultListener(this);
        wheelDialog = new WheelDialog(this, wheelColumn, false,
                resultListener);
        wheelDialog.show();
    }

    /**
     * 显示BMI计算结果
     */
    private void showBmiResult(float value, String color, String standard,
            int title, int content) {
            // Builds four HTML fragments for R.string.bmi_result: the value and category in the
            // category color, the standard weight in green, and the advice text uncolored.
            String result = NetworkUtils.round(value);
            result = colorText(result, color, true);
            String title2 = colorText(getString(title), color, true);
            // The green color is passed only when standard is non-empty. Otherwise colorText
            // returns just a break, and the "kg" text is dropped with it.
            String content2 = colorText(standard + "kg",
                    TextUtils.isEmpty(standard) ? "" : "#8cc152", true);
            String content3 = colorText(getString(content), "", false);
            // Removes the standard-weight label when it is followed directly by a break, which
            // happens when the standard weight is empty.
            String s = getString(R.string.bmi_result, result, title2, content2,
                    content3).replace("标准体重：<br/>", "");
            resultText.setText(Html.fromHtml(s));
    }

    /**
     * 处理计算逻辑
     */
    private void handleCalculate(int titleType) {
        // Each case logs its analytics event before validation, so an event is recorded even when
        // inputs are missing. The && chain short-circuits: only the first missing input is
        // prompted for, and the calculation runs only when every check returns false.
        switch (titleType)
        {
        case R.string.title_bmi:
            MobclickAgent.onEvent(getApplicationContext(), "c256");
            if (!checkRequiredInput(checkHeight) && !checkRequiredInput(checkWeight))
            {
                showBmi(calculateBmi());
            }
            break;

        case R.string.title_fat_ratio:
            MobclickAgent.onEvent(getApplicationContext(), "c258");
            if (!checkRequiredInput(checkGender) && !checkRequiredInput(checkHeight) && !checkRequiredInput(checkWeight) &&
                    !checkRequiredInput(checkAge))
            {
                showFatRatio();
            }
            break;

        case R.string.title_metabolic_rate:
            MobclickAgent.onEvent(getApplicationContext(), "c260");
            if (!checkRequiredInput(checkGender) && !checkRequiredInput(checkHeight) &&
                    !checkRequiredInput(checkWeight) && !checkRequiredInput(checkAge))
            {
                showMetabolicRate();
            }
            break;

        case R.string.title_caloric_intake:
            MobclickAgent.onEvent(getApplicationContext(), "c262");
            if (!checkRequiredInput(checkGender) && !checkRequiredInput(checkHeight) && !checkRequiredInput(checkWeight)
                    && !checkRequiredInput(checkSport))
            {
                showCaloricIntake();
            }
            break;
        case R.string.title_insulin:
            MobclickAgent.onEvent(getApplicationContext(), "c264");
            if (!checkRequiredInput(checkGender) && !checkRequiredInput(checkHeight) && !checkRequiredInput(checkWeight)
                    && !checkRequiredInput(checkBloodSugar))
            {
                showInsulin();
            }
            break;

        case R.string.title_wine_heat:
            MobclickAgent.onEvent(getApplicationContext(), "c266");
            if (!checkRequiredInput(checkWineDegree) && !checkRequiredInput(checkWineWeight))
            {
                showWineHeat();
            }
            break;
        // Kilojoule conversion validates the power field first and the food weight field second,
        // matching the order a user fills them in.
        case R.string.transfer_j_to_k:
            MobclickAgent.onEvent(getApplicationContext(), "c268");
            if (!checkRequiredInput(checkPower) && !checkRequiredInput(checkFoodWeight))
            {
                showKjToCal();
            }
            break;
        default:
            break;
        }
    }

    /**
     * 弹出轮盘
     */
    private void showWheelPicker(int startValue, int endValue,
            int selectValue, String key, WheelDialog.ResultListener resultListener) {
        // selectValue is handed to WheelColumn as the selected position. onClick computes it with
        // initialIndex as an offset from startValue.
        WheelColumn wheelColumn = new WheelColumn(rangeList(startValue,
                endValue), selectValue, 1, key);
        wheelDialog = new WheelDialog(this, wheelColumn,
                true, resultListener);
        wheelDialog.show();
    }

    /**
     * 控件初始化
     */
    private void bindViews(View puView) {
        // Binding must finish before the prefill below, because the prefill and the title switch
        // write into these fields.
        genderView = (ImageWithText) puView.findViewById(R.id.iwt_gender);
        heightView = (ImageWithText) puView.findViewById(R.id.iwt_height);
        weightView = (ImageWithText) puView.findViewById(R.id.iwt_weight);
        ageView = (ImageWithText) puView.findViewById(R.id.iwt_age);
        sportView = (ImageWithText) puView.findViewById(R.id.iwt_sport);
        bloodSugarLayout = (LinearLayout) puView
                .findViewById(R.id.ll_blood_sugar);
        powerLayout = (LinearLayout) puView.findViewById(R.id.ll_power);
        foodWeightLayout = (LinearLayout) puView.findViewById(R.id.ll_food_weight);
        foodWeightEdit = (NoteContentEditText) puView.findViewById(R.id.food_weight);
        bloodSugarEdit = (NoteContentEditText) puView
                .findViewById(R.id.blood_value);
        powerEdit = (NoteContentEditText) puView.findViewById(R.id.power);
        wineDegreeView = (ImageWithText) puView
                .findViewById(R.id.iwt_wine_degree);
        wineWeightView = (ImageWithText) puView
                .findViewById(R.id.iwt_wine_weight);
        resultLayout = (LinearLayout) puView.findViewById(R.id.ll_show_result);
        IconTextView title = (IconTextView) puView.findViewById(R.id.itv_result_title);
        title.setIconBg(20,20,0,0,R.color.RGB_4A89DC);
        resultText = (TextView) puView.findViewById(R.id.tv_result_content);
        // 从用户信息中获取基础数据
        Spanned hintStr = Html.fromHtml(colorText(getString(R.string.input),
                        "#808080", false));
        if (userInfo != null)
        {
            // The suffixes added here are the ones calculateBmi, showBmi and the other parsers
            // strip before calling parseInt.
            heightView.setRightText(userInfo.getHeight() + "cm");
            weightView.setRightText(userInfo.getWeight() + "kg");
            Calendar targetCalendar = Calendar.getInstance();
            // Birth is stored in seconds. The long literal keeps the millisecond multiplication in
            // long arithmetic.
            targetCalendar.setTimeInMillis(userInfo.getBirth() * 1000L);
            Calendar nowCalendar = Calendar.getInstance();
            int startYear = targetCalendar.get(Calendar.YEAR);
            int endYear = nowCalendar.get(Calendar.YEAR);
            // Age is the difference of calendar years only, without comparing month and day.
            int age = endYear - startYear;
            ageView.setRightText(String.valueOf(age));
            // Gender code 1 shows man; any other value shows woman.
            genderView.setRightText(userInfo.getGender() == 1 ?
                    getString(R.string.man) :
                    getString(R.string.woman));
            // 运动方式
            String[] sportArray = getResources().getStringArray(
                    R.array.user_sports_type);
            int userSport = userInfo.getSport();
            // Only sport codes 1 to 4 map to array entries, at code minus one. The display text is
            // the part before the first "|". Any other code shows the placeholder.
            if (userSport < 5 && userSport > 0)
            {
                sportView.setRightText(sportArray[userSport - 1].split("\\|")[0]);
            } 
            else// 暂无运动方式
            {
                sportView.setRightText(hintStr);
            }
        } 
        else
        {
            // Without user info, every profile row starts as the grey placeholder, which
            // isEmptyInput is checked against later.
            heightView.setRightText(hintStr);
            weightView.setRightText(hintStr);
            ageView.setRightText(hintStr);
            genderView.setRightText(hintStr);
            sportView.setRightText(hintStr);
        }
        // The drink rows always start unset, whether or not a user is present.
        wineWeightView.setRightText(hintStr);
        wineDegreeView.setRightText(hintStr);
        // 根据标题设置对应的组件属性
        switch (titleType)
        {
        // Only the rows the chosen calculator reads are made visible here. Each branch mirrors the
        // checks the matching case in handleCalculate performs.
        case R.string.title_bmi:
            heightView.setVisibility(View.VISIBLE);
            weightView.setVisibility(View.VISIBLE);
            heightView.setShowMode("none");
            break;

        case R.string.title_fat_ratio:
            genderView.setVisibility(View.VISIBLE);
            genderView.setShowMode("none");
            heightView.setVisibility(View.VISIBLE);
            weightView.setVisibility(View.VISIBLE);
            ageView.setVisibility(View.VISIBLE);
            break;

        case R.string.title_metabolic_rate:
            genderView.setVisibility(View.VISIBLE);
            heightView.setVisibility(View.VISIBLE);
            weightView.setVisibility(View.VISIBLE);
            ageView.setVisibility(View.VISIBLE);
            genderView.setShowMode("none");
            break;

        case R.string.title_caloric_intake:
            genderView.setVisibility(View.VISIBLE);
            heightView.setVisibility(View.VISIBLE);
            weightView.setVisibility(View.VISIBLE);
            sportView.setVisibility(View.VISIBLE);
            genderView.setShowMode("none");
            break;

        case R.string.title_insulin:
            genderView.setVisibility(View.VISIBLE);
            heightView.setVisibility(View.VISIBLE);
            weightView.setVisibility(View.VISIBLE);
            bloodSugarLayout.setVisibility(View.VISIBLE);
            genderView.setShowMode("none");
            weightView.setShowMode("both");

            // 根据血糖单位设置 hint 信息
            AppSettings appSettings = AppSettings.getInstance(getApplicationContext());
            // The unit is read from settings only in this mode, so glucoseUnit keeps its mole
            // default for every other calculator.
            glucoseUnit = appSettings.getGlucoseUnit();
            bloodSugarEdit.setHint(hintText(glucoseUnit.getName()));

            // The mole unit gets one set of watcher arguments (1.1, 33.3, 1) and any other unit
            // gets another (20, 600, 0).
            if (glucoseUnit == GlucoseUnit.GLUCOSE_UNIT_MOLE) {
            	bloodSugarEdit.addTextChangedListener(new DecimalTextWatcher(bloodSugarEdit,glucoseUnit.getName(), 1.1f, 33.3f, 1));
            }else{
            	bloodSugarEdit.addTextChangedListener(new DecimalTextWatcher(bloodSugarEdit,glucoseUnit.getName(), 20f, 600f, 0));
            }
            bloodSugarEdit.setOnSelectionChanged(new SelectionChangeListener(bloodSugarEdit,glucoseUnit.getName()));
            break;

        case R.string.title_wine_heat:
            wineDegreeView.setVisibility(View.VISIBLE);
            wineWeightView.setVisibility(View.VISIBLE);
            break;

        case R.string.transfer_j_to_k:
            powerLayout.setVisibility(View.VISIBLE);
            foodWeightLayout.setVisibility(View.VISIBLE);
            // 设置千焦与食物重量输入框的提示和单位
            powerEdit.setHint(hintText("KJ"));
            // The power and food weight fields use the same watcher, selection and focus
            // listeners. Only the unit text and the second numeric argument differ between them.
            powerEdit.addTextChangedListener(new DecimalTextWatcher(powerEdit,"KJ", 1, 9999f, 0));
            powerEdit.setOnSelectionChanged(new SelectionChangeListener(powerEdit,"KJ"));
            powerEdit.setOnFocusChangeListener(new UnitFocusListener("KJ", 1, 9999f, false, null, null));
            foodWeightEdit.setHint(hintText("g"));
            foodWeightEdit.addTextChangedListener(new DecimalTextWatcher(foodWeightEdit, "g", 1, 999f, 0));
            foodWeightEdit.setOnSelectionChanged(new SelectionChangeListener(foodWeightEdit,"g"));
            foodWeightEdit.setOnFocusChangeListener(new UnitFocusListener("g", 1, 999f, false, null, null));
            // Looked up on the activity rather than on puView, which works because setContentView
            // has already run in onCreate.
            findViewById(R.id.line).setVisibility(View.VISIBLE);
            break;
        }
    }

    /**
     * 判断输入项是否为初始状态
     */
    private boolean isEmptyInput(String str) {
        // Text counts as not yet entered when it is null, empty, or exactly equal to the
        // R.string.input text.
        if (TextUtils.isEmpty(str))
        {
            return true;
        }
        else if (str.equals(getResources().getString(R.string.input)))
        {
            return true;
        } 
        else
        {
            return false;
        }
    }
    
    
    /**
     * 生成带单位的输入提示
     */
    private CharSequence hintText(String key) {
        // Hint for the edit fields: the input label in grey, followed by the unit in blue.
        return Html.fromHtml("<font color=#808080> "
                + getString(R.string.input)
                + "</font>"
                + "<font color=#4a89dc> "
                + key + "</font>");
    }
    
    /**
     * 酒量选择
     */
    private void showWineWeightDialog() {
        List<String> weightList = new ArrayList<String>();
        float weight = 0.5f;
        
        // Builds 110 entries: 0.5 to 9.5 in steps of 0.5 (19 entries), then whole numbers 10 to
        // 100 (91 entries). The steps of 0.5 are exact in float, so the switch at 10 is reached
        // exactly.
        while(weight < 101)
        {
            if(weight < 10)
            {
                weightList.add(NetworkUtils.round(weight));
                weight += 0.5;
            }
            else
            {
                weightList.add(String.valueOf((int)weight));
                weight += 1;
            }
        }
        // Always opens at position 0 ("0.5") with the "两" suffix, whatever amount is currently
        // shown.
        WheelColumn wheelColumn = new WheelColumn(weightList, 0, 1, "两");
        wheelDialog = new WheelDialog(this, wheelColumn, true, new WeightLiangResultListener(this));
        wheelDialog.show();
    }

    /**
     * 计算bmi
     */
    private float calculateBmi() {
        // Example: 175cm and 70kg give 70 * 10000 / 175 / 175 = 22.86. The cast makes the weight a
        // float before multiplying, so the divisions are not integer divisions.
        int height = Integer.parseInt(heightView.getRightText().replace("cm", ""));
        int weight = Integer.parseInt(weightView.getRightText().replace("kg", ""));
        return (float) weight * 10000 / height / height;
        
    }
    
    /**
     * 显示BMI结果
     */
    private void showBmi(float bmi) {
        float standardWeight;
        // Ideal weight is height squared times 20 or 22, divided by 10000. For 175cm that is 61.25
        // or 67.375.
        int height = Integer.parseInt(heightView.getRightText().replace("cm", ""));
        if(userInfo != null)
        {
            // This branch reads gender from userInfo, not from genderView. Gender code 2 uses 20,
            // while every other code, and a missing user, uses 22.
            if(userInfo.getGender()==2)
            {
                standardWeight = (float)(height * height  * 20.0 / (10000));
            }
            else
            {
                standardWeight = (float)(height * height  * 22.0 / (10000));
            }
        }
        else
        {
            standardWeight = (float)(height * height  * 22.0 / (10000));
        }
        // Rounding and parsing back makes the thresholds compare the displayed value rather than
        // the raw float.
        float result = Float.parseFloat(NetworkUtils.round(bmi));
        
        // Bands: below 18.5 thin, 18.5 to 24.9 normal, 30 and up fat. Anything between, such as
        // 24.95 or 29.9, falls to overweight in the last branch.
        if (result < 18.5) {
            showBmiResult(result, "#3bafda",
                    NetworkUtils.round(standardWeight), R.string.weight_thin,
                    R.string.bmi_thin_instruction);
        }else if (result >= 30) {
            showBmiResult(result, "#e9573f",
                    NetworkUtils.round(standardWeight), R.string.weight_fat,
                    R.string.bmi_fat_instruction);
        }
        else if(result >= 18.5 && result <= 24.9)
        {
            showBmiResult(result, "#8cc152",
                    NetworkUtils.round(standardWeight), R.string.weight_normal,
                    R.string.bmi_health_instruction);
        }
        else
        {
            showBmiResult(result, "#f6bb42",
                    NetworkUtils.round(standardWeight), R.string.weight_overweight,
                    R.string.bmi_overweight_instruction);
        }
        resultLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 检查所需项是否为空
     */
    private boolean checkRequiredInput(int type) {
        // Returns true when the row is missing, after showing a toast and opening the matching
        // picker, screen or keyboard. Callers treat true as a reason to stop.
        boolean result = false;
        switch (type)
        {
        case checkGender:
            if (isEmptyInput(genderView.getRightText()))
            {
                ToastUtils.showToast(getApplicationContext(),
                        R.string.select_gender_tips, ToastUtils.DNUSHORT);
                showGenderDialog();
                result = true;
            }
            break;
        case checkHeight:
            if (isEmptyInput(heightView.getRightText()))
            {
                ToastUtils.showToast(getApplicationContext(),
                        R.string.select_height_tips, ToastUtils.DNUSHORT);
                // The positions 120, 50 and 29 are passed straight to the wheel. onClick instead
                // derives its positions with initialIndex.
                showWheelPicker(50, 230, 120, "cm",
                        new BodyHeightResultListener(this));
                result = true;
            }
            break;
        case checkWeight:
            if (isEmptyInput(weightView.getRightText()))
            {
                ToastUtils.showToast(getApplicationContext(),
                        R.string.select_weight_tips, ToastUtils.DNUSHORT);
                showWheelPicker(10, 200, 50, "kg",
                        new BodyWeightResultListener(this));
                result = true;
            }
            break;
        case checkAge:
            if (isEmptyInput(ageView.getRightText()))
            {
                ToastUtils.showToast(getApplicationContext(),
                        R.string.select_ages_tips, ToastUtils.DNUSHORT);
                Calendar targetCalendar = Calendar.getInstance();
                // The age wheel runs from 1 up to the current year minus 1900.
                int selectedAge = targetCalendar.get(Calendar.YEAR) - 1900;
                showWheelPicker(1, selectedAge, 29, "",
                        new IntValueResultListener(this));
                result = true;
            }
            break;
        case checkSport:
            if (isEmptyInput(sportView.getRightText()))
            {
                ToastUtils.showToast(getApplicationContext(),
                        R.string.select_sport_tips, ToastUtils.DNUSHORT);
                // Request code 1 is the one onActivityResult handles to fill the sport row.
                startActivityForResult(new Intent(this,
                        UserPhysicalActivity.class), 1);
                result = true;
            }
            break;
        case checkBloodSugar:
            // The unit name is stripped first, so a field holding only the unit counts as empty.
            if (isEmptyInput(bloodSugarEdit.getText().toString().replace(glucoseUnit.getName(), "")))
            {
                ToastUtils.showToast(getApplicationContext(),
                        R.string.input_blood_sugar_tips, ToastUtils.DNUSHORT);
                bloodSugarEdit.requestFocus();
                // Moves the cursor to the end when the field has text, and skips this when it is
                // empty.
                if (bloodSugarEdit.getText().length() > 0)
                {
                    bloodSugarEdit.setSelection(bloodSugarEdit.length());
                }
                // SHOW_FORCED asks the input method to show the keyboard right after focus moves.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(bloodSugarEdit,
                        InputMethodManager.SHOW_FORCED);
                result = true;
            }
            break;
        case checkWineWeight:
            if (isEmptyInput(wineWeightView.getRightText()))
            {
                ToastUtils.showToast(getApplicationContext(),
                        R.string.input_wine_weight_tips, ToastUtils.DNUSHORT);
                showWineWeightDialog();
                result = true;
            }
            break;
        case checkPower:
            if (isEmptyInput(powerEdit.getText().toString().replace("KJ", "")))
            {
                ToastUtils.showToast(getApplicationContext(),
                        R.string.input_kj_tips, ToastUtils.DNUSHORT);
                powerEdit.requestFocus();
                if (powerEdit.getText().length() > 0)
                {
                    powerEdit.setSelection(powerEdit.length());
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(powerEdit, InputMethodManager.SHOW_FORCED);
                result = true;
            }
            break;
        case checkWineDegree:
            if (isEmptyInput(wineDegreeView.getRightText()))
            {
                ToastUtils.showToast(getApplicationContext(),
                        R.string.input_degree_tips, ToastUtils.DNUSHORT);
                // Position 0 selects the first entry, "1", of the 1 to 100 degree list.
                showWheelPicker(1, 100, 0, "°",
                        new WineDegreePromptResultListener(this));
                result = true;
            }
            break;

        case checkFoodWeight:
            if (isEmptyInput(foodWeightEdit.getText().toString().replace("g", "")))
            {
                ToastUtils.showToast(getApplicationContext(),
                 R.string.input_weight_tips, ToastUtils.DNUSHORT);
                foodWeightEdit.requestFocus();
                if (foodWeightEdit.getText().length() > 0)
                {
                    foodWeightEdit.setSelection(foodWeightEdit.length());
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(foodWeightEdit, InputMethodManager.SHOW_FORCED);
                result = true;
            }
            break;
        }
        return result;
    }

    /**
     * 计算胰岛素
     */
    private String calculateInsulin() {
        // Height and weight need integer text after their suffix is removed. The blood sugar field
        // may hold a decimal, so it is parsed as a float.
        int height = Integer.parseInt(heightView.getRightText().replace("cm", ""));
        int weight = Integer.parseInt(weightView.getRightText().replace("kg", ""));
        String genderStr = genderView.getRightText();
        int gender = genderStr.equals
                (getString(R.string.man)) ? 1 : 0;
        float bloodSugar = Float.parseFloat(bloodSugarEdit.getText().toString().replace(glucoseUnit.getName(), ""));
        // The coefficient is 13.2 unless the gender row reads man, in which case it is 14.3.
        float k = 13.2f;
        // 男性
        if (gender == 1)
        {
            k = 14.3f;
        }

        // 换算为单位为 mmol/L 的数据
        if (glucoseUnit == GlucoseUnit.GLUCOSE_UNIT_MG)
        {
            // Example: 180 in the mg unit becomes 10 before the formula uses it.
            bloodSugar /= 18;
        }

        // Example: man, 175cm, 70kg, blood sugar 10. Then 70 / (14.3 * 1.75) = 2.797, minus 1.75
        // gives 1.047, times 2 times (10 - 5) gives 10.47U.
        float insulin = (float) (weight / (k * (height / 100f)) - (height / 100f)) * 2
                * (bloodSugar - 5);
        // A blood sugar below 5 makes the product negative, and the result is reported as 0U.
        if (insulin < 0)
        {
            return "0U";
        }
        return NetworkUtils.round(insulin) + "U";
    }

    /**
     * 显示胰岛素
     */
    private void showInsulin() {
        String result = colorText(calculateInsulin(), "#4a89dc", true);
        resultText.setText(Html.fromHtml(getString(R.string.insulin_result,result)));
        resultLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 计算酒热量
     */
    private float calculateWineCalorie() {
        // Example: 40° and 2两 give a weight of 100, and 40 * 100 * 0.8 * 7 / 100 = 224.
        int degree = Integer.parseInt(wineDegreeView.getRightText().replace("°",
                ""));
        // The amount in 两 is multiplied by 50 before it enters the formula.
        float weight = Float.parseFloat(wineWeightView.getRightText().replace("两",
                "")) * 50;
        return (float) (degree * weight * 0.8 * 7.0 / 100.0);
    }
    
    /**
     * 计算酒精量
     */
    private String calculateWineAlcohol() {
        int degree = Integer.parseInt(wineDegreeView.getRightText().replace("°", ""));
        // Example: 40° gives 20 / 0.4 * 0.8 / 50 = 0.8. This depends only on the degree, not on
        // the amount chosen.
        float alcohol = (float) (20f / (degree / 100f) * 0.8 / 50.0);
        // Gender comes from userInfo rather than genderView. Code 2 halves the result, so 0.8
        // becomes 0.4.
        if(userInfo!= null && userInfo.getGender() == 2){
        	alcohol = alcohol/2;
        }
        return NetworkUtils.round(alcohol);
    }

    /**
     * 显示酒热量结果
     */
    private void showWineHeat() {
        // calculateWineCalorie is evaluated three times from the same row text. The second and
        // third lines divide it by 3.74 and 2.86; for 224 that gives 59.89 and 78.32.
        String result1 = colorText(NetworkUtils.round
                (calculateWineCalorie()) + getString(R.string.zero_k), "#4a89dc",true);
        String result2 = colorText(NetworkUtils.round
                (calculateWineCalorie()/3.74f) + getString(R.string.unit_food), "#4a89dc",true);
        String result3 = colorText(NetworkUtils.round
                (calculateWineCalorie()/2.86f) + getString(R.string.unit_food), "#4a89dc",true);
        String result4 = colorText(calculateWineAlcohol()+"两","#4a89dc",true);
        resultText.setText(Html.fromHtml(getString(R.string.wine_heat_result,result1 ,result2,result3,result4)));
        resultLayout.setVisibility(View.VISIBLE);
    }
    
    /**
     * 千焦兑换千卡
     */
    private void showKjToCal() {
        // foodWeightStr holds the food weight in grams. Both fields must be whole numbers once the
        // unit is removed, or parseInt throws.
        String foodWeightStr = foodWeightEdit.getText().toString().trim().replace("g", "");
        // Unlike the food weight text, this string is not trimmed before the "KJ" suffix is
        // removed.
        String powerStr = powerEdit.getText().toString().replace("KJ", "");
        float foodWeight =  Integer.parseInt(foodWeightStr);
        float power =  Integer.parseInt(powerStr);
        // Example: 1000 KJ and 200 g give 200 * (1000 * 0.2389) / 100 = 477.8.
        float total = foodWeight * (power * 0.2389f) / 100;
        
        String result1 = colorText(NetworkUtils.round
                (total) + getString(R.string.zero_k), "#4a89dc",true);
        String result2 = colorText(NetworkUtils.round
                (total/3.74f) + getString(R.string.unit_food), "#4a89dc",true);
        String result3 = colorText(NetworkUtils.round
                (total/2.86f) + getString(R.string.unit_food), "#4a89dc",false);

        resultText.setText(Html.fromHtml(getString(R.string.kj_to_cal_result,result1 ,result2,result3)));
        resultLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 基础代谢率
     */
    private String calculateMetabolicRate() {
        // Example for a man of 70kg, 175cm and age 30: 66 + 959 + 875 - 204 = 1696. A woman with
        // the same inputs gets 655 + 672 + 297.5 - 141 = 1483.5.
        int height = Integer.parseInt(heightView.getRightText().replace("cm", ""));
        int weight = Integer.parseInt(weightView.getRightText().replace("kg", ""));
        int age = Integer.parseInt(ageView.getRightText());
        String genderStr = genderView.getRightText();
        int gender = genderStr.equals(getString(R.string.man))?1:0;
        float metabolicRate;
        if (gender == 1)
        {
            metabolicRate = (float) (66f + 13.7f * weight + 5f * height - 6.8 * age);
        } 
        else
        {
            metabolicRate = (float) (655 + 9.6 * weight + 1.7 * height - 4.7 * age);
        }
        // The returned text already carries its unit, so showMetabolicRate only colors it.
        return NetworkUtils.round(metabolicRate) + "千卡";
    }
    
    /**
     * 显示基础代谢率
     */
    private void showMetabolicRate() {
        String result1 = colorText(calculateMetabolicRate(), "#4a89dc",true);
        resultText.setText(Html.fromHtml(getString(R.string.metabolic_rate_result,result1)));
        resultLayout.setVisibility(View.VISIBLE);
    }
    
    /**
     * 显示体脂率
     */
    private void showFatRatio() {
        // Body fat is derived from calculateBmi, so the height and weight rows must parse as they
        // do for BMI.
        float bmi = calculateBmi();
        float fatRatio = bodyFatPercent(bmi);
        String result2 = getString(R.string.title2_content2);
        String gender = genderView.getRightText().trim();
        // A man gets content1 below 15, content3 above 18 and content2 from 15 to 18. A woman uses
        // 25 and 28 instead. With the 18.13 from the bodyFatPercent example, a man gets content3.
        if(gender.equals(getString(R.string.man)))
        {
            if(fatRatio < 15)
            {
                result2 = getString(R.string.title2_content1);
            }
            else if(fatRatio > 18)
            {
                result2 = getString(R.string.title2_content3);
            }
        }
        else
        {
            if(fatRatio < 25)
            {
                result2 = getString(R.string.title2_content1);
            }
            else if(fatRatio > 28)
            {
                result2 = getString(R.string.title2_content3);
            }
        }
        
        // The percent sign is appended after rounding, and the value is colored blue with a
        // trailing break.
        String title = colorText(NetworkUtils.round(fatRatio)
                + "%", "#4a89dc", true);
        String result3 = colorText(result2, "#4a89dc", false);
        resultText.setText(Html.fromHtml(getString(R.string.fat_ratio_result,title,result3)));
        resultLayout.setVisibility(View.VISIBLE);
    }
    
    /**
     * 每日摄取量
     */
    private void showCaloricIntake() {
        // Rows are sport levels and columns are BMI bands. The band index is at most 2 and the
        // sport level at most 3 for this table.
        int[][] rateArray = new int[4][3];
        rateArray[0] = new int[]{25,20,15};
        rateArray[1] = new int[]{35,30,25};
        rateArray[2] = new int[]{40,35,30};
        rateArray[3] = new int[]{45,40,35};
        int type = 0;
        int rate;
        float bmi = calculateBmi();
        float dailyRequired;
        // Bands: below 18.5 is 0, below 23.95 is 1, and anything higher is 2.
        if(bmi < 18.5)
        {
            type = 0;
        }
        else if(bmi < 23.95)
        {
            type = 1;
        }
        else
        {
            type = 2;
        }
        int height = Integer.parseInt(heightView.getRightText().replace("cm", ""));
        String genderStr = genderView.getRightText();
        int gender = genderStr.equals(getString(R.string.man)) ? 1 : 0;
        String key = sportView.getRightText();
        int level = 0;
        // The level is the index of the first sport entry starting with the shown label. It stays
        // 0 when the label is empty or nothing matches.
        if (!TextUtils.isEmpty(key))
        {
            String[] sportArray = getResources().getStringArray(R.array.user_sports_type);
            for (int i = 0; i < sportArray.length; i++)
            {
                if (sportArray[i].startsWith(key))
                {
                    level = i;
                    break;
                }
            }
        }
        rate = rateArray[level][type];
        // Example: a man at 175cm with BMI 22.86 (band 1) and sport level 1 gets rate 30, so 30625
        // * 22 / 10000 * 30 = 2021.25.
        if(gender == 1)
        {
            dailyRequired = height * height * 22 / 10000.0f * rate; 
        }
        else
        {
            dailyRequired = height * height * 20 / 10000.0f * rate; 
        }
        String dailyRequiredStr = colorText(NetworkUtils.round(dailyRequired) + getString(R.string.zero_k), "#4a89dc", true);
        // Meals are split 20%, 40% and 40%, so 2021.25 becomes 404.25, 808.5 and 808.5.
        String divide1 = colorText(NetworkUtils.round(dailyRequired * 0.2f) + getString(R.string.zero_k), "#4a89dc", false);
        String divide2 = colorText(NetworkUtils.round(dailyRequired * 0.4f) + getString(R.string.zero_k), "#4a89dc", false);
        String divide3 = colorText(NetworkUtils.round(dailyRequired * 0.4f) + getString(R.string.zero_k), "#4a89dc", false);
        String result2 = getString(R.string.food_divide_result, divide1 , divide2, divide3);
        resultText.setText(Html.fromHtml(getString(R.string.caloric_intake_result,dailyRequiredStr,result2)));
        resultLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hidSoftToRun() {
        // Moves focus to the visible input layout: the power layout in the kilojoule mode,
        // otherwise the blood sugar layout in the insulin mode.
        if (powerLayout.getVisibility() == View.VISIBLE){
            powerLayout.requestFocus();
        }else if (bloodSugarLayout.getVisibility() == View.VISIBLE){
            bloodSugarLayout.requestFocus();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent leaves the sport row unchanged.
        if (data != null)
        {
            Bundle bundle = data.getExtras();
            int sport;
            switch (requestCode)
            {
            case 1:
                sport = bundle.getInt("sport");
                // The returned sport is used directly as an array index, while onClick sends the
                // index plus one. Negative values are ignored.
                if (sport > -1)
                {
                    // 运动方式
                    String[] sportArray = getResources().getStringArray(
                            R.array.user_sports_type);
                    String s = sportArray[sport].split("\\|")[0];
                    sportView.setRightText(s);
                }
                break;
            }
        }
    }

    public void onClick(View view) {
        switch (view.getId())
        {
        case R.id.iwt_gender:
            showGenderDialog();
            break;
        case R.id.iwt_height:
        	// Height picker spans 50 to 230 cm and defaults to 160, which is position 110 when the
        	// row is unset.
        	int fromValue = 50;
        	int toValue = 230;
        	int defaultHeight = 160;
        	
            int height = initialIndex(heightView, fromValue, defaultHeight, "cm");
            showWheelPicker(fromValue, toValue, height, "cm",
                    new HeightResultListener(this));
            break;
        case R.id.iwt_weight:
        	int minWeight = 10;
        	int maxWeight = 200;
        	// Weight picker spans 10 to 200 kg and defaults to 60, which is position 50 when the
        	// row is unset.
        	int defaultWeight = 60;
        	
            int weight = initialIndex(weightView, minWeight, defaultWeight, "kg");
            showWheelPicker(minWeight, maxWeight, weight, "kg",
                    new WeightResultListener(this));
            break;
        case R.id.iwt_age:
        	int defaultAge = 30;
            // The age text has no suffix, so the key is empty. An unset age defaults to 30, which
            // is position 29.
            int age = initialIndex(ageView, 1, defaultAge, "");
            Calendar targetCalendar = Calendar.getInstance();
            int maxAge = targetCalendar.get(Calendar.YEAR) - 1900;
            showWheelPicker(1, maxAge, age, "",
                    new CountResultListener(this));
            break;
        case R.id.iwt_sport:
            int sport;
            Intent intent = new Intent(this, UserPhysicalActivity.class);
            // 获取已经存在的值
            String key = sportView.getRightText();
            // Preselects the current sport by sending its array index plus one as the "sport"
            // extra. An unmatched label sends no extra.
            if (!TextUtils.isEmpty(key))
            {
                String[] sportArray = getResources().getStringArray(
                        R.array.user_sports_type);
                for (int i = 0; i < sportArray.length; i++)
                {
                    if (sportArray[i].startsWith(key))
                    {
                        sport = i + 1;
                        intent.putExtra("sport", sport);
                        break;
                    }
                }
            }
            // Uses the same request code 1 that checkRequiredInput uses, so both paths update the
            // row through onActivityResult.
            startActivityForResult(intent, 1);
            break;
        case R.id.iwt_wine_degree:
            // defaultWineDegree of 1 with minValue 1 gives index 0, i.e. 1°, when no degree is set.
            int degree = initialIndex(wineDegreeView, 1, defaultWineDegree, "°");
            showWheelPicker(1, 100, degree, "°",
                    new WineDegreeResultListener(this));
            break;
        case R.id.iwt_wine_weight:
            // Reuses the same dialog that checkRequiredInput opens, which always starts at the
            // first amount.
            showWineWeightDialog();
            
            break;
        case R.id.calculate:
            // Runs the calculator chosen in onCreate. When titleType matched no case, nothing
            // happens.
            handleCalculate(titleType);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent so the same root can be passed to bindViews for its lookups.
        View puView = LayoutInflater.from(this).inflate(R.layout.activity_tools_detail, null);
        setContentView(puView);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            titleType = bundle.getInt("title");
            setTitle(getString(titleType));
        } 
        else
        {
            // finish does not return from onCreate, so the rest of this method still runs with
            // titleType 0.
            this.finish();
        }
        AppContext application = (AppContext) getApplicationContext();
        User activeUser = application.getActiveUser();
        
        if (activeUser != null)
        {
            // The profile is looked up by the active user's serial number and must be loaded
            // before bindViews, which reads it to prefill the rows.
            userInfo = UserDataManager.getInstance(application)
                    .getUserInfoBySn(activeUser.getSn());
        }
        // Must run after titleType and userInfo are set, since bindViews uses both to choose and
        // fill the visible rows.
        bindViews(puView);
    }
}
