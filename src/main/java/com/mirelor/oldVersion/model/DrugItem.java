/*
 * Turns a JSON array of medication entries into DrugItem objects. listFromJson walks the array and
 * passes each element to getValuesFromJson, keeping only the elements it accepts. Every field is a
 * string copied straight from the JSON object.
 */
package com.mirelor.oldVersion.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.mirelor.common.logger.Logger;

/**
 * 服药信息
 */
public class DrugItem {
	private String category;
	private String name;
	private String amount;
	private String unit;
	private String place;
	private String cal;
	private String remark;
	
	/**
	 * 从JSON数组解析服药信息列表，无法解析的项被跳过
	 * @param data JSON数组字符串
	 */
	public static ArrayList<DrugItem> listFromJson(String data) {
		ArrayList<DrugItem> infos = new ArrayList<>();
		try {
			// If data is not a valid JSON array, the exception is logged and the empty list is
			// returned.
			JSONArray array = new JSONArray(data);
			for (int i=0; i<array.length(); i++) {
				// optJSONObject gives null for an element that is not an object, such as a number.
				// getValuesFromJson then returns false, so that element is skipped.
				JSONObject obj = array.optJSONObject(i);
				DrugItem info = new DrugItem();
				if (info.getValuesFromJson(obj)) {
					infos.add(info);
				}
			}
		} catch (JSONException e) {
			Logger.printThrowable(e);
		}
		return infos;
	}

	/**
	 * 获取数量
	 */
	public String getAmount() {
		return amount;
	}

	/**
	 * 获取热量
	 */
	public String getCal() {
		return cal;
	}

	/**
	 * 获取目录
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * 获取名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 获取地点
	 */
	public String getPlace() {
		return place;
	}

	/**
	 * 获取备注
	 */
	public String getRemark() {
		return remark;
	}

	/**
	 * 获取单位
	 */
	public String getUnit() {
		return unit;
	}

	/**
	 * 从Json中获取对应的值
	 */
	public boolean getValuesFromJson(JSONObject data) {
		if (data == null) {
			return false;
		}
		
		// optString yields an empty string for a missing key, so an object such as {} still counts
		// as parsed, with every field empty.
		category = data.optString("category");
		name = data.optString("name");
		amount = data.optString("amount");
		unit = data.optString("unit");
		place = data.optString("place");
		cal = data.optString("cal");
		// The remark is stored under the key mk, not remark.
		remark = data.optString("mk");
		return true;
	}
	
}
