/*
 * Parses a JSON object with type, time, array and mk keys into fields; until getValuesFromJson
 * succeeds, the getters return only null or 0.
 */
package com.mirelor.oldVersion.model;

import com.mirelor.common.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从JSON解析出的数据项
 */
public class JsonEntry {
	private String type;
	private int time;
	private JSONArray array;
	private String remark;

	public String getType() {
		return type;
	}

	public int getTime() {
		return time;
	}

	public JSONArray getArray() {
		return array;
	}

	public String getRemark(){
		return remark;
	}

	/**
	 * Returns false for null or unparseable text and leaves the fields untouched; missing keys
	 * still succeed, giving an empty string, 0 or a null array.
	 */
	public boolean getValuesFromJson(String json) {
		if (json != null) {
			JSONObject jsonObj = null;
			try {
				jsonObj = new JSONObject(json);
			} catch (JSONException e) {
				Logger.printThrowable(e);
			}

			if (jsonObj != null) {
				this.type = jsonObj.optString("type");
				this.time = jsonObj.optInt("time");
				this.array = jsonObj.optJSONArray("array");
				this.remark = jsonObj.optString("mk");
			} else {
				return false;
			}
			return true;
		} else {
			return false;
		}

	}

}
