/*
 * Models one blood sugar record: getValuesFromCursor fills the measurement, device and sync fields
 * from a blood_sugar row on top of the base columns. The remark column holds either plain text or
 * JSON, depending on dataType. getRemarkStr decodes it and, as a side effect, stores the parsed
 * food, sport or drug data in fields. getFood, getSport and getDrugList therefore return null
 * until getRemarkStr has been called on a record of the matching type.
 */
package com.mirelor.oldVersion.model;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * Blood sugar Data Model.
 */
public class OldModelData extends BaseModelData {
	public static final String TABLE ="blood_sugar";
	private long testTime;
	private float value;
	private int valueType;
	private String remark;
	private int dataType;
	private String device;
	private boolean countIgnore;
	
	private String imei;
	private String phone;
	private float voltage;
	private float temperature;
	
	private String deviceSn;
	private String ndeviceSn;
	private int deviceSwver;
	
	private long servid;
	private int feel;
	
	/**
	 * These are set only by getRemarkStr and hold the decoded form of remark for meal, sport and
	 * drug records.
	 */
	private FoodData food;
	private JsonEntry sport;
	
	private ArrayList<DrugItem> drugList;
	
	/**
	 * 获取测量时间
	 */
	public long getTestTime() {
		return testTime;
	}
	
	/**
	 * 获取测量的值
	 */
	public float getValue() {
		return value;
	}
	
	/**
	 * 获取类型
	 */
	public int getValueType() {
		return valueType;
	}
	
	/**
	 * 获取备注
	 */
	public String getRemark() {
		return remark;
	}
	
	/**
	 * 获取数据类型
	 */
	public int getDataType() {
		return dataType;
	}
	
	/**
	 * 获取上传设备
	 */
	public String getDevice() {
		return device;
	}
	
	/**
	 * 是否不计入统计
	 */
	public boolean isIgnoreCount() {
		return countIgnore;
	}

	/**
	 * 设备IMEI
	 */
	public String getImei() {
		return imei;
	}

	/**
	 * 手机号
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 * 电压
	 */
	public float getVoltage() {
		return voltage;
	}

	/**
	 * 温度
	 */
	public float getTemperature() {
		return temperature;
	}

	/**
	 * 设备Sn
	 */
	public String getDeviceSN() {
		return deviceSn;
	}

	/**
	 * 新的设备序列号
	 */
	public String getNdeviceSN() {
		return ndeviceSn;
	}

	/**
	 * 获取设备软件版本
	 */
	public int getDeviceSWVer() {
		return deviceSwver;
	}

	/**
	 * 获取备注对象
	 */
	public FoodData getFood() {
		return food;
	}

	/**
	 * 运动数据
	 */
	public JsonEntry getSport() {
		return sport;
	}

	/**
	 * 获取服务ID
	 */
	public long getServid() {
		return servid;
	}
	
	/**
	 * 获取服药信息
	 */
	public ArrayList<DrugItem> getDrugList() {
		return drugList;
	}

	/**
	 * 获取感受
	 */
	public int getFeel() {
		return feel;
	}

	@Override
	public void getValuesFromCursor(Cursor cursor) {
		// Base columns are read first. Each blood sugar column below is skipped when the cursor
		// lacks it.
		super.getValuesFromCursor(cursor);
		
		int index = cursor.getColumnIndex("test_time");
		if (index > -1) {
			testTime = cursor.getLong(index);
		}
		
		index = cursor.getColumnIndex("value");
		if (index > -1) {
			value = cursor.getFloat(index);
		}
		
		index = cursor.getColumnIndex("value_type");
		if (index > -1) {
			valueType = cursor.getInt(index);
		}
		
		index = cursor.getColumnIndex("remark");
		if (index > -1) {
			remark = cursor.getString(index);
		}
		
		index = cursor.getColumnIndex("data_type");
		if (index > -1) {
			dataType = cursor.getInt(index);
		}
		
		index = cursor.getColumnIndex("device");
		if (index > -1) {
			device = cursor.getString(index);
		}
		
		index = cursor.getColumnIndex("count_ignore");
		if (index > -1) {
			// Any non-zero count_ignore marks the record as excluded from counting.
			countIgnore = cursor.getInt(index) != 0;
		}
		
		index = cursor.getColumnIndex("imei");
		if (index > -1) {
			imei = cursor.getString(index);
		}
		
		index = cursor.getColumnIndex("phone");
		if (index > -1) {
			phone = cursor.getString(index);
		}
		
		index = cursor.getColumnIndex("voltage");
		if (index > -1) {
			voltage = cursor.getFloat(index);
		}
		
		index = cursor.getColumnIndex("temperature");
		if (index > -1) {
			temperature = cursor.getFloat(index);
		}
		
		index = cursor.getColumnIndex("device_sn");
		if (index > -1) {
			deviceSn = cursor.getString(index);
		}
		
		index = cursor.getColumnIndex("device_new_sn");
		if (index > -1) {
			ndeviceSn = cursor.getString(index);
		}
		
		index = cursor.getColumnIndex("device_swver");
		if (index > -1) {
			deviceSwver = cursor.getInt(index);
		}
		
		index = cursor.getColumnIndex("servid");
		if (index > -1) {
			servid = cursor.getLong(index);
		}
		
		index = cursor.getColumnIndex("feel");
		if (index > -1) {
			feel = cursor.getInt(index);
		}
	}
	
	/**
	 * Returns the readable remark for this record's type. Test records return remark as is. Meal
	 * records parse it as FoodData, sport records as JsonEntry and drug records as a DrugItem
	 * list, and each returns the parsed object's remark. For example, dataType 6 maps to
	 * DATA_TYPE_LUNCH, so remark is parsed as FoodData and its mk value is returned.
	 * DATA_TYPE_FOOD has no case and gives an empty string.
	 */
	public String getRemarkStr() {
		// getDataTypeById never returns null and falls back to DATA_TYPE_TEST, so an unknown id
		// returns the raw remark.
		DataType type = DataType.getDataTypeById(dataType);
		switch (type) {
			case DATA_TYPE_TEST:
			case DATA_TYPE_MANUAL_TEST:
				return remark;
			case DATA_TYPE_BREAKFAST:
			case DATA_TYPE_LUNCH:
			case DATA_TYPE_DINNER:
			case DATA_TYPE_EXTRA:
				food = new FoodData();
				if (food.getValuesFromJson(remark)) {
					return food.getRemark();
				} else {
					// When remark is not valid JSON, food is cleared so getFood reports no parsed
					// data, and the method then returns an empty string.
					food = null;
				}
				break;
			case DATA_TYPE_SPORT:
				sport = new JsonEntry();
				if (sport.getValuesFromJson(remark)) {
					return sport.getRemark();
				} else {
					sport = null;
				}
				break;
			case DATA_TYPE_DRUG:
				// drugList is kept even when empty, and only the first item's remark is returned;
				// for example, [{"mk":"a"},{"mk":"b"}] gives "a".
				drugList = DrugItem.listFromJson(remark);
				if (drugList.size()>0) {
					return drugList.get(0).getRemark();
				}
				break;
		}
		return "";
	}

	/**
	 * Maps the integer stored in data_type to a record kind; ids run from 0 to 8 in declaration
	 * order.
	 */
	public enum DataType {
		DATA_TYPE_TEST(0),
		DATA_TYPE_MANUAL_TEST(1),
		DATA_TYPE_DRUG(2),
		DATA_TYPE_FOOD(3),
		DATA_TYPE_SPORT(4),
		DATA_TYPE_BREAKFAST(5),
		DATA_TYPE_LUNCH(6),
		DATA_TYPE_DINNER(7),
		DATA_TYPE_EXTRA(8);
		private int id;
		
		/**
		 * Given a dataType index, return a DataType
		 * @param id The index
		 * @return The dataType
		 */
		public static DataType getDataTypeById(int id) {
			// Each constant's id is compared in turn. Any id outside 0 to 8, such as -1 or 9,
			// falls through to DATA_TYPE_TEST.
			if (id == DATA_TYPE_TEST.getId()) {
				return DATA_TYPE_TEST;
			} else if (id == DATA_TYPE_MANUAL_TEST.getId()) {
				return DATA_TYPE_MANUAL_TEST;
			} else if (id == DATA_TYPE_DRUG.getId()) {
				return DATA_TYPE_DRUG;
			} else if (id == DATA_TYPE_FOOD.getId()) {
				return DATA_TYPE_FOOD;
			} else if (id == DATA_TYPE_SPORT.getId()) {
				return DATA_TYPE_SPORT;
			} else if (id == DATA_TYPE_BREAKFAST.getId()) {
				return DATA_TYPE_BREAKFAST;
			} else if (id == DATA_TYPE_LUNCH.getId()) {
				return DATA_TYPE_LUNCH;
			} else if (id == DATA_TYPE_DINNER.getId()) {
				return DATA_TYPE_DINNER;
			} else if (id == DATA_TYPE_EXTRA.getId()) {
				return DATA_TYPE_EXTRA;
			}

			return DATA_TYPE_TEST;
		}
		
		DataType(int id) {
			this.id = id;
		}
		
		public int getId() {
			return id;
		}
	}
}
