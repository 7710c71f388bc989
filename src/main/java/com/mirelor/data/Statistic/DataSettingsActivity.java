/*
 * Lets a user view and edit glucose and diastatic targets next to recommended ranges. onCreate
 * finds the views, and loadData reads the unit, active user, DAO and a cloned ModelDataSettings
 * from the intent extras. For a logged-in user, onResume may swap that object for defaults, looks
 * up the recommended range for the user's group, and fills the labels and, on the first pass only,
 * the edit boxes. Two inner TextWatcher classes trim or clamp entries as they are typed.
 * saveSettings writes a settings object flagged modified, returns it in the result intent,
 * finishes, and sends a sync event.
 */
package com.mirelor.data.Statistic;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.ActionRouter;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.DataRecordDao;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.glucose.GlucoseStandard;
import com.mirelor.foodsport.db.FoodSportDbManager2;
import com.mirelor.foodsport.db.model.GlucoseUnit;
import com.mirelor.sync.SyncEvents;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.interf.UserHelper;

/**
 * 指标目标
 */
public class DataSettingsActivity extends BaseActivity {
    /**
     * Working copy of the targets: loadData sets it to a clone of the intent extra,
     * prepareSettings may replace it with defaults, and saveSettings puts it into the result
     * intent.
     */
    ModelDataSettings settings;
    /** 单位转换用 */
    GlucoseUnit glucoseUnit;
    // 系统全局变量
    private AppContext appContext;
    // 当前登录的用户
    private User activeUser;
    /**
     * Obtained in loadData; saveSettings writes through it.
     */
    private DataRecordDao database;
    /**
     * Recommended ranges for the user's group, set in prepareSettings and read only by
     * showRecommendValues.
     */
    private GlucoseStandard targetRange;
    // 输入框是否已填充并添加监听
    private boolean editsFilled;

    // 用户信息视图
    private View userInfoView;

    /**
     * Message inside userInfoView; refreshUserInfoTip sets either the login text or the profile
     * text.
     */
    private TextView errorText;

    private TextView diastaticRecommendView;

    private TextView emptyStomachRecommendView;

    private TextView beforeMealRecommendView;

    private TextView afterMealRecommendView;

    private TextView sleepRecommendView;

    private TextView dawnRecommendView;

    private TextView tipView;

    /**
     * Each min/max pair below holds one target range; showRecommendValues gives every box its own
     * GlucoseInputWatcher and the unit-dependent input type.
     */
    EditText beforeMealMinEdit;

    EditText beforeMealMaxEdit;

    EditText afterMealMinEdit;

    EditText afterMealMaxEdit;

    EditText sleepMinEdit;

    EditText sleepMaxEdit;

    EditText dawnMinEdit;

    EditText dawnMaxEdit;

    EditText emptyStomachMinEdit;

    EditText emptyStomachMaxEdit;

    // 血糖浓度值输入监听器
    class GlucoseInputWatcher implements TextWatcher {
        /**
         * Four characters, or three when the dot is the second character. For example, "12.5" is
         * allowed, while typing "1.25" with the cursor at the end is cut back to "1.2".
         */
        private static final int MAX_LENGTH = 4;
        /**
         * Set by onTextChanged, which TextWatcher calls before afterTextChanged, so its length
         * here is the new text's length.
         */
        private CharSequence text;
        private EditText editText;
        private int selectionStart;
        private int selectionEnd;
        
        public GlucoseInputWatcher(EditText _editText) {
            this.editText = _editText;
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            text = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // With the cursor after the character just typed, the delete below removes exactly
            // that character. With a selection, it removes from one before the selection start to
            // the selection end.
            selectionStart = editText.getSelectionStart();
            selectionEnd = editText.getSelectionEnd();
            String tmp = s.toString().trim();
            int maxLength = MAX_LENGTH;
            //小数点在第二位时，最大长度减一
            if (tmp != null && tmp.indexOf('.') == 1) maxLength = MAX_LENGTH - 1;

            if (text.length() > maxLength) {
                s.delete(selectionStart - 1, selectionEnd);
                // setTextKeepState writes the edited text back while keeping the cursor position.
                editText.setTextKeepState(s);
            } else {
                try {
                    // Float.valueOf throws NumberFormatException on empty text or a lone dot,
                    // which sends control to the catch below.
                    float value = Float.valueOf(tmp);
                    // The entry passes through DataCommon.convertToMMOLValue before the comparison
                    // with 33.34. Above that, the box is overwritten with 33.34 formatted by
                    // formatDataValueNoHL. Replacing s re-enters this watcher, and the new text no
                    // longer exceeds the limit, so the recursion ends there.
                    if (Float.compare(DataCommon.convertToMMOLValue(DataSettingsActivity.this, value), 33.34f)
                            > 0) {
                        tmp = DataCommon.formatDataValueNoHL(DataSettingsActivity.this, 33.34f);
                        s.replace(0, s.length(), tmp);
                        editText.setTextKeepState(s);
                        return;
                    } 
                    // Only for GLUCOSE_UNIT_MOLE, text that starts with a dot, starts with "0.",
                    // or starts with "1.0" is replaced by "1.1". For example, ".5" has the dot at
                    // index 0 and "0.5" has a leading '0' before it, so both become "1.1". "1.5"
                    // and "10.2" are left alone, and "1." stays because it is shorter than three
                    // characters.
                    if(glucoseUnit == GlucoseUnit.GLUCOSE_UNIT_MOLE && tmp.length()>0){
                     //分离整型和小数部分
                       int _index =tmp.indexOf('.');
                       char _part = tmp.charAt(0);
                       boolean flag = false;
                       if(_index >= 0){
                           if(_index == 0){
                               flag = true;
                           } else if(_index == 1 && _part == '0'){
                               flag = true;
                           } else if(tmp.length() >=3 && _index == 1 && _part == '1' && tmp.charAt(2) == '0'){
                               flag = true;
                           }
                           if(flag){
                               tmp = String.valueOf(1.1f);
                               s.replace(0, s.length(), tmp);
                               editText.setTextKeepState(s);
                               return;
                           }
                       }
                    }
                } catch (NumberFormatException ex) {
                    // A lone dot cannot be parsed, so it is caught here and also becomes "1.1", in
                    // any unit. Other text that cannot be parsed, such as an empty box, is left as
                    // typed.
                    if(tmp != null && tmp.equals(".")){
                        tmp = String.valueOf(1.1f);
                        s.replace(0, s.length(), tmp);
                        editText.setTextKeepState(s);
                    }
                }
            }
        }
    }

    //糖化血红蛋白值输入监听器
    class DiastaticInputWatcher implements TextWatcher {
        /**
         * Uses the same length rule as GlucoseInputWatcher, but with a plain cap and no unit
         * conversion. For example, "100" passes the length check, parses above 99.9, and is
         * replaced.
         */
        private static final int MAX_LENGTH = 4;
        private static final float MAX_VALUE = 99.9f;
        private CharSequence text;
        private int selectionStart;
        private int selectionEnd;
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            text = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads diastaticEdit directly rather than a constructor argument, so an instance only
            // works for that box.
            selectionStart = diastaticEdit.getSelectionStart();
            selectionEnd = diastaticEdit.getSelectionEnd();
            int maxLength = MAX_LENGTH;
            String tmp = s.toString().trim();
            //小数点在第二位时，最大长度减一
            if (tmp != null && tmp.indexOf('.') == 1) maxLength = MAX_LENGTH - 1;
            if (text.length() > maxLength) {
                s.delete(selectionStart - 1, selectionEnd);
                diastaticEdit.setTextKeepState(s);
            } else {
                try {
                    float value = Float.valueOf(tmp);
                    if (Float.compare(value, MAX_VALUE) > 0) {
                        // Concatenating the float gives "99.9". The replace re-enters this
                        // watcher, which then finds the value equal to the cap and leaves it.
                        tmp = MAX_VALUE + "";
                        s.replace(0, s.length(), tmp);
                        diastaticEdit.setTextKeepState(s);
                    }
                } catch (NumberFormatException ignored) {
                    Logger.printThrowable(ignored);
                }
            }
        }
    }

    /**
     * Assigned in findViews; DiastaticInputWatcher reads it through the enclosing instance.
     */
    EditText diastaticEdit;

    /**
     * 将血糖范围数据制造为带分隔符的字符串
     * 
     * @param low 范围低值
     * @param high 范围高值
     * @return 返回以“-”分隔的字符串
     */
    private String formatRange(float low, float high) {
        // Each bound is formatted on its own, so the label shows both ends in the current unit's
        // format, joined by a hyphen.
        return DataCommon.formatDataValueNoHL(DataSettingsActivity.this, low) + "-"
                + DataCommon.formatDataValueNoHL(DataSettingsActivity.this, high);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The unit, user and DAO are set here during onCreate, before onResume runs
        // prepareSettings and showRecommendValues, which read them.
        appContext = (AppContext) getApplicationContext();
        // 获取血糖浓度单位
        glucoseUnit = DataCommon.getDataUnit(DataSettingsActivity.this);
        activeUser = appContext.getActiveUser();
        //标记已进入指标目标设置页
        if(activeUser!=null){
            // Records, under the user's serial, that this page was opened, whether or not anything
            // is saved.
            AppSettings.getInstance(this).setIsSetTarget(activeUser.getSn(),true);
        }
        database = DataRecordDao.getInstance(DataSettingsActivity.this);
        // Without extras, or without a "data_settings" parcelable, settings stays null and
        // prepareSettings builds defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            settings = bundle.getParcelable("data_settings");
            //clone对象，防止被修改
            if(settings!=null){
                try {
                    // Edits go to a copy rather than the unpacked extra, and the copy starts
                    // unmodified. If cloning fails, settings keeps the unpacked object with its
                    // flag as received.
                    settings = (ModelDataSettings) settings.clone();
                    settings.setModified(false);//重置用户修改标识
                }catch (CloneNotSupportedException ignored){
                    Logger.printThrowable(ignored);
                }
            }
        }
    }

    /**
     * 验证单个输入框
     */
    final boolean validateSingle(final EditText edit) {
        // Fails when the text is empty or parses to zero or less; in that case it focuses the box
        // and shows the tip3 error. Text that cannot be parsed leaves value at 0 and so fails the
        // same way. For example, "abc" gives false and "5" gives true.
        String tmp = edit.getText().toString();
        float value = 0;
        if (StringUtils.isEmpty(tmp)) {
            edit.requestFocus();
            edit.setError(getString(R.string.settings_target_error_tip3));
            return false;
        }
        try {
             value = Float.valueOf(tmp);
        } catch (NumberFormatException ignored) {
            Logger.printThrowable(ignored);
        }
        if (Float.compare(value, 0) <= 0) {
            edit.requestFocus();
            edit.setError(getString(R.string.settings_target_error_tip3));
            return false;
        }
        return true;
    }

    /**
     * 验证范围
     * 
     * @param minEdit 输入范围小值的输入框
     * @param maxEdit 输入范围大值的输入框
     * @return 如果验证通过返回true，否则false
     */
    boolean validateRange(final EditText minEdit, final EditText maxEdit) {
        // Checks run in order: min empty, max empty, min rejected by DataCommon.validateValue, max
        // rejected, then min not below max. The first failure focuses that box, sets its error and
        // returns false. Text that cannot be parsed is judged by validateValue as 0.
        String tmp = minEdit.getText().toString();
        float low = 0, high = 0;
        if (StringUtils.isEmpty(tmp)) {
            minEdit.requestFocus();
            minEdit.setError(DataCommon.getValueErrorMessage(DataSettingsActivity.this));
            return false;
        } else {
            tmp = maxEdit.getText().toString();
            if (StringUtils.isEmpty(tmp)) {
                maxEdit.requestFocus();
                maxEdit.setError(DataCommon.getValueErrorMessage(DataSettingsActivity.this));
                return false;
            }
        }
        try {
            low = Float.valueOf(minEdit.getText().toString());
        } catch (NumberFormatException ignored) {
            Logger.printThrowable(ignored);
        }
        if (!DataCommon.validateValue(DataSettingsActivity.this, low)) {
            minEdit.requestFocus();
            minEdit.setError(DataCommon.getValueErrorMessage(DataSettingsActivity.this));
            return false;
        } else {
            try {
                high = Float.valueOf(maxEdit.getText().toString());
            } catch (NumberFormatException ignored) {
                Logger.printThrowable(ignored);
            }
            if (!DataCommon.validateValue(DataSettingsActivity.this, high)) {
                maxEdit.requestFocus();
                maxEdit.setError(DataCommon.getValueErrorMessage(DataSettingsActivity.this));
                return false;
            } else if (Float.compare(low, high) >= 0) {
                maxEdit.requestFocus();
                maxEdit.setError(getString(R.string.data_low_great_high_error_message));
                return false;
            }
        }
        return true;
    }


    /**
     * 准备设置信息，如果Intent没有传递或需要重置默认值，则使用默认的配置。
     */
    private void prepareSettings() {
        // 如果没有取到参数，或者用户选择重置设置，则新建对象
        if (settings == null || (!settings.isUserModify() && !settings.isModified())) {
            // A passed-in object is kept only when isUserModify or isModified is true. On the
            // first resume after a successful clone, isModified is false, so isUserModify decides.
            // Defaults come from the ModelDataSettings constructor, with uid set to the active
            // user's serial.
            settings = new ModelDataSettings(appContext);
            settings.setModified(false);// 重置用户修改标识
            // activeUser must not be null here; onResume calls this only when it is set.
            settings.setUid(activeUser.getSn());
        }
        // Looked up on every call rather than cached, from the group UserHelper reports for the
        // user's serial.
        targetRange = GlucoseStandard.getByGroup(UserHelper.getUserGroup(DataSettingsActivity.this, activeUser.getSn()));// 默认使用该用户所在血糖分组的目标范围
    }

    /**
     * 显示推荐值
     */
    private void showRecommendValues() {
        // Needs settings and targetRange from prepareSettings. Fills the recommendation texts, and
        // only on the first call fills the edit boxes and adds a watcher to each box.
        diastaticRecommendView.setText(String.valueOf(targetRange.getAnalogSugar()) + "%");
        beforeMealRecommendView.setText(formatRange(targetRange.getBeforeMealLow(), targetRange.getBeforeMealHigh()));
        afterMealRecommendView.setText(formatRange(targetRange.getAfterMealLow(), targetRange.getAfterMealHigh()));
        sleepRecommendView.setText(formatRange(targetRange.getBeforeSleepLow(), targetRange.getBeforeSleepHigh()));
        dawnRecommendView.setText(formatRange(targetRange.getBeforeDawnLow(), targetRange.getBeforeDawnHigh()));
        emptyStomachRecommendView.setText(formatRange(targetRange.getEmptyStomachLow(), targetRange.getEmptyStomachHigh()));

        // The flag stops later resumes from overwriting what the user typed and from adding a
        // second watcher to each box.
        if (editsFilled) return;
        editsFilled = true;
        // The text is set before the watcher is attached, so this initial value is not trimmed or
        // clamped.
        diastaticEdit.setText(settings.getDiastatic() + "");
        diastaticEdit.addTextChangedListener(new DiastaticInputWatcher());
        // 根据血糖单位设置输入类
        int inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        // For GLUCOSE_UNIT_MG the decimal flag is dropped, so the number keyboard offers no dot;
        // every other unit allows decimals.
        if (glucoseUnit == GlucoseUnit.GLUCOSE_UNIT_MG) {
            inputType = InputType.TYPE_CLASS_NUMBER;
        }
        // Each box follows the same order of text, then watcher, then input type. Values go
        // through formatDataValueNoHL, the same formatter the recommendation labels use.
        beforeMealMinEdit.setText(DataCommon.formatDataValueNoHL(DataSettingsActivity.this,
                settings.getLowBeforeMeal()));
        beforeMealMinEdit.addTextChangedListener(new GlucoseInputWatcher(beforeMealMinEdit));
        beforeMealMinEdit.setInputType(inputType);
        beforeMealMaxEdit.setText(DataCommon.formatDataValueNoHL(DataSettingsActivity.this,
                settings.getHighBeforeMeal()));
        beforeMealMaxEdit.addTextChangedListener(new GlucoseInputWatcher(beforeMealMaxEdit));
        beforeMealMaxEdit.setInputType(inputType);
        afterMealMinEdit.setText(DataCommon.formatDataValueNoHL(DataSettingsActivity.this,
                settings.getLowAfterMeal()));
        afterMealMinEdit.addTextChangedListener(new GlucoseInputWatcher(afterMealMinEdit));
        afterMealMinEdit.setInputType(inputType);
        afterMealMaxEdit.setText(DataCommon.formatDataValueNoHL(DataSettingsActivity.this,
                settings.getHighAfterMeal()));
        afterMealMaxEdit.addTextChangedListener(new GlucoseInputWatcher(afterMealMaxEdit));
        afterMealMaxEdit.setInputType(inputType);
        sleepMinEdit.setText(DataCommon.formatDataValueNoHL(DataSettingsActivity.this,
                settings.getLowNight()));
        sleepMinEdit.addTextChangedListener(new GlucoseInputWatcher(sleepMinEdit));
        sleepMinEdit.setInputType(inputType);
        sleepMaxEdit.setText(DataCommon.formatDataValueNoHL(DataSettingsActivity.this,
                settings.getHighNight()));
        sleepMaxEdit.addTextChangedListener(new GlucoseInputWatcher(sleepMaxEdit));
        sleepMaxEdit.setInputType(inputType);
        dawnMinEdit.setText(DataCommon.formatDataValueNoHL(DataSettingsActivity.this, settings.getLowDawn()));
        dawnMinEdit.addTextChangedListener(new GlucoseInputWatcher(dawnMinEdit));
        dawnMinEdit.setInputType(inputType);
        dawnMaxEdit.setText(DataCommon.formatDataValueNoHL(DataSettingsActivity.this, settings.getHighDawn()));
        dawnMaxEdit.addTextChangedListener(new GlucoseInputWatcher(dawnMaxEdit));
        dawnMaxEdit.setInputType(inputType);
        emptyStomachMinEdit.setText(DataCommon.formatDataValueNoHL(DataSettingsActivity.this,
                settings.getLowEmptyStomach()));
        emptyStomachMinEdit.addTextChangedListener(new GlucoseInputWatcher(emptyStomachMinEdit));
        emptyStomachMinEdit.setInputType(inputType);
        emptyStomachMaxEdit.setText(DataCommon.formatDataValueNoHL(DataSettingsActivity.this,
                settings.getHighEmptyStomach()));
        emptyStomachMaxEdit.addTextChangedListener(new GlucoseInputWatcher(emptyStomachMaxEdit));
        emptyStomachMaxEdit.setInputType(inputType);

        //处理提示信息中的超链接
        setupTipLink();
    }

    /**
     * 刷新个人信息提示视图
     */
    private void refreshUserInfoTip() {
        // The view is made visible first and hidden again only for a logged-in user with enough
        // profile data. Each branch sets the click listener, so one from an earlier state does not
        // remain.
        userInfoView.setVisibility(View.VISIBLE);
        // 确认用户是否已经登录，信息是否完整
        if (activeUser == null || activeUser.isTemp()) {
            errorText.setText(R.string.data_statistic_error_login);
            userInfoView.setOnClickListener(new ShowLoginActivityListener(this));
        } else {
            // 获取用户的详细资料信息
            FoodSportDbManager2 dbManager = FoodSportDbManager2.getInstance(DataSettingsActivity.this);
            if (!dbManager.isEnoughUserInfo(activeUser.getSn())) {
                errorText.setText(R.string.data_statistic_error_info);
                userInfoView.setOnClickListener(new ShowProfileActivityListener(this));
            } else {
                userInfoView.setVisibility(View.GONE);
                userInfoView.setOnClickListener(null);
            }
        }
    }

    @Override
    public void onActionReceive(int action, Bundle b) {
        super.onActionReceive(action, b);
        if (action == 2) {// 如果用户更新了个人资料
            // Refreshes only the tip view; the recommendation labels change on the next onResume.
            refreshUserInfoTip();
        }
    }


    /**
     * Called from onResume, so the save icon and a new listener are set again on each resume.
     */
    private void setupSaveAction() {
        setRightIcon(R.string.icon_string_save, new SaveSettingsClickListener(this),
                true);
    }

    final void saveSettings() {
        // isOk stays false both when settings is not flagged modified and when updateSettings
        // returns 0 or less. Both cases show the same failure toast, and an unmodified object is
        // never written.
        boolean isOk = false;
        if (settings.isModified()) {// 如果数据被修改才保存到数据库中
            long res = database.updateSettings(settings);
            if (res > 0) {
                isOk = true;
            }
        }
        if (isOk) {
            Toast.makeText(DataSettingsActivity.this, R.string.save_succeed, Toast.LENGTH_SHORT).show();
            // The saved settings go back under the same "data_settings" key that loadData reads,
            // with result code RESULT_CANCELED.
            Intent intent = new Intent();
            intent.putExtra("data_settings", settings);
            setResult(RESULT_CANCELED, intent);
            finish();
            // finish only schedules the activity to close, so this sync event is still sent,
            // carrying the settings' uid.
            SyncEvents.sendSyncEvent(this, 5021,
                    settings.getUid(), true, false);
        } else {
            Toast.makeText(DataSettingsActivity.this, R.string.save_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 弹出重置默认选项对话框
     */
    final void showResetDialog() {
        NetworkUtils.showTwoButtonDialog(this, buildDefaultTip(), new FinishOnRightClickListener(this));
    }

    /**
     * 构造显示在弹出框上的提示（粗体加黑+多行）
     * 
     * @return Spanned
     */
    private Spanned buildDefaultTip() {
        String tip = "<b>" + getResources().getString(R.string.sava_dafault_data_tip)
                + "</b><br>";
        tip += getResources().getString(R.string.sava_dafault_data);
        return Html.fromHtml(tip);
    }

    /**
     * 查找视图
     */
    private void findViews() {
        // Must run after setContentView and before any method touches these fields; onCreate keeps
        // that order.
        userInfoView = findViewById(R.id.data_settings_set_user_info);
        errorText = (TextView) findViewById(R.id.data_settings_error_text);
        diastaticRecommendView = (TextView) findViewById(R.id.data_settings_recommend_diastatic_value);
        beforeMealRecommendView = (TextView) findViewById(R.id.data_settings_recommend_eat_before_value);
        afterMealRecommendView = (TextView) findViewById(R.id.data_settings_recommend_eat_after_value);
        sleepRecommendView = (TextView) findViewById(R.id.data_settings_recommend_sleep_before_value);

        dawnRecommendView = (TextView) findViewById(R.id.data_settings_recommend_dawn_value);
        emptyStomachRecommendView = (TextView) findViewById(R.id.data_settings_recommend_emptyStomach_value);

        tipView = (TextView) findViewById(R.id.tv_tip);

        beforeMealMinEdit = (EditText) findViewById(R.id.data_settings_target_eat_before_min);
        beforeMealMaxEdit = (EditText) findViewById(R.id.data_settings_target_eat_before_max);
        afterMealMinEdit = (EditText) findViewById(R.id.data_settings_target_eat_after_min);
        afterMealMaxEdit = (EditText) findViewById(R.id.data_settings_target_eat_after_max);
        sleepMinEdit = (EditText) findViewById(R.id.data_settings_target_sleep_before_min);
        sleepMaxEdit = (EditText) findViewById(R.id.data_settings_target_sleep_before_max);
        dawnMinEdit = (EditText) findViewById(R.id.data_settings_target_dawn_min);
        dawnMaxEdit = (EditText) findViewById(R.id.data_settings_target_dawn_max);
        emptyStomachMinEdit = (EditText) findViewById(R.id.data_settings_target_emptyStomach_min);
        emptyStomachMaxEdit = (EditText) findViewById(R.id.data_settings_target_emptyStomach_max);
        diastaticEdit = (EditText) findViewById(R.id.data_settings_target_diastatic_value);
    }

    /**
     * 处理提示信息中的超链接
     */
    private void setupTipLink() {
        Spannable tipSpan = null;
        // isNotChinese picks the text. The Chinese version holds anchor tags; the other holds
        // none, so the span loop below finds no links for it.
        if(!NetworkUtils.isNotChinese(this)){
            tipSpan = (Spannable) Html.fromHtml(
                    "1.推荐值是根据年龄、糖尿病类型、并发症等情况而智能分析出的最适合您的个性化控糖目标，您可以<a href='"
                            + "dnurseapp://com.mirelor/openwith?act=USER_HEALTHG_INFO" +
                            "'>完善个人资料</a>，以获得准确的推荐值。您也可以修改为医生建议您的控糖目标。"
                            +"<p>2.血糖控制目标应该个体化，要兼顾控糖的最大获益和存在的低血糖等风险问题。如出现频繁低血糖或无症状低血糖时，应放宽血糖的控制目标。"
                            +"<p>3.推荐阅读：<a href='"+"dnurseapp://com.mirelor/openwith?act=KL:19125"+"'>血糖目标到底应该控制到多少?</a>");
        }else {
            tipSpan = (Spannable) Html.fromHtml(
                    "1. The recommended Blood Glucose Target depends on your age, DM type, and complication."
                            + "<p>2. You can modify your target under the doctor's adivce.");
        }


        tipView.setText(tipSpan);
        //去掉下划线
        URLSpan[] urlSpans = tipSpan.getSpans(0, tipSpan.length(), URLSpan.class);
        SpannableStringBuilder ssb = new SpannableStringBuilder(tipSpan);
        ssb.clearSpans();
        for (URLSpan urlSpan : urlSpans) {
            MyURLSpan myURLSpan = new MyURLSpan(urlSpan.getURL());
            ssb.setSpan(myURLSpan, tipSpan.getSpanStart(urlSpan), tipSpan.getSpanEnd(
                    urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tipView.setText(ssb);
        // LinkMovementMethod routes taps on the text to the spans' onClick; without it the links
        // would only be drawn.
        tipView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 创建一个自定义的URLSpan（点击超链接）
     */
    private class MyURLSpan extends URLSpan {

        /**
         * Same string as passed to URLSpan, kept for the prefix check in onClick.
         */
        String url;

        public MyURLSpan(String url) {
            super(url);
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // Offline, only a toast appears. Online, isDoubleClick filters repeated taps, and only
            // URLs with the prefix checked below go to ActionRouter. Any other URL does nothing,
            // since super.onClick is not called.
            if (!NetworkUtils.isNetworkConnected(DataSettingsActivity.this)) {
                ToastUtils.ToastMessage(DataSettingsActivity.this,
                        getString(R.string.network_not_connected));
            } else if (!NetworkUtils.isDoubleClick()) {
                if (url.startsWith("dnurseapp")) {
                    ActionRouter.dispatch(ActionRouter.getAction(url), DataSettingsActivity.this);
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Set after super, which applies the default link color and underline, so these values
            // override them.
            ds.setUnderlineText(false);
            ds.setColor(getResources().getColor(R.color.RGB_4A89DC));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_settings_activity);
        setNeedBroadcast(true);
        findViews();
        // loadData runs here, before onResume, which needs the user, unit and settings it sets.
        loadData();
    }

    /**
     * Recommendations are rebuilt on every return to the page when a user is logged in; the edit
     * boxes are filled once. showRecommendValues reads settings and targetRange, which
     * prepareSettings assigns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (activeUser != null) {
            prepareSettings();// 必须先加载设置
            showRecommendValues();// 为输入框设置默认值
        }
        // Runs even without a user, so a logged-out visitor gets the login prompt.
        refreshUserInfoTip();
        setupSaveAction();
    }
}
