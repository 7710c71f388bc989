/*
 * Models one health-diary entry (a glucose value with blood pressure, weight, feelings, remarks,
 * pictures and lists of drugs, foods and sports) and moves it between a SQLite table, a server
 * JSON format and Android Parcels. The static SQL builders create the table, a filtered view and
 * later added columns. getValues and getValuesFromCursor map fields to and from rows, dataFromJson
 * and jsonFormat map them to and from JSON, and writeToParcel and the Parcel constructor must keep
 * one field order. The entry time is held internally in seconds while every public accessor speaks
 * milliseconds.
 */
package com.mirelor.data.db.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.device.DeviceService;
import com.mirelor.foodsport.db.bean.ModelDrug;
import com.mirelor.foodsport.db.bean.ModelFood;
import com.mirelor.foodsport.db.bean.ModelSport;
import com.mirelor.foodsport.db.model.DrugType;
import com.mirelor.foodsport.db.model.FoodType;
import com.mirelor.foodsport.db.model.TimePoint;
import com.mirelor.foodsport.db.model.ToType;
import com.mirelor.reminder.db.bean.ModelMonitorPlan;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据表模型
 *
 */
public class ModelData extends ModelDataBase {
	public static final String TABLE = "data_table";				// 表名
	public static final String VIEW_TABLE = "data_view";			// 视图，剔除非法数据
	/**
	 * Android looks up a public static CREATOR field by this name to rebuild Parcelable instances.
	 */
	public static final Parcelable.Creator<ModelData> CREATOR = new ModelDataCreator();
	private float value;				// 血糖值
	/**
	 * Held in whole seconds: setDataTime divides milliseconds by 1000 and getDataTime multiplies
	 * back, so 1,700,000,123,456 ms is stored as 1,700,000,123 and read back as 1,700,000,123,000.
	 */
	private long dataTime;				// 数据时间
	private long upId;					// 上一条id
	private TimePoint timePoint;		// 时间点
	private DataFrom dataFrom;			// 数据来源
	private int feelOption;				// 自感选项
	private int systolic;			// 血压:高压
	private int diastolic;		// 血压:低压
	private FoodType foodType = FoodType.FOOD_TYPE_BREAKFAST;			// 饭的种类
	private String remarks;				// 备注
	private String pics;					// 图片
	private String otherInfo;				//其它信息
	private int source;				// 来源
	private int dataFlag;				// 数据标签
	
	/**
	 * Declared as ModelDataBase lists, but the totals, writeToParcel and the Parcel constructor
	 * cast elements to ModelDrug, ModelFood and ModelSport, so each list must hold only its own
	 * type.
	 */
	private ArrayList<ModelDataBase> drugList = new ArrayList<ModelDataBase>();			// 药物数据列表
	private ArrayList<ModelDataBase> foodList = new ArrayList<ModelDataBase>();			// 饮食数据列表
	private ArrayList<ModelDataBase> sportList = new ArrayList<ModelDataBase>();			// 运动数据列表

	/**
	 * One Calendar per object, reset by every date getter before reading a field; concurrent
	 * getter calls on the same object can therefore interfere.
	 */
	private Calendar calendar = Calendar.getInstance();			// 日历辅助
	
	/**
	 * Carried only through clone and Parcels; getValues and jsonFormat never write it.
	 */
	private ModelDataExtra extra = new ModelDataExtra();		// 血糖扩展信息
	private float weight;				// 体重

	// 创建表SQL
	public static String getCreateSql() {
		// The shared base columns come first; pics, remarks2, source, data_flag and weight are not
		// created here and must be added by the ALTER statements below.
		StringBuilder sb = new StringBuilder();
		sb.append(" CREATE TABLE IF NOT EXISTS ").append(TABLE).append("(");
		sb.append(ModelDataBase.getCommSql());
		sb.append("value").append(" DECIMAL(5,1),");
		sb.append("data_time").append(" LONG,");
		sb.append("_upId").append(" LONG,");
		sb.append("time_point").append(" SMALLINT,");
		sb.append("data_from").append(" SMALLINT,");
		sb.append("feel_option").append(" INTEGER,");
		sb.append("diastolic").append(" INTEGER,");
		sb.append("systolic").append(" INTEGER,");
		sb.append("food_type").append(" INTEGER,");
		sb.append("remarks").append(" VARCHAR)");
		return sb.toString();
	}

	// 创建视图SQL
	public static String getCreateViewSql(){
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE VIEW ").append(VIEW_TABLE).append(" AS SELECT * FROM ");
		sb.append(TABLE).append(" WHERE (");
		// The view keeps only rows with 1.1 <= value < 33.4 and deleted = 0; the parentheses keep
		// the range test grouped before the AND with deleted.
		sb.append("value").append(" >= ").append(1.1F).append(" AND ");
		sb.append("value").append(" <").append(33.4F).append(") AND ");
		sb.append("deleted").append(" = 0");
		return sb.toString();
	}
	
	// 删除试图SQL
	public static String getDeleteViewsSql(){
		StringBuilder sb = new StringBuilder();
		sb.append("drop view ").append(ModelData.VIEW_TABLE);
		return sb.toString();
	}

	// 从数据库中获得数据
	public static void getValuesFromCursor(ModelData model, Cursor cursor){
		// Every column is read only if the cursor has it (getColumnIndex gives -1 otherwise), so
		// cursors from older schemas or narrow projections still load.
		int index;
		if( (index = cursor.getColumnIndex("value")) > -1){
			model.setValue(cursor.getFloat(index));
		}
		if( (index = cursor.getColumnIndex("data_time")) > -1){
			// The column stores seconds; multiplying by 1000 matches setDataTime, which divides
			// again.
			model.setDataTime(cursor.getLong(index) * 1000);
		}
		if( (index = cursor.getColumnIndex("_upId")) > -1){
			model.setUpId(cursor.getLong(index));
		}
		if( (index = cursor.getColumnIndex("time_point")) > -1){
			model.setTimePoint(TimePoint.getTimePointById(cursor.getInt(index)));
		}
		if( (index = cursor.getColumnIndex("data_from")) > -1){
			model.setDataFrom(DataFrom.getDataFromById(cursor.getInt(index)));
		}
		if( (index = cursor.getColumnIndex("feel_option")) > -1){
			model.setFeelOption(cursor.getInt(index));
		}
		if( (index = cursor.getColumnIndex("diastolic")) > -1){
			model.setDiastolic(cursor.getInt(index));
		}

		if( (index = cursor.getColumnIndex("systolic")) > -1){
			model.setSystolic(cursor.getInt(index));
		}
		if( (index = cursor.getColumnIndex("food_type")) > -1){
			model.setFoodType(FoodType.getFoodTypeByTypeId(cursor.getInt(index)));
		}
		if( (index = cursor.getColumnIndex("remarks")) > -1){
			model.setRemarks(cursor.getString(index));
		}
		if( (index = cursor.getColumnIndex("remarks2")) > -1){
			model.setOtherInfo(cursor.getString(index));
		}
		if( (index = cursor.getColumnIndex("pics")) > -1){
			model.setPics(cursor.getString(index));
		}
		if( (index = cursor.getColumnIndex("source")) > -1){
			model.setSource(cursor.getInt(index));
		}
		if( (index = cursor.getColumnIndex("data_flag")) > -1){
			model.setDataFlag(cursor.getInt(index));
		}
		
		if((index = cursor.getColumnIndex("weight")) > -1){
			model.setWeight(cursor.getFloat(index));
		}
		// Base fields are applied last here, whereas the instance getValuesFromCursor applies them
		// first.
		ModelDataBase.getValuesFromCursor(model, cursor);
	}

	// 添加Pic字段
	public static String addImgColumnSql(){
		// Schema upgrade statements; getValues writes all of these columns, so they must exist
		// before a row built by getValues is inserted.
		return  "ALTER TABLE "+  TABLE +" ADD pics TEXT;";
	}

	// 添加otherInfo字段
	public static String addOtherInfoSql(){
		return  "ALTER TABLE "+  TABLE +" ADD remarks2 TEXT;";
	}

	// 添加source字段
	public static String addSourceColumnSql(){
		return  "ALTER TABLE "+  TABLE +" ADD source TEXT;";
	}

	// 添加dataFlag字段
	public static String addDateFlagColumnSql(){
		return  "ALTER TABLE "+  TABLE +" ADD data_flag INTEGER;";
	}

	// 添加index索引字段
	public static String addIndexSql(){
		return  "CREATE INDEX index_uid_did on "+  TABLE +"(uid, did);";
	}

	// 添加weight
	public static String addWeight(){
		return  "ALTER TABLE "+  TABLE +" ADD weight FLOAT;";
	}
	
	// 构造方法
	public ModelData() {
		// Current time already in seconds, assigned directly rather than through setDataTime.
		dataTime = System.currentTimeMillis() / 1000;
		timePoint = TimePoint.Time_Breakfast_Before;
		dataFrom = DataFrom.DATA_FROM_USER;
		feelOption = FeelOption.FEEL_OPTION_NONE.getId();
	}
	
	protected ModelData(Parcel in) {
		// Reads must follow writeToParcel exactly in order and type, or every later field is
		// misread.
		super(in);
		value = in.readFloat();
		dataTime = in.readLong();
		upId = in.readLong();
		timePoint = TimePoint.getTimePointById(in.readInt());
		dataFrom = DataFrom.getDataFromById(in.readInt());
		feelOption = in.readInt();
		diastolic = in.readInt();
		systolic = in.readInt();
		foodType = FoodType.getFoodTypeByTypeId(in.readInt());
		remarks = in.readString();
		otherInfo = in.readString();
		pics = in.readString();
		source = in.readInt();
		dataFlag = in.readInt();
		extra = (ModelDataExtra) in.readParcelable(ModelDataExtra.class.getClassLoader());
		weight = in.readFloat();
		// Each array element is cast to the concrete type, so a parcel holding any other type
		// fails here.
		Object[] drugObjects = in.readParcelableArray(ModelDrug.class.getClassLoader());
		drugList.clear();
		for (Object obj : drugObjects){
			drugList.add((ModelDrug) obj);
		}
		Object[] foodObjects = in.readParcelableArray(ModelFood.class.getClassLoader());
		foodList.clear();
		for (Object obj : foodObjects){
			foodList.add((ModelFood) obj);
		}
		Object[] sportObjects = in.readParcelableArray(ModelSport.class.getClassLoader());
		sportList.clear();
		for (Object obj : sportObjects){
			sportList.add((ModelSport) obj);
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies fields by reference; the lines below give the copy its own extra and
		// its own lists.
		ModelData domain = (ModelData) super.clone();
		if (domain != null) {
			if (extra != null){
				domain.setExtra((ModelDataExtra) extra.clone());
			}
			// ArrayList.clone makes a new list holding the same element objects, so adding to the
			// copy's list leaves the original alone but editing a shared drug affects both.
			domain.setDrugList((ArrayList<ModelDataBase>) drugList.clone());
			domain.setFoodList((ArrayList<ModelDataBase>) foodList.clone());
			domain.setSportList((ArrayList<ModelDataBase>) sportList.clone());
		}
		return domain;
	}

	/**
	 * 从JSON中还原一个对象
	 * 
	 * @param uid 用户id
	 * @param dataListJSON 数据列表JSON
	 * @return 数据列表
	 */
	public static ArrayList<ModelData> arrayFromJson(JSONArray dataListJSON, String uid) {
		// Entries that are not JSON objects are skipped; each kept entry gets the given uid and is
		// marked unmodified before its fields are filled.
		ArrayList<ModelData> resultList = new ArrayList<ModelData>();
		int size = dataListJSON.length();
		for (int i = 0; i < size; i++) {
			JSONObject dataJson = dataListJSON.optJSONObject(i);
			if (dataJson != null) {
				ModelData data = new ModelData();
				data.setModified(false);
				data.setUid(uid);
				data.dataFromJson(dataJson);
				resultList.add(data);
			}
		}
		return resultList;
	}

	/**
	 * 从Cursor中获取对象
	 * @param cursor 数据库指针
	 * @return 当前指针指向的对象
	 */
	public static ModelData fromCursor(Cursor cursor) {
		ModelData data = new ModelData();
		// Instance call, so base fields are loaded before this class's columns.
		data.getValuesFromCursor(cursor);
		return data;
	}

	/**
	 * 判断是否是空数据
	 * 
	 * @return true表示当前数据不包含血糖、药物、运动、饮食数据
	 */
	public boolean isEmptyData() {
		// Diastolic pressure, weight, pictures and other info are not consulted; an entry holding
		// only those still counts as empty.
		return (drugList.size() == 0 && foodList.size() == 0 && sportList.size() == 0
			&& value == 0.0f && systolic == 0 && TextUtils.isEmpty(remarks) && feelOption == 0);
	}

	/**
	 * 获取高压值
	 * 
	 * @return 高压值
	 */
	public int getSystolic() {
		return systolic;
	}

	/**
	 * 设置高压
	 * 
	 * @param systolic 高压值
	 */
	public void setSystolic(int systolic) {
		this.systolic = systolic;
	}

	/**
	 * 获取低压值
	 * 
	 * @return 低压值
	 */
	public int getDiastolic() {
		return diastolic;
	}

	/**
	 * 设置低压值
	 * 
	 * @param diastolic 低压值
	 */
	public void setDiastolic(int diastolic) {
		this.diastolic = diastolic;
	}

	/**
	 * 获取血糖值
	 * 
	 * @return 血糖值
	 */
	public float getValue() {
		return value;
	}

	/**
	 * 设置血糖值
	 * 
	 * @param value 血糖值
	 */
	public void setValue(float value) {
		this.value = value;
	}

	/**
	 * 获取数据时间
	 * 
	 * @return 数据时间
	 */
	public long getDataTime() {
		// Converts stored seconds to milliseconds for callers.
		return dataTime * 1000;
	}

	/**
	 * 设置数据时间
	 * 
	 * 存储单位为秒
	 * 
	 * @param dataTime 数据时间
	 */
	public void setDataTime(long dataTime) {
		// Takes milliseconds and truncates to seconds, so sub-second precision is lost.
		this.dataTime = dataTime / 1000;
	}

	/**
	 * 获取时间点
	 * @return 时间点
	 */
	public TimePoint getTimePoint() {
		return timePoint;
	}

	/**
	 * 设置时间点
	 * @param timePoint 时间点
	 */
	public void setTimePoint(TimePoint timePoint) {
		this.timePoint = timePoint;
	}

	/**
	 * 获取(用户设置时间点规则)判断当前数据时间点
	 * @param plans 计划列表
	 */
	public void setTimePointFromUserSet(ArrayList<ModelMonitorPlan> plans){
		// With null or empty plans, or no plan within 24 h, the time point stays unchanged.
		if (plans != null){
			long time = DateUtils.getDateDistanceZero(new Date(getDataTime()));
			// Starts at one day in milliseconds, so only a plan strictly closer than 24 h can be
			// chosen.
			long distance = 24 * 60 * 60 * 1000;
			ModelMonitorPlan tPlan = null;
			for (ModelMonitorPlan plan : plans) {
				// Plan time of day in milliseconds, e.g. 07:30 gives (7*60+30)*60*1000 =
				// 27,000,000.
				long planTime = (plan.getHour() * 60 + plan.getMinute()) * 60 * 1000;
				long topy = Math.abs(time - planTime);
				// Strict less-than keeps the earlier plan on a tie; e.g. with a time value of
				// 32,400,000 and plans at 07:00 (25,200,000) and 12:00 (43,200,000), the gaps are
				// 7,200,000 and 10,800,000, so the 07:00 plan wins.
				if (topy < distance){
					distance = topy;
					tPlan = plan;
				}
			}
			if (tPlan != null){
				setTimePoint(tPlan.getTimePoint());
			}
		}
	}

	/**
	 * 获取数据来源
	 * @return 数据来源
	 */
	public DataFrom getDataFrom() {
		return dataFrom;
	}
	
	/**
	 * 设置数据来源
	 * @param dataFrom 数据来源
	 */
	public void setDataFrom(DataFrom dataFrom) {
		this.dataFrom = dataFrom;
	}
	
	/**
	 * 获取自感选项
	 * @return 自感选项
	 */
	public int getFeelOption() {
		return feelOption;
	}

	/**
	 * 设置自感选项
	 * @param feelOption 自感选项
	 */
	public void setFeelOption(int feelOption) {
		this.feelOption = feelOption;
	}

	/**
	 * 设置食物类型
	 * @param foodType 食物类型
	 */
	public void setFoodType(FoodType foodType) {
		this.foodType = foodType;
	}

	/**
	 * 获取食物类型
	 * @return 食物类型
	 */
	public FoodType getFoodType() {
		return foodType;
	}
	
	/**
	 * 获取食物总量
	 * @return 食物总量
	 */
	public int getFoodWeight(){
		// Sums over all foods; an empty list gives 0.
		int count = 0;
		for (ModelDataBase base : foodList){
			ModelFood food = (ModelFood) base;
			count += food.getWeight();
		}
		return count;
	}
	
	/**
	 * 获取食物的总热量
	 * @return 食物的总热量
	 */
	public int getFoodCaloric(){
		int count = 0;
		for (ModelDataBase base : foodList){
			ModelFood food = (ModelFood) base;
			count += food.getCaloric();
		}
		return count;
	}
	
	/**
	 * 获取运动持续时间
	 * @return 运动持续时间
	 */
	public int getSportDuration(){
		int count = 0;
		for (ModelDataBase base : sportList){
			ModelSport sport = (ModelSport) base;
			count += sport.getDuration();
		}
		return count;
	}

	/**
	 * 获取运动的总热量消耗
	 * @return 运动的总热量消耗
	 */
	public int getSportCaloric(){
		int count = 0;
		for (ModelDataBase base : sportList){
			ModelSport sport = (ModelSport) base;
			count += sport.getCaloric();
		}
		return count;
	}
	
	/**
	 * 获取胰岛类药的单位数
	 * @return 胰岛类药的单位数
	 */
	public float getInsulinCount(){
		// Only drugs whose type is Insulin are added; all others are ignored, and an empty list
		// gives 0.
		float insulin =0.0f;
		for(ModelDataBase data : drugList){
			ModelDrug drug=(ModelDrug)data;
			if(drug.getDrugType()==DrugType.Insulin)
				insulin+=drug.getCount();
		}
		return insulin;
	}

	/**
	 * 获取降糖药类药的单位数
	 * @return 降糖药类药的单位数
	 */
	public float getHypoglycemicCount() {
		// Same as getInsulinCount but counting only Hypoglycemic drugs.
		float hypoglycemic =0.0f;
		for(ModelDataBase data : drugList){
			ModelDrug drug=(ModelDrug)data;
			if(drug.getDrugType()==DrugType.Hypoglycemic)
				hypoglycemic+=drug.getCount();
		}
		return hypoglycemic;
	}

	/**
	 * 获取年
	 * @return 年
	 */
	public int getYear(){
		// Uses the shared calendar in the device's default time zone.
		calendar.setTimeInMillis(getDataTime());
		return calendar.get(Calendar.YEAR);
	}
	
	/**
	 * 获取月
	 * @return 月
	 */
	public int getMonth(){
		calendar.setTimeInMillis(getDataTime());
		// Calendar months are zero-based, so January returns 0.
		return calendar.get(Calendar.MONTH);
	}
	
	/**
	 * 获取日
	 * @return 日
	 */
	public int getDay(){
		calendar.setTimeInMillis(getDataTime());
		return calendar.get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * 获取小时
	 * @return 小时
	 */
	public int getHour(){
		calendar.setTimeInMillis(getDataTime());
		return calendar.get(Calendar.HOUR_OF_DAY);
	}
	
	/**
	 * 获取分钟
	 * @return 分钟
	 */
	public int getMinute(){
		calendar.setTimeInMillis(getDataTime());
		return calendar.get(Calendar.MINUTE);
	}
	
	/**
	 * 获取秒
	 * @return 秒
	 */
	public int getSecond(){
		calendar.setTimeInMillis(getDataTime());
		return calendar.get(Calendar.SECOND);
	}
	
	/**
	 * 获取药物列表
	 * @return 药物列表
	 */
	public ArrayList<ModelDataBase> getDrugList() {
		return drugList;
	}

	/**
	 * 设置药物列表
	 * @param drugList 药物列表
	 */
	public void setDrugList(ArrayList<ModelDataBase> drugList) {
		// The caller's list becomes the live list; later changes on either side are seen by both.
		this.drugList = drugList;
	}
	
	/**
	 * 获取饮食列表
	 * @return 饮食列表
	 */
	public ArrayList<ModelDataBase> getFoodList() {
		return foodList;
	}

	/**
	 * 设置饮食列表
	 * @param foodList 饮食列表
	 */
	public void setFoodList(ArrayList<ModelDataBase> foodList) {
		this.foodList = foodList;
	}
	
	/**
	 * 获取运动列表
	 * @return 运动列表
	 */
	public ArrayList<ModelDataBase> getSportList() {
		return sportList;
	}

	/**
	 * 设置运动列表
	 * @param sportList 运动列表
	 */
	public void setSportList(ArrayList<ModelDataBase> sportList) {
		this.sportList = sportList;
	}
	
	/**
	 * 获取上一条同时间点数据ID
	 * @return 上一条同时间点数据ID
	 */
	public long getUpId() {
		return upId;
	}

	/**
	 * 设置上一条同时间点数据ID
	 * @param upId 上一条同时间点数据ID
	 */
	public void setUpId(long upId) {
		this.upId = upId;
	}

	
	
	/**
	 * 获取血糖扩展信息
	 * @return 血糖扩展信息
	 */
	public ModelDataExtra getExtra() {
		return extra;
	}

	/**
	 * 设置血糖扩展信息
	 * @param extra 血糖扩展信息
	 */
	public void setExtra(ModelDataExtra extra) {
		this.extra = extra;
	}

	
	/**
	 * 获取备注
	 * @return 备注
	 */
	public String getRemarks() {
		return remarks;
	}

	/**
	 * 设置备注
	 * @param remarks 备注
	 */
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getPics() {
		return pics;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}

	public String getOtherInfo() {
		return otherInfo;
	}

	public void setOtherInfo(String otherInfo) {
		this.otherInfo = otherInfo;
	}

	@Override
	public boolean equals(Object o) {
		// Identity first via the base class; failing that, two entries are equal when uid and did
		// both match.
		if (super.equals(o)) {
			return true;
		}
		ModelData in = o instanceof ModelData ? (ModelData) o : null;
		// The other entry must have non-null uid and did; this entry's null uid or did then simply
		// fails the equals test.
		if (in == null || in.getUid() == null || in.getDid() == null) {
			return false;
		} else {
			return (in.getUid().equals(this.getUid()) && in.getDid().equals(this.getDid()));
		}
	}

	// 获取HashCode
	@Override
	public int hashCode() {
		// Derived from the same uid and did that equals compares, so equal entries hash alike.
		return NetworkUtils.getHashCode(getUid(), getDid());
	}

	@Override
	public void dataFromJson(JSONObject obj) {
		// Base fields are parsed first; the fields below override them where keys overlap.
		super.dataFromJson(obj);
		
		String temp = obj.optString("did");
		if (temp != null) {
			setDid(temp);
		}
		
		setUpId(obj.optLong("_upId"));
		
		// 是否删除
		setDeleted(obj.optInt("deleted") > 0);
		
		long tempLong;
		// A missing or non-positive "modif" keeps the existing modify time.
		if ((tempLong = obj.optLong("modif")) > 0) {
			setModifyTime(tempLong);
		}

		// "time" is in seconds and is stored directly, bypassing setDataTime; missing or zero
		// keeps the constructor's current time.
		if ((tempLong = obj.optLong("time")) > 0) {
			dataTime = tempLong;
		}

		// A missing key gives id 0, so these mappings then fall to whatever id 0 resolves to.
		timePoint = TimePoint.getTimePointById(obj.optInt("point"));
		feelOption = obj.optInt("feelings");
		foodType = FoodType.getFoodTypeByTypeId(obj.optInt("point_food"));
		// A missing key yields 0. The same holds for the "value" key under
		// "B".
		weight = (float) obj.optDouble("weight", 0);

		temp = obj.optString("remarks");
		if (temp != null) {
			remarks = temp;
		}
		// "remarks2" is parsed as JSON; on success the name, gender, mobile and age values are
		// joined with "><" separators, otherwise the raw text is stored unchanged.
		temp = obj.optString("remarks2");
		if(temp != null){
			try {
				JSONObject otherInfoObj = new JSONObject(temp);
				Log.i("nan",otherInfoObj.toString()+"otherInfo");
				String name = otherInfoObj.optString("name");
				String age = otherInfoObj.optString("age");
				String mobile = otherInfoObj.optString("mobile");
				String gender = otherInfoObj.optString("gender");
				temp = name+"><"+gender+"><"+mobile+"><"+age;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			otherInfo = temp;
		}

		long upId;
		// A non-zero lowercase "_upid" overrides the "_upId" value read earlier.
		if ((upId = obj.optLong("_upid")) != 0) {
			this.upId = upId;
		}
		// Without a "data" object, value, pressure, lists and pictures keep their prior values.
		JSONObject dataObj = obj.optJSONObject("data");
		if (dataObj != null) {
			JSONObject glucoseObject = dataObj.optJSONObject("B");
			if (glucoseObject != null) {
				value = (float) glucoseObject.optDouble("value", 0);
				// "device" becomes dataFrom and "source" fills the source field; both only come
				// from the "B" block.
				int dataFrom = glucoseObject.optInt("device");
				source = glucoseObject.optInt("source");
				setDataFrom(DataFrom.getDataFromById(dataFrom));
			}

			JSONObject pressureObject = dataObj.optJSONObject("P");
			if (pressureObject != null) {
				diastolic = pressureObject.optInt("diastolic");
				systolic = pressureObject.optInt("systolic");
			}

			// Each list is replaced only when its array is present; a missing key keeps the
			// current items.
			JSONArray drugArray = dataObj.optJSONArray("D");
			if (drugArray != null) {
				drugList.clear();
				drugList.addAll(ModelDrug.arrayFromJson(drugArray, ToType.To_Data));
			}

			JSONArray foodArray = dataObj.optJSONArray("F");
			if (foodArray != null) {
				foodList.clear();
				foodList.addAll(ModelFood.arrayFromJson(foodArray));
			}

			JSONArray sportArray = dataObj.optJSONArray("S");
			if (sportArray != null) {
				sportList.clear();
				sportList.addAll(ModelSport.arrayFromJson(sportArray));
			}

			JSONArray picArray = dataObj.optJSONArray("PIC");
			if (picArray != null) {
				// The picture array is kept as its JSON text; jsonFormat parses it back and
				// expects an array of objects.
				pics = picArray.toString();
			}
		}
	}

	@Override
	public JSONObject jsonFormat() {
		JSONObject json;
		try {
			json = new JSONObject();
			JSONObject dataObj = new JSONObject();
			JSONObject subObj = new JSONObject();
			subObj.put("value", value);
			subObj.put("deleted", isDeleted() ? 1 : 0);
            // dataFrom must be non-null here, or the NullPointerException escapes the
            // JSONException handler.
            subObj.put("device", dataFrom.getId());

			// Device details come from the singleton when it exists; otherwise empty and zero
			// placeholders are sent.
			if (DeviceService.getInstance() != null) {
                subObj.put("sn", DeviceService.getInstance().serialNumber); // 序列号
                subObj.put("hwv", DeviceService.getInstance().hardwareVersion); // 硬件版本
                subObj.put("swv", DeviceService.getInstance().softwareVersion); // 软件版本
                subObj.put("voltage", DeviceService.getInstance().voltage); // 电压
                subObj.put("temperature", DeviceService.getInstance().temperature); // 温度
			} else {
                subObj.put("sn", ""); // 序列号
                subObj.put("hwv", 0); // 硬件版本
                subObj.put("swv", 0); // 软件版本
                subObj.put("voltage", 0); // 电压
                subObj.put("temperature", 0); // 温度
			}

			dataObj.put("B", subObj);

            // The constant 3.0 goes into the "sv" key of the data block.
            dataObj.put("sv", 3.0);
			dataObj.put("deleted", isDeleted() ? 1 : 0);

			subObj = new JSONObject();

			subObj.put("systolic", systolic);
			subObj.put("diastolic", diastolic);
			dataObj.put("P", subObj);

			JSONArray jsonArray;
			// An empty list is sent as a "D_Del" marker of 1 instead of an empty array; the food
			// and sport lists follow the same pattern.
			if (drugList.size() > 0) {
				jsonArray = new JSONArray();
				for (ModelDataBase obj : drugList) {
					JSONObject drugObj = obj.jsonFormat();
					// Items whose own jsonFormat returns null are dropped from the array.
					if (drugObj == null) {
						continue;
					}
					jsonArray.put(drugObj);
				}
				dataObj.put("D", jsonArray);
			} else {
				dataObj.put("D_Del", 1);
			}

			if (foodList.size() > 0) {
				jsonArray = new JSONArray();
				for (ModelDataBase obj : foodList) {
					JSONObject foodObj = obj.jsonFormat();
					if (foodObj == null) {
						continue;
					}
					jsonArray.put(foodObj);
				}
				dataObj.put("F", jsonArray);
			} else {
				dataObj.put("F_Del", 1);
			}

			if (sportList.size() > 0) {
				jsonArray = new JSONArray();
				for (ModelDataBase obj : sportList) {
					JSONObject sportObj = obj.jsonFormat();
					if (sportObj == null) {
						continue;
					}
					jsonArray.put(sportObj);
				}
				dataObj.put("S", jsonArray);
			} else {
				dataObj.put("S_Del", 1);
			}
            // Each stored picture element must be a JSON object; any other element makes
            // getJSONObject throw, and the whole method returns null.
            if (!TextUtils.isEmpty(pics)) {
                JSONArray imgs = new JSONArray(pics);
                JSONArray j = new JSONArray();
                for (int k = 0; k < imgs.length(); k++) {
                    JSONObject object = imgs.getJSONObject(k);
                    j.put(object);
                }
                dataObj.put("PIC", j);
            } else {
                dataObj.put("PIC_Del", 1);
            }

			// The server envelope pairs the "data" block with top-level identity, time and
			// annotation fields.
			json.put("data", dataObj);

			json.put("_id", getId());

			json.put("did", getDid());
			// Sent in seconds, matching what dataFromJson reads from "time".
			json.put("time", dataTime);
			// timePoint and foodType must be non-null here.
			json.put("point", timePoint.getPointId());
			json.put("feelings", feelOption);
			json.put("point_food", foodType.getTypeId());

			json.put("remarks", remarks);
			json.put("remarks2", otherInfo);
			json.put("modif", getModifyTime());

			// "steps" and "source" are fixed at 0; the source field and dataFlag are not sent.
			json.put("steps", 0);
			json.put("deleted", isDeleted() ? 1 : 0);
			json.put("source", 0);
			json.put("weight",weight);
		} catch (JSONException e) {
			json = null;
			Logger.printThrowable(e);
		}
		return json;
	}

	public int getDataFlag() {
		return dataFlag;
	}

	public void setDataFlag(int dataFlag) {
		this.dataFlag = dataFlag;
	}
	
	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	@Override
	public String toString() {
		return "ModelData{" +
				"value=" + value +
				", dataTime=" + dataTime +
				", timePoint=" + timePoint +
				", dataFrom=" + dataFrom +
				'}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order here must match the Parcel constructor; timePoint, dataFrom and foodType
		// must be non-null.
		super.writeToParcel(dest, flags);
		dest.writeFloat(value);
		dest.writeLong(dataTime);
		dest.writeLong(upId);
		dest.writeInt(timePoint.getPointId());
		dest.writeInt(dataFrom.getId());
		dest.writeInt(feelOption);
		dest.writeInt(diastolic);
		dest.writeInt(systolic);
		dest.writeInt(foodType.getTypeId());
		dest.writeString(remarks);
		dest.writeString(otherInfo);
		dest.writeString(pics);
		dest.writeInt(source);
		dest.writeInt(dataFlag);
		dest.writeParcelable(extra, flags);
		dest.writeFloat(weight);
		// Copying into a ModelDrug[] throws ArrayStoreException if the list holds any other type;
		// the food and sport arrays have the same rule.
		ModelDrug[] drugs = new ModelDrug[drugList.size()];
		drugList.toArray(drugs);
		dest.writeParcelableArray(drugs, flags);
		ModelFood[] foods = new ModelFood[foodList.size()];
		foodList.toArray(foods);
		dest.writeParcelableArray(foods, flags);
		ModelSport[] sports = new ModelSport[sportList.size()];
		sportList.toArray(sports);
		dest.writeParcelableArray(sports, flags);
	}

	@Override
	public ContentValues getValues() {
		// data_time is written in seconds, the unit the cursor readers multiply back to
		// milliseconds.
		ContentValues values = super.getValues();

		values.put("value",value);
		values.put("data_time",dataTime);
		values.put("_upId",upId);
		values.put("time_point",timePoint.getPointId());
		values.put("data_from",dataFrom.getId());
		values.put("feel_option",feelOption);
		values.put("diastolic",diastolic);
		values.put("systolic",systolic);
		values.put("food_type",foodType.getTypeId());
		values.put("remarks",remarks);
		values.put("remarks2",otherInfo);
		values.put("pics",pics);
		values.put("source",source);
		values.put("data_flag",dataFlag);
		values.put("weight",weight);


		return values;
	}

	@Override
	public void getValuesFromCursor(Cursor cursor) {
		// Base fields come first here; each column below is read only when present in the cursor.
		super.getValuesFromCursor(cursor);
		int index;
		if( (index = cursor.getColumnIndex("value")) > -1){
			setValue(cursor.getFloat(index));
		}
		if( (index = cursor.getColumnIndex("data_time")) > -1){
			// Seconds from the row become milliseconds for setDataTime, which stores seconds
			// again.
			setDataTime(cursor.getLong(index) * 1000);
		}
		if( (index = cursor.getColumnIndex("_upId")) > -1){
			setUpId(cursor.getLong(index));
		}
		if( (index = cursor.getColumnIndex("time_point")) > -1){
			setTimePoint(TimePoint.getTimePointById(cursor.getInt(index)));
		}
		if( (index = cursor.getColumnIndex("data_from")) > -1){
			setDataFrom(DataFrom.getDataFromById(cursor.getInt(index)));
		}
		if( (index = cursor.getColumnIndex("feel_option")) > -1){
			setFeelOption(cursor.getInt(index));
		}
		if( (index = cursor.getColumnIndex("diastolic")) > -1){
			setDiastolic(cursor.getInt(index));
		}

		if( (index = cursor.getColumnIndex("systolic")) > -1){
			setSystolic(cursor.getInt(index));
		}
		if( (index = cursor.getColumnIndex("food_type")) > -1){
			setFoodType(FoodType.getFoodTypeByTypeId(cursor.getInt(index)));
		}
		if( (index = cursor.getColumnIndex("remarks")) > -1){
			setRemarks(cursor.getString(index));
		}
		if( (index = cursor.getColumnIndex("remarks2")) > -1){
			setOtherInfo(cursor.getString(index));
		}
		if( (index = cursor.getColumnIndex("pics")) > -1){
			setPics(cursor.getString(index));
		}
		if( (index = cursor.getColumnIndex("source")) > -1){
			setSource(cursor.getInt(index));
		}
		if( (index = cursor.getColumnIndex("data_flag")) > -1){
			setDataFlag(cursor.getInt(index));
		}

		if((index = cursor.getColumnIndex("weight")) > -1){
			setWeight(cursor.getFloat(index));
		}
	}

}
