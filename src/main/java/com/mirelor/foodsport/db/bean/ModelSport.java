/*
 * Holds one recorded sport entry: its name, duration, caloric value and source type. Rows live in
 * sport_table, and sport_view sums calories per uid and did. The class moves an entry between a
 * Parcel, ContentValues and a Cursor, a JSON object, a StorageBean, and a DefaultSport template.
 * Reading from a Parcel and writing to one must use the same field order, after the fields of
 * ModelDataBase. fromType starts as Default, and getValues and writeToParcel both need it to be
 * non-null.
 */
package com.mirelor.foodsport.db.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.R;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.foodsport.db.model.FromType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运动数据模型
 *
 */
public class ModelSport extends ModelDataBase
{
	/**
	 * 运动视图名称
	 */
	public final static String VIEW_TABLE = "sport_view";
	
	/**
	 * 运动表名称
	 */
	public final static String TABLE = "sport_table";
	
	/**
	 * 运动名称
	 */
    private String name;
    
    /**
     * 运动时长
     */
    private int duration;
    
    /**
     * 卡路里
     */
    private int caloric;
    
    /**
     * 记录来源
     */
    private FromType fromType;
    
    /**
	 * Parcel 构建器
	 */
	public static final Parcelable.Creator<ModelSport> CREATOR = new SportCreator();
	/**
	 * 构造函数
	 * @param parcel 包裹
	 */
	ModelSport(Parcel parcel)
	{
		// Fields are read after the base class's own fields, in the order writeToParcel writes
		// them: name, duration, caloric, then the source type id.
		super(parcel);
		name = parcel.readString();
		duration = parcel.readInt();
		caloric = parcel.readInt();
		fromType = FromType.getTypeByTypeId(parcel.readInt());
	}
	
    /**
     * 构造函数
     */
    public ModelSport()
    {
    	 // fromType has a default so that getValues and writeToParcel can call getTypeId without
    	 // throwing.
    	 fromType = FromType.Default;
    }
	

    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
    
    /**
     * 判断是否相同的数据
     * @param obj   比较的对象
     * @return  true在相同uid、did和名称的情况下
     */
    @Override
    public boolean equals(Object obj) {
    	// If super.equals does not match, two ModelSport objects are equal when uid, did and name
    	// are all equal. A null uid, did or name on the other object makes the result false.
    	boolean result = super.equals(obj);
    	if(!result && obj instanceof ModelSport){
    		ModelSport f2 = (ModelSport) obj;
    		if(f2==null||f2.getUid()==null||f2.getDid()==null||f2.getName()==null)
    			return false;
    		return f2.getUid().equals(this.getUid())&&f2.getDid().equals(this.getDid())&&f2.getName().equals(this.getName());
    	}
    	return result;
    }

    public void setDuration(int duration)
    {
        this.duration = duration;
    }

    public int getDuration()
    {
        return duration;
    }

    public void setCaloric(int caloric)
    {
        this.caloric = caloric;
    }

    public int getCaloric()
    {
        return caloric;
    }

    public DefaultSport getDefaultFromData(){
    	
    	// Only name, source and duration are carried over, with duration becoming score. caloric
    	// is not copied.
    	DefaultSport ds = new DefaultSport();
    	ds.setName(getName());
    	ds.setFrom(getFromType());
    	ds.score = getDuration();
    	return ds;
    }

	public FromType getFromType() {
		return fromType;
	}

	public void setFromType(FromType fromType) {
		this.fromType = fromType;
	}
    
	@Override
	public ContentValues getValues() {
		ContentValues cv = super.getValues();
		
		// A null name is left out, so an update keeps the stored name. fromType must be non-null
		// when the type id is put.
		if(name != null)
			cv.put("name", name);
		cv.put("duration", duration);
		cv.put("caloric", caloric);
		cv.put("from_type", fromType.getTypeId());
		
		return cv;
	}
	
	/**
	 * 从查询指针内获取值
	 * @param cursor 数据库查询指针
	 */
	@Override
	public void getValuesFromCursor(Cursor cursor) {
		// Base columns are read first. Each sport column is set only if the cursor selected it.
		super.getValuesFromCursor(cursor);
		
		int index = cursor.getColumnIndex("name");
		if(index > -1){
			setName(cursor.getString(index));
		}
		
		index = cursor.getColumnIndex("duration");
		if(index > -1){
			setDuration(cursor.getInt(index));
		}
		
		index = cursor.getColumnIndex("caloric");
		if(index > -1){
			setCaloric(cursor.getInt(index));
		}
		
		index = cursor.getColumnIndex("from_type");
		if(index > -1){
			setFromType(FromType.getTypeByTypeId(cursor.getInt(index)));
		}
	}
	
	public String getUnit(Context context){
		// Appends the localized unit string to the duration, so a duration of 30 becomes "30"
		// followed by that unit text.
		return getDuration()+context.getString(R.string.unit_sport);
	}

    @Override
    public void dataFromJson(JSONObject json) {
        super.dataFromJson(json);
        // optString gives an empty string, not null, when "name" is missing, and that empty string
        // becomes the name.
        String name = json.optString("name");
        if (name != null) {
        	setName(name);
		}
        // In JSON, duration is stored under "num" and calories under "calorie"; a missing key
        // reads as 0.
        setDuration(json.optInt("num"));
        int calorie = json.optInt("calorie");
        setCaloric(calorie);
        // A zero or missing calorie value marks the entry as user-sourced. Otherwise fromType
        // keeps its current value.
        if(calorie == 0){
        	setFromType(FromType.User);
        }
    }

    @Override
    public JSONObject jsonFormat() {
        // If building the JSON throws JSONException, the error is logged and null is returned, so
        // callers must handle a null result.
        JSONObject json = null;
        try {
			json = new JSONObject();
			if(name != null)
				json.put("name", name);
			json.put("num", duration);
			json.put("calorie", caloric);
			// fromUser is true when did, parsed as an integer, is negative. storageParseModelSport
			// uses the same sign to mark entries as user-sourced.
			json.put("fromUser", NetworkUtils.StringParseInt(getDid())<0);
		} catch (JSONException e) {
			Logger.printThrowable(e);
			json = null;
		}
        return json;
    }

    @Override
    public int hashCode() {
        // Hashes the same three values equals compares (name, uid, did), so equal entries hash
        // alike.
        return NetworkUtils.getHashCode(null, new String[]{getName(),getUid(),getDid()});
    }

    /**
     * 数组解析
     */
    public static ArrayList<ModelDataBase> arrayFromJson(JSONArray array) {
        // Elements that are not JSON objects are skipped, so the list can be shorter than the
        // array.
        ArrayList<ModelDataBase> arrayLists = new ArrayList<ModelDataBase>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);
            if (jsonObject != null) {
            	ModelSport sport = new ModelSport();
            	sport.dataFromJson(jsonObject);
                arrayLists.add(sport);
            }
        }
        return arrayLists;
    }
    
    /**
     * 获取数据库创建语句
     */
    public static String getCreateSql()
    {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE).append("(");
        
        // The shared columns from ModelDataBase come before the sport-specific columns.
        sql.append(ModelDataBase.getCommSql());
        
        sql.append("name").append(" VARCHAR(25), ");
        sql.append("duration").append(" INTEGER, ");
        sql.append("caloric").append(" INTEGER, ");
        sql.append("from_type").append(" INTEGER ) ");
        return sql.toString();
    }
    
    public static String getCreateViewSql(){
    	StringBuilder sql = new StringBuilder();
    	// Has no IF NOT EXISTS, so it must run only when sport_view does not exist yet. The view
    	// joins data_table to sport_table on both did and uid, keeps rows whose deleted flag is 0,
    	// and sums caloric for each uid and did pair.
    	sql.append("CREATE VIEW ").append(VIEW_TABLE).append(" AS SELECT ");    	
    	sql.append("SUM ( ").append(TABLE).append(".").append("caloric").append(" ) AS ").append("caloric").append(" , ");
    	sql.append(TABLE).append(".").append("did").append(" , ");		
		sql.append(TABLE).append(".").append("uid").append(" , ");	
		sql.append(TABLE).append(".").append("modifyTime").append(" , ");	
		sql.append("data_table").append(".").append("data_time").append(" , ");	
		sql.append("data_table").append(".").append("time_point");	
    	
    	sql.append(" FROM ").append("data_table").append(" INNER JOIN ").append(TABLE).append(" ON ").append("data_table").append(".").append("did ").append("= ").append(TABLE).append(".").append("did ").append("AND ").append("data_table").append(".").append("uid ").append("= ").append(TABLE).append(".").append("uid");
    	sql.append(" WHERE ").append(TABLE).append(".").append("deleted").append(" = 0");
    	sql.append(" GROUP BY ").append(TABLE).append(".").append("uid").append(",").append(TABLE).append(".").append("did");
    	return sql.toString();
    }
    
    /**
     * 数据查询
     * 
     * @param data     数据模型
     * @param cursor    查询指针
     */
    public static void getValuesFromCursor(ModelSport data, Cursor cursor)
    {
        // Same reads as the instance override, but the ModelDataBase columns are filled last,
        // after the sport columns.
        int index = cursor.getColumnIndex("name");
        if (index > -1)
        {
            data.setName(cursor.getString(index));
        }
        index = cursor.getColumnIndex("duration");
        if (index > -1)
        {
            data.setDuration(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("caloric");
        if (index > -1){
            data.setCaloric(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("from_type");
        if(index > -1){
        	data.setFromType(FromType.getTypeByTypeId(cursor.getInt(index)));
        }
        ModelDataBase.getValuesFromCursor(data, cursor);
    }

	public void storageParseModelSport(StorageBean storageBean) {
		// The numeric did is stored as a string, and the fromuser value becomes the uid. Sport
		// time and calories come in as strings and are parsed to ints.
		setDid(storageBean.getDid()+"");
		setName(storageBean.getName());
		setUid(storageBean.getFromuser());
		setDuration(NetworkUtils.StringParseInt(storageBean.getSportTime()));
		setCaloric(NetworkUtils.StringParseInt(storageBean.getCalories()));
		// A negative did marks the entry as user-sourced. Otherwise fromType is left as it was.
		if(storageBean.getDid() < 0){
        	setFromType(FromType.User);
        }
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the parcel constructor's read order. fromType must be
		// non-null.
		super.writeToParcel(dest, flags);
		dest.writeString(this.name);
		dest.writeInt(this.duration);
		dest.writeInt(this.caloric);
		dest.writeInt(this.fromType.getTypeId());
	}
	
}
