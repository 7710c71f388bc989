/*
 * Drug-plan reminder that adds an enabled flag, a remark, a timestamp and a list of ModelDrug to
 * the shared ModelReminder fields. It maps to the drug_plan table through getCreateSql, getValues
 * and the two cursor readers, and travels as a Parcelable through CREATOR, the Parcel constructor
 * and writeToParcel. Equality falls back to matching uid and did when the base comparison fails.
 */
package com.mirelor.reminder.db.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.foodsport.db.bean.ModelDrug;

import java.util.ArrayList;

public class ModelDrugPlan extends ModelReminder {
	
	public static final String TABLE = "drug_plan";
	
	public static final String KEY_NAME = "drug_plan";
	
	public static final Parcelable.Creator<ModelDrugPlan> CREATOR = new ModelDrugPlanCreator();
	
	public static String getCreateSql() {
		
		StringBuilder sql = new StringBuilder();
		
		sql.append(" CREATE TABLE IF NOT EXISTS ").append(TABLE).append("(");
		sql.append(ModelReminder.getCommSql());
		sql.append("enable").append(" INTEGER, ");
		// These columns follow ModelReminder's common columns; enable is an INTEGER that readers
		// treat as true when above 0.
		sql.append("remark").append(" VARCHAR)");
		
		return sql.toString();
	}
	
	/**
	 * 从cursor中解析数据
	 * @param model 解析者
	 * @param cursor 数据集
	 */
	public static void getValuesFromCursor(ModelDrugPlan model, Cursor cursor) {
		// An index of -1 means the cursor lacks that column, and the field keeps its current
		// value.
		int index = cursor.getColumnIndex("enable");
		if(index > -1) {
			model.setEnable(cursor.getInt(index) > 0);
		}
		index = cursor.getColumnIndex("remark");
		if(index > -1) {
			model.setRemark(cursor.getString(index));
		}
		
		index = cursor.getColumnIndex("stamp");
		if(index > -1){
			model.setStamp(cursor.getString(index));
		}
		// Here subclass columns are read before the base fields, the reverse of the instance
		// method.
		ModelReminder.getValuesFromCursor(model, cursor);
	}
	
	private boolean enable;
	
	private String remark;
	
	private ArrayList<ModelDrug> drugList = new ArrayList<ModelDrug>();
	
	/**
	 * 时间戳
	 * data type: string
	 */
	private String stamp;
	
	public ModelDrugPlan() {
		setType(ReminderType.Drug);
	}
	
	public ModelDrugPlan(Parcel source) {
		// Reads in the order writeToParcel writes: base fields, enable as 1 or 0, remark, the drug
		// array, then stamp; any reordering corrupts the rest of the parcel.
		super(source);
		enable = (source.readInt() == 1);
		remark = source.readString();
		Parcelable[] arr = source.readParcelableArray(ModelDrug.class.getClassLoader());
		drugList.clear();
		for (Parcelable parcelable : arr) {
			drugList.add((ModelDrug)parcelable);
		}
		stamp = source.readString();
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		
		ModelDrugPlan model = (ModelDrugPlan) super.clone();
		if(model != null){
			// ArrayList.clone copies only the list, so the clone can add or remove drugs on its
			// own but shares the ModelDrug objects.
			model.setDrugList((ArrayList<ModelDrug>)drugList.clone());
		}
		return model;
	}
	
	
	
	@Override
	public boolean equals(Object o) {
		boolean result = super.equals(o);
		if(!result && o instanceof ModelDrugPlan) {
			ModelDrugPlan m = (ModelDrugPlan) o;
			// When both ids of the other plan are non-null, equal uid and did count as the same
			// plan even though the base comparison failed.
			if(m.getUid() != null && m.getDid() != null) {
				if(m.getUid().equals(this.getUid()) && m.getDid().equals(this.getDid())) {
					return true;
				}
			}
		}
		return result;
	}
	
	public ArrayList<ModelDrug> getDrugList() {
		return drugList;
	}
	
	public String getRemark() {
		return remark;
	}
	
	public String getStamp() {
		return stamp;
	}

	@Override
	public ContentValues getValues() {
		ContentValues values = super.getValues();
		values.put("enable", enable);
		if(remark != null) {
			values.put("remark", remark);
		}
		
		values.put("stamp", stamp);
		return values;
	}
	
	@Override
	public void getValuesFromCursor(Cursor cursor) {
		super.getValuesFromCursor(cursor);
		int index = cursor.getColumnIndex("enable");
		if(index > -1) {
			setEnable(cursor.getInt(index) > 0);
		}
		index = cursor.getColumnIndex("remark");
		if(index > -1) {
			setRemark(cursor.getString(index));
		}
		
		index = cursor.getColumnIndex("stamp");
		if(index > -1){
			setStamp(cursor.getString(index));
		}
	}
	
	@Override
	public int hashCode() {
		// The hash comes from uid and did, the two fields the equals fallback compares.
		String[] strs = {this.getDid()};
		return NetworkUtils.getHashCode(this.getUid(), strs);
	}
	
	public boolean isEnable() {
		return enable;
	}
	
	public void setDrugList(ArrayList<ModelDrug> drugList) {
		this.drugList = drugList;
	}
	
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public void setStamp(String stamp) {
		this.stamp = stamp;
	}

	@Override
	public String toString() {
		return "ModelDrugPlan{" +
				"enable=" + enable +
				", remark='" + remark + '\'' +
				", stamp='" + stamp + '\'' +
				", drugList=" + drugList +
				'}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(enable ? 1 : 0);
		dest.writeString(remark);
		// The list is copied into a typed ModelDrug array for writeParcelableArray, which the
		// Parcel constructor reads back with readParcelableArray.
		ModelDrug[] arr = new ModelDrug[drugList.size()];
		System.arraycopy(drugList.toArray(), 0, arr, 0, drugList.size());
		dest.writeParcelableArray(arr, flags);
		dest.writeString(stamp);
	}
}
