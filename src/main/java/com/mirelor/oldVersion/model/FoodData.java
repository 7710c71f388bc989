/*
 * Parses a meal record's remark, a JSON object string, into a food list, weight, oil, remark and
 * an optional array. getValuesFromJson must succeed before the getters return anything but null.
 */
package com.mirelor.oldVersion.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.mirelor.common.logger.Logger;

/**
 * 饮食点评备注
 */
public class FoodData {
	private String foodList;
	private String weight;
	private String oil;
	private String remark;
	private JSONArray array;
	
	/**
	 * 从JSON字符串解析饮食数据
	 * 实例JSON数据<br />
	 * {<br />
 	 *	"mk":"",<br />
 	 *	"weight":"",<br />
 	 *	"oil":"",<br />
 	 *	"list":"奶油面包"<br />
	 * }<br />
	 * @param data JSON字符串
	 * @return 解析成功返回true
	 */
	public boolean getValuesFromJson(String data) {
		if (data == null) {
			return false;
		}
		
		JSONObject obj = null;
		try {
			obj = new JSONObject(data);
		} catch (JSONException e) {
			Logger.printThrowable(e);
		}
		
		// A parse failure is logged and leaves obj null. The method then returns false and keeps
		// the earlier field values.
		if (obj == null) {
			return false;
		}
		
		foodList = obj.optString("list");
		weight = obj.optString("weight");
		oil = obj.optString("oil");
		remark = obj.optString("mk");
		// optJSONArray gives null when array is absent or is not an array, so getArray may return
		// null even after a successful parse.
		array = obj.optJSONArray("array");
		return true;
	}
	
	public JSONArray getArray() {
		return array;
	}

	/**
	 * 获取食物列表
	 */
	public String getFoodList() {
		return foodList;
	}

	/**
	 * 获取油信息
	 */
	public String getOil() {
		return oil;
	}

	/**
	 * 获取备注
	 */
	public String getRemark() {
		return remark;
	}

	/**
	 * 获取重量
	 */
	public String getWeight() {
		return weight;
	}
	
}
