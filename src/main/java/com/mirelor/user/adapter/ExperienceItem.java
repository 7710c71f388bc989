/*
 * Builds ExperienceItem records from a JSON array of objects holding "title", "num" and "info"
 * strings, read back through the getters.
 */
package com.mirelor.user.adapter;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExperienceItem {

	private String title;
	private String num;
	private String info;
	/**
	 * 从String中读取数据
	 * @param rawData 传入的数据，为String
	 * @return ArrayList<ExperienceItem>
	 */
	public static ArrayList<ExperienceItem> fromString(String rawData) {
		// Empty input gives null, while input that is not a valid JSON array gives an empty list,
		// because the list is created before parsing.
		ArrayList<ExperienceItem> list = null;
		if(StringUtils.isEmpty(rawData)){
			return list;
		}
		try {
			list = new ArrayList<ExperienceItem>();
			JSONArray jsonArray = new JSONArray(rawData);
			ExperienceItem hei;
			JSONObject jsonObject1;
			// If an element is not an object, the loop stops and the items read so far are
			// returned.
			for (int i = 0; i < jsonArray.length(); i++) {
				hei = new ExperienceItem();
				jsonObject1 = jsonArray.getJSONObject(i);
				//设置信息
				String tmpData = jsonObject1.optString("title");
				// optString yields an empty string for a missing key, so absent or empty values
				// leave the field null and the getters can return null.
				if(!StringUtils.isEmpty(tmpData)){
					hei.setTitle(tmpData);
				}
				tmpData = jsonObject1.optString("num");
				if(!StringUtils.isEmpty(tmpData)){
					hei.setNum(tmpData);
				}
				tmpData = jsonObject1.optString("info");
				if(!StringUtils.isEmpty(tmpData)){
					hei.setInfo(tmpData);
				}
				list.add(hei);
			}
		} catch (JSONException e) {
			Logger.printThrowable(e);
		}
		return list;
	}
	/**
	 * 返回信息体
	 * @return info 信息体
	 */
	public String getInfo() {
		return info;
	}
	/**
	 * 返回信息
	 * @return num 信息
	 */
	public String getNum() {
		return num;
	}
	/**
	 * 获取标题
	 * @return title 标题
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * 设置信息
	 * @param info 信息体
	 */
	public void setInfo(String info) {
		this.info = info;
	}

	/**
	 * 设置信息
	 * @param num 信息
	 */
	public void setNum(String num) {
		this.num = num;
	}
	
	/**
	 * 设置标题
	 * @param title 标题
	 */
	public void setTitle(String title) {
		this.title = title;
	}

}
