/*
 * A bottom-anchored dialog in which the user picks a quantity and unit for a food, sport, drug or
 * insulin entry and sees the resulting calories, then confirms to write the choice into the
 * StorageBean and pass it to the ChoiceListener. onCreate sets up the window and views, then
 * bindStorageData fills standards and unitNames for the entry type. buildScaleValues then turns
 * the standard at selectedIndex into picker entries, and refreshCalories computes calories as
 * caloriesPerUnit times value. The package-private fields (value, unit, selectedIndex,
 * scaleValues, unitNames, unitValues, defaultValue, scalePicker, context) are shared with the two
 * picker listeners, which change them and call buildScaleValues and refreshCalories again.
 */
package com.mirelor.data.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.askdoctor.main.addpicture.ImageUtils;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.views.CustomRatingBar;
import com.mirelor.common.ui.views.RoundCornerImageView;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.data.db.StorageDatabaseManager;
import com.mirelor.data.db.bean.DataRangeBean;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.study.StudyActivityModule;
import com.mirelor.study.StudyConstants;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * [饮食、运动、胰岛素]Dialog<br>
 */
public class StorageDetailDialog extends Dialog implements View.OnClickListener {
	
	private LinearLayout iconNameLayout;
	private TextView tvDelete,tvOk,tvType,tvName,tvOtherName,tvLookDetail,tvSubmit;;
	private LinearLayout levelLayout;
	private CustomRatingBar rbLevel;
	/**
	 * Package-private because UnitSelectListener refills it with a new scale when the unit
	 * changes.
	 */
	PickerView scalePicker;
	private PickerView unitPicker;
	private LinearLayout recommendLayout;
	private RoundCornerImageView rivIcon;
	private TextView tvStandard;
	Context context;
	private int position;
	
	private AppContext appContext;
	private UserDataManager userDao;
	private UserInfo userInfo;//当前用户
	
	private ChoiceListener choiceListener;

	private StorageBean storageBean;
	private Gson gson;//json解析
	private List<DataRangeBean> standards;//级别
	private DataRangeBean currentStandard;//当前级别
	/**
	 * The min, max and step strings of currentStandard, which decide the scale entries.
	 */
	private DataRangeBean.DataRange currentRange;//当前区间

	private int titleResId = R.string.data_operation_food_add;//表頭
	/**
	 * Recomputed on every scale or unit change and written into the bean as a string on confirm.
	 */
	private int calories;//卡路里数，保留整数
	private boolean sportMode = false;	//是否是运动模式，为true时屏蔽详情

	/**
	 * rangeMin is reused as the running cursor while buildScaleValues generates entries, so after
	 * a rebuild it holds the last generated value, not the minimum.
	 */
	private float rangeMin,step,caloriesPerUnit;
	private String name;
	/**
	 * After binding, value is read back from the picker's current item, so it matches the
	 * displayed scale entry.
	 */
	String value,unit;
	private String type;
	private boolean editMode;//编辑模式：隐藏详情入口，沿用已有的值

	public StorageDetailDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 饮食、运动、胰岛素 详细dialog<br>
	 *
	 * @param context context
	 * @param storageBean storageBean
	 */
	public StorageDetailDialog(Context context,StorageBean storageBean, String type) {
		this(context, R.style.storage_detail);
		this.storageBean = storageBean;
		this.context = context;
		this.type = type;
	}

	/**
	 * 饮食、运动、胰岛素 详细dialog<br>
	 *
	 * @param context context
	 * @param storageBean storageBean
	 */
	public StorageDetailDialog(Context context,StorageBean storageBean, String type,int position) {
		// position is only checked for being non-negative in bindStorageData; the other
		// constructors leave it at 0.
		this(context, R.style.storage_detail);
		this.storageBean = storageBean;
		this.context = context;
		this.type = type;
		this.position = position;
	}

	/**
	 * 饮食、运动、胰岛素 详细dialog<br>
	 *
	 * @param context context
	 * @param editMode 是否是编辑模式
	 * @param storageBean storageBean
	 */
	public StorageDetailDialog(Context context,StorageBean storageBean, String type,boolean editMode) {
		this(context, storageBean, type);
		this.editMode = editMode;
	}

	//设置layout位置和大小
	private void setupWindow(){
		// Width is the display width minus NetworkUtils.dip2px(context, 30), and height wraps
		// content, so the dialog sits at the bottom with a margin on each side.
		Window dialogWindow = getWindow();
		WindowManager m = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE));
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();	//获取对话框当前的参数值
		lp.width = (int) (m.getDefaultDisplay().getWidth() - NetworkUtils.dip2px(context, 30));	//宽度
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;//高度
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);		//设置生成的位置
		dialogWindow.setAttributes(lp);
	}

	/**
	 * Requires findViews to have run and gson to be set, since it parses JSON and touches views;
	 * it ends by building the scale, preselecting a value and attaching the picker listeners.
	 */
	private void bindStorageData(){
		if (storageBean!=null){
			//已选择过的条目，以数据库中的卡路里为准
			if (storageBean.isSelected() && storageBean.getDid()>0 && position>=0){
				StorageDatabaseManager aloneDao = StorageDatabaseManager.getInstance(context);
				StorageBean bean = aloneDao.queryStorageBeanBySDid(storageBean.getDid());
				if (bean != null){
					storageBean.setCalories(bean.getCalories());
				}
			}
			scaleValues = new ArrayList<>();
			unitNames = new ArrayList<>();
			value = storageBean.getValue();
			name = storageBean.getName();
			unit = storageBean.getUnit();

			standards = new ArrayList<>();
			unitValues = new HashMap<>();
			//食物
			if (StudyConstants.isFoodType(type)){
				try {
					// Gson returns null for a null or empty string, which the null check below
					// catches; malformed JSON is logged and leaves the empty list in place.
					standards = gson.fromJson(storageBean.getStandards(), new
							StorageListTypeToken(this).getType());
				} catch (JsonSyntaxException e) {
					Logger.printThrowable(e);
				}
				if(standards == null){
					standards = new ArrayList<>();
				}

				// With no parsed standards, one default standard covering 1 to 500 in steps of 1
				// is used, so the scale still has 500 entries.
				if (standards.size() == 0){
					if (storageBean.getDid()<0){
						standards.add(new DataRangeBean(1, 1,
								new DataRangeBean.DataRange("1", "500", "1")));
					}else{
						standards.add(new DataRangeBean(1, 1,
								new DataRangeBean.DataRange("1", "500", "1")));
					}
				}
				// An entry with no unit keeps its quantity in sportTime, so that is used as the
				// value.
				if (StringUtils.isNull(unit)) {
					value = storageBean.getSportTime();
				}
				bindFoodView();
			}else {
				//运动
				if ("from_add_sport".equals(type)){
					// sportMode hides the detail link below; sport uses a single minutes unit and
					// a 5 to 180 range in steps of 5, giving 36 entries.
					sportMode = true;
					appContext = (AppContext) context.getApplicationContext();
					userDao = UserDataManager.getInstance(context);
					userInfo = userDao.getUserInfoBySn(appContext.getCurrentUserSn());

					titleResId = R.string.data_operation_sport_add;
					//添加运动隐藏掉等級布局，隐藏头像和名称布局
					tvStandard.setVisibility(View.VISIBLE);
					value = storageBean.getSportTime();
					//運動時間的默認單位"分鐘"
					unitNames.add(context.getResources().getString(R.string.minute));
					standards.add(new DataRangeBean(1, 1, new DataRangeBean.DataRange("5", "180", "5")));
					//自定义运动按时长求单位热量，否则按体重(以60为基准)修正
					if (storageBean.getDid() < 0) {
						caloriesPerUnit = NetworkUtils.StringParseFloat(storageBean.getCalories())/
								NetworkUtils.StringParseFloat(storageBean.getSportTime());
					}else {
						caloriesPerUnit = NetworkUtils.StringParseFloat(storageBean.getCalories());
						if (userInfo!=null && userInfo.getWeight() > 0){
							// Stored sport calories are scaled by weight over 60 kg, for example 4
							// per unit at 75 kg becomes 4 × 1.25 = 5.
							caloriesPerUnit = (float) (caloriesPerUnit*(userInfo.getWeight()/60.0));
						}
					}
					// defaultValue is used only when the entry was not selected before; edit mode
					// keeps the stored duration.
					if (editMode && !StringUtils.isNull(storageBean.getSportTime())){
						defaultValue = storageBean.getSportTime();
					}else{
						defaultValue = String.valueOf(30);
					}
				}else if ("from_add_drug".equals(type)){
					//胰岛素和药物
					titleResId = R.string.data_operation_hypoglycemic_add;
					unitNames.add(context.getResources().getString(R.string.li));
					setupDrugData();
				}else if ("from_add_insulin".equals(type)){
					titleResId = R.string.data_operation_insulin_add;
					unitNames.add(context.getResources().getString(R.string.u));
					setupDrugData();
				}
				// Non-food entries show only the text name, so the icon, name and rating views are
				// hidden.
				iconNameLayout.setVisibility(View.GONE);
				rbLevel.setVisibility(View.GONE);
				tvOtherName.setText(name);
			}
			// The detail link is only shown for a food entry with a stored did, outside sport and
			// edit mode.
			if (storageBean.getDid() < 0 ||  sportMode || editMode|| !StudyConstants.isFoodType(type) ){
				tvLookDetail.setVisibility(View.GONE);
			}
			// Must run after standards and unitNames are filled, because it reads both at
			// selectedIndex.
			buildScaleValues();
			//之前选择过的
			if (storageBean.isSelected()){
				if (StringUtils.isNull(value) ) {
					//饮食默认值50
					if (StudyConstants.isFoodType(type)) {
						value = String.valueOf(50);
					}else if ("from_add_sport".equals(type)){
						//新增运动默认值30，默认单位:分钟
						value = String.valueOf(30);
					}else{
						//药物，默认刻度范围的首位
						value = scaleValues.get(0);
					}
				}else if (integerScale){
					// With an integer scale, a stored value such as "50.0" is cut to "50" so it
					// matches a scale entry string.
					value = value.split("\\.")[0];
				}
				scalePicker.setData(scaleValues, value);
				unitPicker.setData(unitNames, unit);
				// value is taken back from the picker so that it and the calories follow the item
				// actually shown.
				value = scalePicker.getCurrentValue();
				refreshCalories();
			}else {
				//特定分类默认值为50
				if (context.getString(R.string.valley_potato).equals(storageBean.getStorageClass()) ||
						context.getString(R.string.custom_food).equals(storageBean.getStorageClass())) {
					// For an unselected entry, these two food classes start at 50; otherwise
					// defaultValue is whatever the type branch set.
					defaultValue = String.valueOf(50);
				}

				scalePicker.setData(scaleValues, defaultValue);
				unitPicker.setData(unitNames, unit);
				value = scalePicker.getCurrentValue();
				refreshCalories();
			}

			// Listeners are attached only after the initial value and calories are set.
			unitPicker.setOnSelectListener(new UnitSelectListener(this));
			scalePicker.setOnSelectListener(new ScaleSelectListener(this));
			tvType.setText(context.getResources().getText(titleResId));
		}
	}

	private void setupDrugData(){
		// Drug and insulin share a single range of 0.1 to 50 with a decimal step, so their scale
		// uses one-decimal strings.
		standards.add(new DataRangeBean(1, 1, new DataRangeBean.DataRange("0.1", "50", "0.1")));
		tvStandard.setVisibility(View.GONE);
		//药物默认值设置为1.0
		if (StringUtils.isEmpty(storageBean.getName())) sportMode = true;
		name = storageBean.getGeneralname();//药物隐藏名称，以通用名称显示
		// In edit mode a non-zero stored count is reused; otherwise the default "1.0" matches the
		// "%.1f" scale format.
		if (editMode && storageBean.getDrugcount() != 0) {
			defaultValue = String.valueOf(storageBean.getDrugcount());
		}else{
			defaultValue = String.valueOf(1.0);
		}
	}

	/**
	 * @Description: 重新设置卡路里值、卡路里view显示<br>
	 */
	final void refreshCalories() {
		// For example, 1.2 calories per unit at value "50" gives Math.round(60.0) = 60.
		calories = Math.round(caloriesPerUnit * NetworkUtils.StringParseFloat(value));
		context.getResources()
				.getString(ENUnit.getUnitByName(unit).getResId());
		tvStandard.setText(context.getResources().getString(R.string.burn_calories, calories, value,
				context.getResources().getString(ENUnit.getUnitByName(unit).getResId())));
	}

	/**
	 * @Description: 重新加载刻度值<br>
	 */
	final void buildScaleValues(){
		// standards and unitNames are parallel lists, so selectedIndex picks the matching standard
		// and unit name; sport and drugs have one of each, so the index is 0.
		currentStandard = standards.get(selectedIndex);
		unit = unitNames.get(selectedIndex);

		currentRange = currentStandard.getS();
		//起始值
		rangeMin = NetworkUtils.StringParseFloat(currentRange.getMin());
		//滑动最小间隔
		step = NetworkUtils.StringParseFloat(currentRange.getX());

		if (StudyConstants.isFoodType(type)){
			//级别系数
			if (storageBean.getDid()<0){
				if (StringUtils.isNull(storageBean.getValue())){
					// A custom food with no value stored its total calories for the quantity in
					// sportTime, so the division yields calories per unit.
					caloriesPerUnit = NetworkUtils.StringParseFloat(storageBean.getCalories())/NetworkUtils.StringParseInt(storageBean.getSportTime());
				}else{
					caloriesPerUnit = NetworkUtils.StringParseFloat(storageBean.getCalories())/NetworkUtils.StringParseFloat(storageBean.getValue());
				}
			}else{
				// For stored foods, calories are per 100 of the standard, scaled by its ratio r: r
				// = 1 and 120 calories gives 1.2 per unit.
				caloriesPerUnit = (currentStandard.getR() *  NetworkUtils.StringParseFloat(storageBean.getCalories()))/100 ;
			}
		}
		// A decimal point in the step or minimum switches the entries to decimal strings;
		// Locale.US keeps the point as separator so entries parse back as numbers.
		if ((currentRange.getX().contains("."))|| (currentRange.getMin().contains("."))){
			//是否为整数
			integerScale = false;
		}else{
			integerScale = true;
		}
		//重新生成滚轮的值
		scaleValues.clear();
		// Stepping back once lets the first pass of the loop add the minimum itself as the first
		// entry.
		rangeMin -= step;
		// The do-while adds at least one entry and stops once the cursor reaches the maximum, so
		// the last entry can pass it when the step does not divide the range.
		do{
			//小于1时按原间隔递增，1~10之间按0.5，10以上按1
			if (StudyConstants.isDrugType(type)){
				if (rangeMin>=1 && rangeMin<10){
					step = 0.5f;
				}else if (rangeMin>=10){
					step = 1;
				}
				rangeMin += step;
				scaleValues.add(integerScale ? String.valueOf((int) rangeMin) :String.format(Locale.US, "%.1f", rangeMin));
			}else if (context.getResources().getString(R.string.custom_food).equals(storageBean.getStorageClass())){
				//自定义食物，1~15之间按1递增，15以上按5
				if (rangeMin>=1 && rangeMin<15){
					step = 1;
				}else if (rangeMin>=15){
					step = 5;
				}
				// For a custom food with range 1 to 500 step 1, this yields 1 to 15 and then 20,
				// 25 up to 500.
				rangeMin += step;
				scaleValues.add(integerScale ? String.valueOf((int) rangeMin) :String.format(Locale.US, "%.1f", rangeMin));
			}else {
				rangeMin += step;
				// Other scales use the range step throughout and two decimals when not integer.
				scaleValues.add(integerScale ? String.valueOf((int) rangeMin) :String.format(Locale.US, "%.2f", rangeMin));
			}
		}while (rangeMin < NetworkUtils.StringParseFloat(currentRange.getMax()));
	}

	private void bindFoodView() {
		titleResId = R.string.data_operation_food_add;
		//显示图标和名称
		iconNameLayout.setVisibility(View.VISIBLE);
		// Custom foods (negative did) have no rating, so the level row is hidden.
		if (storageBean.getDid()<0) levelLayout.setVisibility(View.GONE);
		String imageurl = storageBean.getImageurl(); 
		if(imageurl!=null){
			if(imageurl.startsWith("http://") || imageurl.startsWith("https://")){
				// 从网络获取图片
				NetClientProvider.getClient(context)
						.loadImage(rivIcon, storageBean.getImageurl(),
								R.drawable.treasure_default, R.drawable.treasure_default);
			}else{
				//从手机本地读取图片
				rivIcon.setImageBitmap(ImageUtils.revitionImageSize(imageurl));
			}
		}else if (StudyConstants.isFoodType(type)){
			rivIcon.setImageResource(R.drawable.default_food);
		}
		tvName.setText(storageBean.getName());
		rbLevel.setRating(storageBean.getStarnum());
		tvStandard.setVisibility(View.VISIBLE);
		//收集各级别的单位名称，并定位当前单位
		if (standards!=null && standards.size()>0) {
			for (int i = 0; i < standards.size(); i++) {
				String name = Unit.getUnitById(standards.get(i).getU()).getName();
				if (name.equals(unit)){
					selectedIndex = i;
				}
				unitNames.add(name);
			}
		}
	}

	/**
	 * 添加listener<br>
	 */
	private void setClickListeners() {
		tvDelete.setOnClickListener(this);
		tvOk.setOnClickListener(this);
		tvLookDetail.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);
	}

	/**
	 * 获取控件<br>
	 */
	private void findViews() {
		tvDelete = findViewById(R.id.tv_delete);
		tvOk = findViewById(R.id.tv_ok);
		tvType = findViewById(R.id.tv_type);
		tvName = findViewById(R.id.tv_name);
		tvOtherName = findViewById(R.id.tv_other_name);
		tvLookDetail = findViewById(R.id.tv_look_detial);
		tvSubmit = findViewById(R.id.tv_submit);
		tvStandard = findViewById(R.id.tv_standard);
		rivIcon = findViewById(R.id.riv_icon);
		rbLevel = findViewById(R.id.rb_level);
		scalePicker = findViewById(R.id.mhsv_scale);
		unitPicker = findViewById(R.id.mhsv_unit);
		unitPicker.setmMaxTextSize(32);
		iconNameLayout = findViewById(R.id.fl_icon_name);
		levelLayout = findViewById(R.id.ll_level);
		recommendLayout = findViewById(R.id.ll_recommend);

		tvDelete.setVisibility(View.VISIBLE);
	}

    //跳转到饮食详情
	private void openDetailActivity(){
		// Opens the detail screen through StudyActivityModule, passing the entry's did in the
		// bundle.
		Bundle b = new Bundle();
		b.putInt("did", storageBean.getDid());
		StudyActivityModule studyActivityModule = StudyActivityModule.getInstance(context);
		studyActivityModule.showActivity(23002,b);
	}

    private void confirmChoice() {
        // The chosen quantity goes into both value and sportTime, matching the fields
        // bindStorageData reads back for food and sport.
        storageBean.setUnit(unit);
        storageBean.setCalories(String.valueOf(calories));
        storageBean.setValue(value);
		storageBean.setSportTime(value);
		storageBean.setIsSelected(true);
        if (choiceListener != null) {
            choiceListener.onChoiceBean(storageBean,type);
        }
    }

	@Override
	public void onClick(View v) {
		// Every click, including delete, falls through to dismiss after its branch.
		switch (v.getId()) {
			case R.id.tv_delete:
				break;
			case R.id.tv_ok://完成点击事件
			case R.id.tv_submit:
				confirmChoice();
				break;
			case R.id.tv_look_detial://查看详情
				openDetailActivity();
				break;
		}
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: gson and the views must exist before bindStorageData parses standards
		// and fills views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storage_detail);
		gson = new Gson();
		setupWindow();
		findViews();
		setClickListeners();
		bindStorageData();
		// 编辑模式不显示热量说明
		if (editMode){
			// Runs after binding, so it overrides the visibility bindStorageData set on the
			// calorie text.
			tvStandard.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置用户选择的监听器<br>
	 *
	 * @param choiceListener choiceListener
	 */
	public void setOnChoiceListener(ChoiceListener choiceListener) {
		this.choiceListener = choiceListener;
	}

	/**
	 * 选择用户的接口<br>
	 *
	 */
    public interface ChoiceListener {
	    /**
	     * 选择单位或数量后执行的方法<br>
	     *
	     * @param bean bean
	     */
        void onChoiceBean(StorageBean bean, String type);
    }

	List<String> unitNames;//单位显示名称
	int selectedIndex;//选中的单位索引
	/**
	 * Remembers the value last shown for each unit, so switching back to a unit restores it.
	 */
	Map<String,String> unitValues;//用于存储各单位的值 <单位名称，单位值>
	/**
	 * Rebuilt by buildScaleValues on each unit change and indexed by the scale picker's callback.
	 */
	List<String> scaleValues;//当前单位刻度表示的值
	String defaultValue;//默认刻度值
	/**
	 * Set by buildScaleValues, and also read by bindStorageData when trimming a stored value.
	 */
	private boolean integerScale = false;//刻度值是否只为整数
}
