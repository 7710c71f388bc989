/*
 * Lets a user view and edit a health profile (name, gender, height, weight, birth date, activity
 * level, diabetes type, diagnosis year, complications, treatment and hospital), then either saves
 * it or, when started with intent extras, submits a new account registration with it. onCreate
 * picks the mode: with extras it starts from an empty UserInfo and reads the registration
 * credentials; otherwise it loads the stored UserInfo for the active user and fills the rows
 * through showUserInfo. Row clicks open wheel or input dialogs, or child activities whose results
 * come back through onActivityResult and update both the row text and userInfo. At save time the
 * row texts are the source of truth: collectInputs turns them back into fields, and
 * isInfoComplete, buildUserInfo, updateUserInfo and registerUser read those fields, driven by
 * listener and callback classes that are built with this activity.
 */
package com.mirelor.user.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.DateWheelDialog;
import com.mirelor.common.ui.views.ImageWithText;
import com.mirelor.common.ui.views.InputDialog;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.WheelColumn;
import com.mirelor.common.ui.views.WheelDialog;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.message.db.bean.TreatMethod;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;
import com.mirelor.user.db.bean.UserRegisterType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善信息 个人信息页面
 */
public class UserHealthInfo extends BaseActivity implements View.OnClickListener {

	/**
	 * Verification code from the registration extras; registerUser sends it as the "code"
	 * parameter only for phone registration.
	 */
	private String phoneCode;


	/** 是否是用户注册后的流程 */
	private boolean isRegisterFlow= false;

	Context context;
	/**
	 * The dialog this screen opened most recently; onClick dismisses it before handling any row,
	 * so only one is showing at a time.
	 */
	private Dialog dialog;


	AppContext appContext;

	/** 性别选择列表 **/
	private List<String> genderList;


	/**
	 * Each row shows its value as right-hand text, or the user_info_no_edit string when unset;
	 * collectInputs later reads values back from that text.
	 */
	ImageWithText genderItem,  ageItem,  weightItem,  heightItem;

	// 注册邮箱时需要
	private  String emailAddress;



	private final String defaultBirthday = "1980-06-15";


	/**
	 * Centimetres and kilograms, 0 meaning unset; filled from stored info in showUserInfo and
	 * afterwards by the select listeners.
	 */
	int weight, height;

	/** 根据出生日期计算出的年龄 */
	int age;


	ImageWithText diagnosisItem, hospitalItem;
	private ImageWithText sportItem, treatItem;

	private TextView registerTitle;


	/** 提交数据时加载 */
	LoadingDialog loadingManager;


	/**
	 * 1-based position in the user_sports_type array, 0 when unset; set by collectInputs from the
	 * row text.
	 */
	private int sport;


	/**
	 * Integer code from TreatMethod.getTreatInt for the treatment row text; 0 makes isInfoComplete
	 * fail outside registration unless dmType is 5.
	 */
	private int treatMethod;

	private LinearLayout hideBgLayout;
	ImageWithText nameItem;
	/**
	 * 无并发症字符
	 */
	public static final String NO_COMPLICATION_CODE = "10000";
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult:
	 * complication, activity level, treatment method and diabetes type.
	 */
	private static final int REQUSET = 0;
	private static final int REQUSET_PHYSICAL = 1;

	private static final int REQUEST_TREAT_METHOD = 2;
	private static final int REQUESR_DTYPE = 3;


	/**
	 * 多个选项分隔字符串
	 */
	public static final String STRING = ",";
	/** 保存用户当前使用的用户唯一标识，若无则为注册用户 user_code */
	private String userCode = "";

	/** 注册登录时表示注册账号 */
	String registerName;

	/** 注册登录时表示注册账号密码 */
	String registerPass;
	private ImageWithText dmTypeItem;
	private String[] dmTypeNames;
	/**
	 * Serial of the active user, read in initViews and used as the key for loading the stored
	 * UserInfo.
	 */
	private String userSn;
	private String userName;
	int gender;
	private String hospital;
	/**
	 * 1-based position in user_d_type, 0 when unset; the value 5 drops the diagnosis,
	 * complication, treatment and hospital requirements in isInfoComplete.
	 */
	private int dmType;
	/** 并发症选择 */
	private ImageWithText complicationItem;
	/**
	 * JSON object text rebuilt from complicationMap in collectInputs; sent as "complication" and
	 * copied into the built UserInfo.
	 */
	private String complicationJson;
	/**
	 * Timestamps handed to DateUtils.getYearLong for display; 0 means unset and fails
	 * isInfoComplete.
	 */
	long birthTime;
	long diagnosisTime;
	/**
	 * Set in onCreate once a stored UserInfo is found for userSn.
	 */
	private boolean hasSavedInfo;
	/**
	 * Complication code to value; filled key by key in showComplication, or replaced as a whole by
	 * the complication picker's result.
	 */
	private Map<String, String> complicationMap = new HashMap<String, String>();
	UserDataManager userDatabase = null;
	/** 注册登录方式 */
	private UserRegisterType registerType = UserRegisterType.Type_Phone;

	private User activeUser;
	/**
	 * Working copy that dialogs and child-activity results write into; empty during registration,
	 * loaded from the database otherwise.
	 */
	UserInfo userInfo;
	private String phone;

	boolean registerMode = false;
	/**
	 * Sent as the requestId parameter and hashed into the registration signature.
	 */
	long requestId;



	/**
	 * 返回数组中和给出的文字完全相同的条目的索引,此方法用于为控件设置默认文本
	 *
	 * @param proc
	 *            需要处理的条目的文本，如“轻中度”
	 * @param items
	 *            条目的数组，如：{"重度","轻中度"}
	 * @return 索引+1，失败返回0
	 */
	private int indexOfExact(String proc, String[] items) {
		// Example: proc "B" with items {"A","B"} matches at i=1 and returns 2; no match leaves 0,
		// which callers treat as unset.
		int index = 0;
		for (int i = 0; i < items.length; i++) {
			if (items[i].equals(proc)) {
				index = i + 1;
				break;
			}
		}
		return index;
	}

	/**
	 * 返回数组中第一个包含给出文字的条目的索引
	 *
	 * @return 索引+1，失败返回0
	 */
	private int indexOfContaining(String proc, String[] items) {
		// Uses contains, so a row text that is only the first "|" part of an entry still finds
		// that entry; the first matching entry wins.
		int index = 0;
		for (int i = 0; i < items.length; i++) {
			if (items[i].contains(proc)) {
				index = i + 1;
				break;
			}
		}
		return index;
	}

	/**
	 * 得到一个列表始末区间范围的内容
	 *
	 * @param beginPoint
	 *            开始位置
	 * @param endPoint
	 *            结束位置
	 * @return 包含两个参数内容的字符串列表
	 */
	private List<String> rangeList(int beginPoint, int endPoint) {
		// Both ends inclusive: rangeList(50, 230) yields 181 strings "50" to "230"; a beginPoint
		// above endPoint yields an empty list.
		List<String> list = new ArrayList<String>();
		for (int bp = beginPoint; bp <= endPoint; bp++) {
			list.add(String.valueOf(bp));
		}
		return list;
	}

	/**
	 * 初始化数据
	 */
	private void initViews() {
		// Loads the database handle, the active user's serial and the gender list that the
		// onCreate branch and showUserInfo rely on, so it runs before them.
		context = this;
		appContext = (AppContext) context.getApplicationContext();
		userDatabase = UserDataManager.getInstance(context);
		activeUser = appContext.getActiveUser();
		userSn = activeUser.getSn();
		dmTypeNames = getResources().getStringArray(R.array.user_d_type);
		loadingManager = LoadingDialog.getInstance();
		genderList = Arrays.asList(getResources().getStringArray(
				R.array.user_gender_type));
	}

	private void showUserInfo(UserInfo userInfo) {
		String name = userInfo.getRealName();
		if (!StringUtils.isEmpty(name)) {
			nameItem.setRightText(name);
		} else {
			nameItem.setRightText(getString(R.string.user_info_no_edit));
		}

		// Gender is 1-based into genderList; 0 or a value past the list leaves the row text as
		// laid out.
		gender = userInfo.getGender();

		if (gender>0 && genderList.size()>gender-1) {

			genderItem.setRightText(genderList.get(gender-1));
		}


		height = userInfo.getHeight();
		if (userInfo.getHeight() > 0) {
			heightItem.setRightText(String.valueOf(height) + "cm");
		} else {
			heightItem.setRightText(getString(R.string.user_info_no_edit));
		}
		weight = userInfo.getWeight();
		if (weight > 0) {
			weightItem.setRightText(String.valueOf(weight) + "kg");
		} else {
			weightItem.setRightText(getString(R.string.user_info_no_edit));
		}

		// Sport codes are 1-based; an array entry may hold several parts separated by "|", and
		// only the first part is shown.
		int sport = userInfo.getSport();
		if (sport > 0) {

			String[] sportTypes = getResources().getStringArray(R.array.user_sports_type);
			if (sportTypes.length > sport-1) {
				sportItem.setRightText(sportTypes[sport - 1].split("\\|")[0]);

			}

		} else {
			sportItem.setRightText(getString(R.string.user_info_no_edit));
		}
		int dmType = userInfo.getDmType();
		if (dmType > 0) {
			String[] dmTypes = getResources().getStringArray(R.array.user_d_type);
			if (dmTypes.length > dmType - 1) {
				dmTypeItem.setRightText(dmTypes[dmType - 1]);
			}
		} else {
			dmTypeItem.setRightText(getString(R.string.user_info_no_edit));
		}

		// A non-zero birth time is shown as a year count from DateUtils.getYearLong plus the age
		// unit.
		birthTime = userInfo.getBirth();

		if (birthTime != 0) {
			age = DateUtils.getYearLong(birthTime, true);
			ageItem.setRightText(age
					+ getString(R.string.age_unit));
		} else {
			ageItem.setRightText(getString(R.string.user_info_no_edit));
		}
		showDiagnosis(userInfo);
		showComplication(userInfo);
		showTreatMethod(userInfo);
		showHospital(userInfo);

		// The stored type 5 hides the four disease-detail rows; any other value, including 0,
		// shows them.
		if (dmType != 5) {

			complicationItem.setVisibility(View.VISIBLE);
			treatItem.setVisibility(View.VISIBLE);
			hospitalItem.setVisibility(View.VISIBLE);
			diagnosisItem.setVisibility(View.VISIBLE);

		} else {
			diagnosisItem.setVisibility(View.GONE);
			complicationItem.setVisibility(View.GONE);
			treatItem.setVisibility(View.GONE);
			hospitalItem.setVisibility(View.GONE);

		}

	}

	/**
	 * 并发症显示数据
	 *
	 * @param nameText
	 */
	private void showComplicationText(String nameText) {
		if (!StringUtils.isEmpty(nameText)) {
			complicationItem.setRightText(nameText);
		} else {
			complicationItem.setRightText(getString(R.string.user_info_no_edit));
		}

	}
	private void initTitle() {

		setTitle(getResources().getString(R.string.user_health_info));
		// Save icon in the title bar, handled by a HealthInfoSaveClickListener built with this
		// activity.
		setRightIcon(R.string.icon_string_save, new HealthInfoSaveClickListener(this), false);
	}
	private void showHospital(UserInfo userInfo) {
		String hospital = userInfo.getHospital();
		if (!StringUtils.isEmpty(hospital)) {
			hospitalItem.setRightText(hospital);
		} else {
			hospitalItem.setRightText(getString(R.string.user_info_no_edit));
		}

	}

	/**
	 * Runs after setContentView so the ids resolve; every row routes its click to onClick in this
	 * class.
	 */
	private void findViews() {
		nameItem = (ImageWithText) findViewById(R.id.user_info_edit_name);
		genderItem = (ImageWithText) findViewById(R.id.user_info_choice_gender_layout);
		heightItem = (ImageWithText) findViewById(R.id.user_info_choice_height_layout);
		weightItem = (ImageWithText) findViewById(R.id.user_info_choice_weight_layout);
		ageItem = (ImageWithText) findViewById(R.id.user_info_choice_age_layout);

		registerTitle = (TextView) findViewById(R.id.user_info_register_title);

		sportItem = (ImageWithText) findViewById(R.id.user_info_choice_sports_layout);
		dmTypeItem = (ImageWithText) findViewById(R.id.user_info_choice_d_type_layout);

		diagnosisItem = (ImageWithText) findViewById(R.id.user_info_choice_diagnosis_layout);

		complicationItem = (ImageWithText) findViewById(R.id.user_info_choice_complication_layout);
		treatItem = (ImageWithText) findViewById(R.id.user_info_choice_treat_type);
		hospitalItem = (ImageWithText) findViewById(R.id.user_info_hospital_layout);

		// Background block toggled with the diabetes type and hidden during registration.
		hideBgLayout = (LinearLayout) findViewById(R.id.ll_hide_bg);

		nameItem.setOnClickListener(this);
		genderItem.setOnClickListener(this);
		heightItem.setOnClickListener(this);
		weightItem.setOnClickListener(this);
		sportItem.setOnClickListener(this);
		dmTypeItem.setOnClickListener(this);
		diagnosisItem.setOnClickListener(this);
		complicationItem.setOnClickListener(this);
		treatItem.setOnClickListener(this);
		hospitalItem.setOnClickListener(this);
		ageItem.setOnClickListener(this);

	}

	private void showTreatMethod(UserInfo userInfo) {
		// The stored code is turned into text by TreatMethod.getTreatString; collectInputs
		// converts the text back with getTreatInt.
		int treat = userInfo.getTreat();
		if (treat > 0) {
			String treatStr1 = TreatMethod.getTreatString(context, treat);
			treatItem.setRightText(treatStr1);
		} else {
			treatItem.setRightText(getString(R.string.user_info_no_edit));
		}
	}

	/**
	 * 快速注册时，显示标题栏,隐藏多余信息
	 */
	private void showRegisterTitle() {

		// Registration shows the extra title and hides the background block.
		registerTitle.setVisibility(View.VISIBLE);
		hideBgLayout.setVisibility(View.GONE);

	}

	/**
	 * 用户的并发症的显示数据
	 *
	 * @param userInfo
	 *            用户信息
	 */
	private void showComplication(UserInfo userInfo) {
		// Stored value is a JSON object whose keys are 1-based indexes into
		// user_complication_type.
		String jsonCurrent = userInfo.getComplication();
		if (!StringUtils.isEmpty(jsonCurrent)) {
			try {
				JSONObject json = new JSONObject(jsonCurrent);


				Iterator<?> it = json.keys();
				// 存放服务器返回的值

				String key;
				// 多个字符串的相连
				StringBuilder sb = new StringBuilder();
				String[] complication = getResources().getStringArray(R.array.user_complication_type);

				while (it.hasNext()) {
					key = it.next().toString();
					String value = json.optString(key);
					// Every key is kept in complicationMap, shown or not, so collectInputs can
					// rebuild the same JSON.
					complicationMap.put(key, value);
					// A key that NO_COMPLICATION_CODE ends with, the code itself among them, is
					// remapped to the array length, that is the last entry; with six entries, key
					// "10000" becomes "6" and shows complication[5].
					if (NO_COMPLICATION_CODE.endsWith(key)) {
						key = String.valueOf(complication.length);
					}
					int dt = Integer.valueOf(key);
					// Only keys 1 to length are shown; key "3" appends complication[2] and a
					// comma, and the trailing comma is cut before display.
					if (dt > 0 && dt < complication.length+1) {
						sb.append(complication[Integer.valueOf(key) - 1]).append(STRING);
					}

				}
				// 如果字符串为空的话,说明没有可显示的并发症
				if (TextUtils.isEmpty(sb.toString()) || sb.length() <= 0){
					showComplicationText("");
				}else{
					// 去掉末尾的分隔符
					showComplicationText(sb.toString().substring(0, sb.length() - 1));
				}

			} catch (JSONException e) {
				// On malformed JSON the row keeps its earlier text, and keys read before the error
				// stay in complicationMap.
				Logger.printThrowable(e);
			}
		} else {
			complicationItem.setRightText(getString(R.string.user_info_no_edit));
		}
	}

	/**
	 * 出生日期选择Dialog
	 */
	private void showBirthPicker() {
		// The wheel opens at the current birthTime; UserBirthdaySelectListener receives the chosen
		// date.
		DateWheelDialog birthWheel = new DateWheelDialog(this,
				getString(R.string.select_brith), birthTime,
				new UserBirthdaySelectListener(this));
		birthWheel.show();
	}

	/**
	 * 显示患病时间
	 *
	 * @param userInfo
	 *            用户信息
	 */
	private void showDiagnosis(UserInfo userInfo) {
		diagnosisTime = userInfo.getDiagnosis();
		if (diagnosisTime != 0) {
			// Shows the year count since diagnosis followed by the data_year unit.
			diagnosisItem.setRightText(DateUtils.getYearLong(diagnosisTime,
					false)
					+ getString(R.string.data_year));
		} else {
			diagnosisItem.setRightText(getString(R.string.user_info_no_edit));
		}
	}

	private void showHospitalDialog() {
		// Placeholder text becomes an empty prefill so the hint shows instead.
		String hospital = hospitalItem.getRightText();
		if (hospital.equals(getString(R.string.user_info_no_edit))) {
			hospital = "";
		}
		dialog = new InputDialog(this, getString(R.string.user_info_hospital),
				hospital, new HospitalInputListener(this));
		((InputDialog) dialog).setHint(getString(R.string.user_info_no_edit));
		dialog.show();

	}

	/**
	 * 判断信息是否完整
	 *
	 * @return true 完整, false 不完整
	 */
	final boolean isInfoComplete() {
		// In registration flow the name and disease details are skipped and only the body data
		// checked at the end is required.
		if (!isRegisterFlow){
			if (StringUtils.isEmpty(this.userName)) {
				return false;
			}

			if (this.dmType != 5){
				if (this.dmType == 0 || this.diagnosisTime == 0) {
					return false;
				}

				// Complications are checked only when userInfo holds none; then complicationJson
				// must parse to an object with at least one key, and a parse error is logged and
				// lets the check pass.
				if (this.userInfo.getComplication() == null) {
					if (StringUtils.isEmpty(this.complicationJson)) {
						return false;
					}
					try {
						JSONObject json = new JSONObject(this.complicationJson);
						if (!json.keys().hasNext()){
							return false;
						}
					} catch (JSONException e) {
						Logger.printThrowable(e);
					}
				}

				if (this.treatMethod == 0) {
					return false;
				}
				if (StringUtils.isEmpty(this.hospital)) {
					return false;
				}

			}

		}

		// Required in every mode: non-zero gender, height, weight, birth time and sport.
		if (this.gender == 0 || this.height == 0 || this.weight == 0 || this.birthTime == 0) {
			return false;
		}
		if (this.sport == 0){
			return false;
		}
		return true;
	}
	/**
	 * 显示性别选择Dialog
	 */
	private void showGenderDialog() {

		// Writes gender 1 into userInfo itself when unset so the wheel has a valid preselection,
		// and clamps a value past the list to its last entry; gender 0 therefore preselects
		// genderList.get(0).
		if (userInfo.getGender() == 0) {
			userInfo.setGender(1);
		}
		int gender = userInfo.getGender();
		if (gender > genderList.size()) {
			gender = genderList.size();
		}

		WheelColumn column = new WheelColumn(genderList, genderList.get(gender-1), 1, null);
		dialog = new WheelDialog(context, column, false, new GenderSelectListener(this));
		dialog.show();
	}

	/**
	 * 显示身高选择Dialog
	 */
	private void showHeightDialog() {
		int height = userInfo.getHeight();
		// Preselects 170 when gender is 1 and 160 otherwise; the wheel offers 50 to 230 cm.
		if (height == 0) {
			if (userInfo.getGender() == 1) {
				height = 170;
			} else {
				height = 160;
			}
		}
		WheelColumn column = new WheelColumn(rangeList(50, 230), String.valueOf(height), 1, "cm");
		dialog = new WheelDialog(context, column, true, new HeightSelectListener(this, column));
		dialog.show();
	}

	/**
	 * 显示体重选择Dialog
	 */
	private void showWeightDialog() {
		int weight = userInfo.getWeight();
		// Preselects 60 when gender is 1 and 50 otherwise; the wheel offers 10 to 200 kg.
		if (weight == 0) {
			if (userInfo.getGender() == 1) {
				weight = 60;
			} else {
				weight = 50;
			}
		}
		WheelColumn column = new WheelColumn(
								rangeList(10, 200),
								String.valueOf(weight), 1, "kg");
		dialog = new WheelDialog(context, column, true, new WeightSelectListener(this, column));
		dialog.show();
	}

	private void showNameDialog() {
		// Placeholder text is swapped for the stored real name as prefill; input is capped at 20
		// characters.
		String name = nameItem.getRightText();
		if (name.equals(getString(R.string.user_info_no_edit))) {
			name = userInfo.getRealName();
		}
		dialog = new InputDialog(this, getString(R.string.user_info_name),
				name, new RealNameInputListener(this));
		((InputDialog) dialog)
				.setMaxLen(20);
		((InputDialog) dialog).setHint(getString(R.string.name_max_len));
		dialog.show();
	}


	/**
	 * 显示患病时间选择Dialog
	 */
	private void showDiagnosisYearDialog() {
		// Offers 1901 up to the current year; preselects a fixed year when there is no diagnosis,
		// else the current year minus the year count since diagnosis, so a count of 6 preselects
		// the year six back.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);

		WheelColumn column = new WheelColumn(rangeList(1901, year),
				String.valueOf(
						diagnosisTime == 0 ? 2014
								: year
										- DateUtils.getYearLong(
												diagnosisTime, true)), 1,
				getString(R.string.year));
		dialog = new WheelDialog(context, column, true, new DiagnosisYearSelectListener(this, column));
		dialog.show();
	}

	final void sendHandlerMessage() {
		// Queues message code 1 for HealthInfoHandler, so its handling runs later from the message
		// queue rather than inside this call.
		Message hm = handler.obtainMessage();
		hm.what = 1;
		this.handler.sendMessage(hm);
	}
	private Handler handler = new HealthInfoHandler(this);



	/**
	 * Turns row texts back into fields, placeholder text becoming "" or 0; isInfoComplete,
	 * buildUserInfo, updateUserInfo and registerUser all read what it sets.
	 */
	final void collectInputs() {

		String nameStr = nameItem.getRightText().toString();
		this.userName = getString(R.string.user_info_no_edit).equals(nameStr) ? "" : nameStr;

		String hospitalStr = hospitalItem.getRightText().toString();
		this.hospital = getString(R.string.user_info_no_edit).equals(hospitalStr) ? "" : hospitalStr;

		String treatMethodStr = treatItem.getRightText();
		// Empty text keeps the earlier treatMethod; any other text, placeholder included, goes
		// through getTreatInt.
		if (!TextUtils.isEmpty(treatMethodStr)){
			this.treatMethod = TreatMethod.getTreatInt(context, treatMethodStr);
		}

		String sportStr = sportItem.getRightText();
		// A row showing the first part of the third sports entry gives indexOfContaining 3, which
		// becomes sport 3.
		this.sport = getString(R.string.user_info_no_edit).equals(sportStr) ? 0 : indexOfContaining(sportStr, getResources().getStringArray(R.array.user_sports_type));

		String dmTypeStr = dmTypeItem.getRightText();
		this.dmType = getString(R.string.user_info_no_edit).equals(dmTypeStr) ? 0 : indexOfExact(dmTypeStr, getResources().getStringArray(R.array.user_d_type));


		// When the picker left complicationMap null, complicationJson keeps its earlier value.
		if (complicationMap != null) {
			Set<String> keys = complicationMap.keySet();

			JSONObject json = new JSONObject();
			for (String key : keys) {
				String value = complicationMap.get(key);
				try {
					json.put(key, value);
				} catch (JSONException e) {
					Logger.printThrowable(e);
				}
			}
			this.complicationJson = json.toString();
		}
	}

	final UserInfo buildUserInfo() {
		// Starts from the stored record of the active user so fields not set here keep their
		// stored values, or a new record holding only the serial; returns null without an active
		// user and saves nothing itself.
		User currentUser = appContext.getActiveUser();
		if (currentUser == null) {
			return null;
		} else {
			UserInfo userInfo = userDatabase.getUserInfoBySn(currentUser.getSn());
			if (userInfo == null) {
				userInfo = new UserInfo();
				userInfo.setSn(currentUser.getSn());
			}

			userInfo.setSport(this.sport);
			userInfo.setBirth(this.birthTime);
			userInfo.setComplication(this.complicationJson);
			userInfo.setDiagnosis(this.diagnosisTime);
			userInfo.setDmType(this.dmType);
			userInfo.setGender(this.gender);
			userInfo.setHeight(this.height);
			userInfo.setRealName(this.userName);
			userInfo.setWeight(this.weight);
			userInfo.setTreat(this.treatMethod);

			userInfo.setHospital(this.hospital);

			return userInfo;
		}
	}

	private void cancelRequests() {
		// Called from onStop, dropping pending requests on the fetch, register and update paths.
		NetClientProvider.getClient(appContext).cancelRequest(ApiPaths.getUserInfo);
		NetClientProvider.getClient(appContext).cancelRequest(ApiPaths.register);
		NetClientProvider.getClient(appContext).cancelRequest(ApiPaths.updataUserInfo);
	}


	final void updateUserInfo() {

		// Every collected field is sent as a string, timestamps as their long values;
		// HealthInfoSaveCallback receives the response.
		HashMap<String, String> params = new HashMap<String, String>();

		// 参数：姓名
		params.put("name", this.userName);

		// 参数：性别
		params.put("gender", String.valueOf(this.gender));
		// 参数：出生日期
		params.put("birth", String.valueOf(this.birthTime));

		// 参数：身高
		params.put("height", String.valueOf(this.height));

		// 参数：体重
		params.put("weight", String.valueOf(this.weight));

		// 参数：运动量
		params.put("sports", String.valueOf(this.sport));
		// 参数：糖尿病类型
		params.put("diabetes", String.valueOf(this.dmType));
		// 参数：患病时间
		params.put("diagnosis", String.valueOf(this.diagnosisTime));
		// 并发症
		params.put("complication",  complicationJson);
		// 参数：治疗方式
		params.put("method", String.valueOf(treatMethod));
		// 参数：医院
		params.put("hospital", this.hospital);
		// 发送请求
		NetClientProvider
				.getClient(appContext)
				.requestJsonDataNew(
						ApiPaths.updataUserInfo,
						params,
						true,
						new HealthInfoSaveCallback(this));
	}

	/**
	 * 用户注册
	 */
	final void registerUser() {
		String user = registerName;// 注册用户账号
		String userPwd = StringUtils.MD5(registerPass);

		// Phone registration sends mode "User_Mobile" with the phone number, any other type
		// "User_Email" with the email address.
		String mode = registerType == UserRegisterType.Type_Phone ? "User_Mobile" : "User_Email";
		String value = registerType == UserRegisterType.Type_Phone ? phone : emailAddress;

		String uuid = StringUtils.genUUID(appContext);

		String regId = String.valueOf(requestId);
		// Signature: MD5(MD5(deviceUuid) + MD5(user + MD5(pass) + mode + value) + requestId); the
		// hashed device id and hashed password are sent alongside it.
		uuid = StringUtils.MD5(uuid);
		StringBuilder builder = new StringBuilder();
		builder.append(user).append(userPwd).append(mode).append(value);
		String hvalue = StringUtils.MD5(builder.toString());
		builder = new StringBuilder();
		builder.append(uuid).append(hvalue).append(regId);
		hvalue = StringUtils.MD5(builder.toString());
		String source = NetworkUtils.getChannel(this);

		HashMap<String, String> params = new HashMap<String, String>();
		// Only phone registration carries the verification code.
		if (registerType == UserRegisterType.Type_Phone){
			params.put("code", phoneCode);
		}
		params.put("mode", mode);
		params.put("value", value);
		params.put("user", user);
		params.put("pass", userPwd);
		params.put("requestId", regId);
		params.put("deviceId", uuid);
		params.put("sign", hvalue);
		params.put("source", source);

		// For one specific channel, adds a fresh UUID, the push client id and checkValue =
		// MD5(MD5(source + luuid) + source), since the appended literal equals source in this
		// branch.
		if ("leyu".equals(source)){
			String luuid = StringUtils.genUUID(appContext);
			params.put("channel", source);
			params.put("uuid", luuid);

			params.put("ixinid", AppSettings.getInstance(this).getPushClientId());

			String checkvalue = StringUtils.MD5(source + luuid);
			checkvalue = StringUtils.MD5(checkvalue + "leyu");

			params.put("checkValue", checkvalue);

		}

		// UserUpdateCallback receives the registration response.
		NetClientProvider
				.getClient(appContext)
				.requestJsonDataNew(
						ApiPaths.register,
						params,
						false,
						new UserUpdateCallback(this));

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A null intent ignores the result; resultCode is not checked.
		if (intent != null) {
			Bundle data = intent.getExtras();
			switch (requestCode) {
				// 并发症选择
				case REQUSET:
					// The picker returns display text plus a map string; the map becomes
					// complicationMap and is also stored on userInfo.
					String complication = data.getString("CONTENT");
					String maps = data.getString("bts_map");
					complicationMap = NetworkUtils.stringToMap(maps);
					showComplicationText(complication);
					userInfo.setComplication(maps);
					break;
				case REQUSET_PHYSICAL: // 运动状况
					// The child returns a 0-based index; userInfo stores it 1-based, so index 2
					// becomes sport 3.
					int sportIndex = data.getInt("sport");
					if (sportIndex > -1) {
						String[] sportStr = getResources().getStringArray(R.array.user_sports_type);
						sportItem.setRightText(sportStr[sportIndex].split("\\|")[0]);
						userInfo.setSport(sportIndex + 1);
					}
					break;

				// 治疗方式选择
				case REQUEST_TREAT_METHOD:
					String[] methodStr = getResources().getStringArray(R.array.user_treat_method);
					// 治疗方式选择完成
					int mode = data.getInt("methods", -1);
					String methodStr1 = "";
					if (mode<4 && mode>1) {
						methodStr1 = methodStr[mode - 1];
					}else if (mode<10000){
						if ((mode&4) >0)
							methodStr1 += getResources().getString(R.string.treat_method_food_control);
						if ((mode&8) >0) {
							if (methodStr1.length()>0)
								methodStr1 += STRING;
							methodStr1 += getResources().getString(R.string.treat_method_sport_control);
						}
						if ((mode&32) >0) {
							if (methodStr1.length()>0)
								methodStr1 += STRING;
							methodStr1 += getResources().getString(R.string.treat_method_drug);
						}
						if ((mode&64) >0) {
							if (methodStr1.length()>0)
								methodStr1 += STRING;
							methodStr1 += getResources().getString(R.string.treat_method_insulin);
						}
					}else{
						methodStr1 = getResources().getString(R.string.treat_method_none);
					}


					// Nothing decoded leaves the placeholder, which collectInputs later passes to
					// getTreatInt.
					if (!StringUtils.isEmpty(methodStr1)) {
						treatItem.setRightText(methodStr1);
					} else {
						treatItem.setRightText(getString(R.string.user_info_no_edit));
					}
					break;

				// 糖尿病类型
				case REQUESR_DTYPE:
					// The returned type is 1-based and indexes the array minus one; a missing key
					// reads as 0.
					int dtypeIndex = data.getInt("dtype");
					if (dtypeIndex > -1) {
						String[] dtypeStrs = getResources().getStringArray(R.array.user_d_type);
						dmTypeItem.setRightText(dtypeStrs[dtypeIndex - 1]);
						if (!isRegisterFlow){
							// Outside registration the family type hides the four detail rows and
							// the background block; any other type shows them.
							if (getString(R.string.disease_type_family).equals(dtypeStrs[dtypeIndex-1])) {
								diagnosisItem.setVisibility(View.GONE);
								complicationItem.setVisibility(View.GONE);
								treatItem.setVisibility(View.GONE);
								hospitalItem.setVisibility(View.GONE);
								hideBgLayout.setVisibility(View.GONE);
							} else {
								diagnosisItem.setVisibility(View.VISIBLE);
								complicationItem.setVisibility(View.VISIBLE);
								treatItem.setVisibility(View.VISIBLE);
								hospitalItem.setVisibility(View.VISIBLE);
								hideBgLayout.setVisibility(View.VISIBLE);
							}
						}
						userInfo.setDmType(dtypeIndex);
					}
					break;

			}
		}

	}

	@Override
	public void onClick(View v) {
		// Closes any dialog still open before a new one or a child activity starts.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		Intent intent;
		switch (v.getId()) {

			case R.id.user_info_edit_name:
			// 显示姓名选择
			showNameDialog();
			break;
			case R.id.user_info_choice_gender_layout:
			// 性别选择
			showGenderDialog();
			break;
			case R.id.user_info_choice_height_layout:
			// 身高选择
			showHeightDialog();
			break;
			case R.id.user_info_choice_weight_layout:
			// 体重选择
			showWeightDialog();
			break;
			case R.id.user_info_choice_age_layout:
			// 显示日期选择
			showBirthPicker();
			break;
			case R.id.user_info_choice_sports_layout:
			// 运动量选择
			intent = new Intent(UserHealthInfo.this, UserPhysicalActivity.class);
			// Passes the stored sport only when set.
			int sport = userInfo.getSport();
			if (sport > 0) {
				intent.putExtra("sport", sport);
			}
			startActivityForResult(intent, REQUSET_PHYSICAL);
			break;

			case R.id.user_info_choice_d_type_layout:
			// 糖尿病类型选择
			intent = new Intent(UserHealthInfo.this, UserDTypeActivity.class);
			String dm = dmTypeItem.getRightText();
			// Passes -1 while the row still shows the placeholder.
			if (getString(R.string.user_info_no_edit).equals(dm)) {
				intent.putExtra("type", -1);
			} else {
				intent.putExtra("type", userInfo.getDmType());
			}

			startActivityForResult(intent, REQUESR_DTYPE);
			break;

			case R.id.user_info_choice_diagnosis_layout:
			// 患病年份选择
			showDiagnosisYearDialog();
			break;
			case R.id.user_info_choice_complication_layout:
			// 并发症选择
			intent = new Intent(this, UserChoiceActivity.class);
			// Hands the stored complication JSON to the picker for preselection.
			intent.putExtra("complication", userInfo.getComplication());
			startActivityForResult(intent, REQUSET);
			break;
			case R.id.user_info_choice_treat_type:
			// 治疗方案选择
			intent = new Intent(this, UserTrearMethod.class);
			int method = userInfo.getTreat();
			// The code of the row text wins over the stored code, since the row may hold an
			// unsaved choice.
			intent.putExtra("method",
					!TextUtils.isEmpty(treatItem.getRightText()) ? TreatMethod.getTreatInt(context, treatItem.getRightText())
							: method);
			startActivityForResult(intent, REQUEST_TREAT_METHOD);
			break;
			case R.id.user_info_hospital_layout:

			// 显示医院选择
			showHospitalDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates the layout itself so NetworkUtils.setViewMargin can adjust the root view.
		View view = LayoutInflater.from(this).inflate(R.layout.user_activity_user_health_info_layout, null);
		setContentView(view);
		NetworkUtils.setViewMargin(this, view);

		// Order matters: fields and views must exist before the branch below shows data or reads
		// rows.
		initTitle();
		initViews();
		findViews();
		Intent intent = getIntent();
		// Any extras switch to registration flow with an empty UserInfo.
		if (intent.getExtras() != null) {
			isRegisterFlow = true;
			showRegisterTitle();
			userInfo = new UserInfo();
			Bundle data = intent.getExtras();
			if (data != null) {
				String type = data.getString("registerType");
				registerName = data.getString("registerName");
				registerPass = data.getString("registerPass");
				// "typePhone" selects phone registration; any other value selects email.
				if (type.equals("typePhone")) {
					registerType = UserRegisterType.Type_Phone;
					phone = data.getString("phoneNumber");
					phoneCode = data.getString("phoneCode");
				} else {
					registerType = UserRegisterType.Type_Email;
					emailAddress = data.getString("emailAddress");
				}
			}
		} else {
			// Stored info fills the rows; with none, an empty UserInfo keeps later dialogs
			// working.
			userInfo = userDatabase.getUserInfoBySn(userSn);
			if (userInfo != null) {
				userCode = userInfo.getCode();
				hasSavedInfo = true;
				showUserInfo(userInfo);
			}else{
				userInfo = new UserInfo();
			}
			
		}
		
		// Hides the background block when the diabetes row shows the family type, in either mode.
		if (dmTypeItem.getRightText().toString().equals(getString(R.string.disease_type_family))) {
			hideBgLayout.setVisibility(View.GONE);
		}else{
			hideBgLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pending requests are cancelled whenever the activity stops, including when it only goes
		// to the background.
		cancelRequests();
	}

}
