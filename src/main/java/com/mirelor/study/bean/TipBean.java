/*
 * Holds a tip record that is read from a server JSON array and stored through TipsManager.
 * arrayFromJson parses each element with dataFromJson and hands each bean to
 * TipsManager.insertBean. getValues and getValuesFromCursor use the JSON key names, including
 * class, as column names, so the stored shape mirrors the server payload. The JSON key class maps
 * to the field clsName.
 */
package com.mirelor.study.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.mirelor.common.bean.BaseBean;
import com.mirelor.study.dao.TipsManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TipBean extends BaseBean{
	private int identifier;
	private String tips;
	private int tipsurl;
	private String clsName;
	private int version;
	
	/**
	 * Elements that are not objects make optJSONObject return null and are skipped. With a null
	 * context, elements are still parsed but nothing is inserted. A null json array would throw on
	 * json.length().
	 */
	public static void arrayFromJson(JSONArray json,Context context){
		ArrayList<TipBean> result = new ArrayList<TipBean>();
		for(int i=0;i<json.length();i++){
			JSONObject jsonObject = json.optJSONObject(i);
			if(jsonObject != null){
				TipBean tipBean = new TipBean();
				tipBean.dataFromJson(jsonObject);
				result.add(tipBean);
				if(context != null){
					// Inserts one bean at a time, in array order, through the TipsManager instance
					// for this context.
					TipsManager.getInstance(context).insertBean(tipBean);
				}
			}
		}
	}
	
	private void dataFromJson(JSONObject json){
		// Missing int keys become 0 and missing strings become an empty string, so a partial
		// object still produces a bean.
		setIdentifier(json.optInt("identifier"));
		setTips(json.optString("tips"));
		setTipsurl(json.optInt("tipsurl"));
		setClsName(json.optString("class"));
		setVersion(json.optInt("version"));
		
	}

	public String getClsName() {
		return clsName;
	}

	public int getIdentifier() {
		return identifier;
	}

	public String getTips() {
		return tips;
	}

	public int getTipsurl() {
		return tipsurl;
	}

	/**
	 * The keys match the JSON names, so class is the column for clsName.
	 */
	public ContentValues getValues(){
		ContentValues values = new ContentValues();
		values.put("identifier", identifier);
		values.put("tips", tips);
		values.put("tipsurl", tipsurl);
		values.put("class", clsName);
		values.put("version", version);
		return values;
	}
	
	public void getValuesFromCursor(Cursor cursor){
		int index = -1;
		// Only columns present in the cursor are applied; other fields keep their current values.
		index = cursor.getColumnIndex("identifier");
		if(index > -1){
			setIdentifier(cursor.getInt(index));
		}
		
		index = cursor.getColumnIndex("tips");
		if(index > -1){
			setTips(cursor.getString(index));
		}
		
		index = cursor.getColumnIndex("tipsurl");
		if(index > -1){
			setTipsurl(cursor.getInt(index));
		}
		
		index = cursor.getColumnIndex("class");
		if(index > -1){
			setClsName(cursor.getString(index));
		}
		
		index = cursor.getColumnIndex("version");
		if(index > -1){
			setVersion(cursor.getInt(index));
		}
	}

	public int getVersion() {
		return version;
	}

	public void setClsName(String clsName) {
		this.clsName = clsName;
	}

	public void setIdentifier(int identifier) {
		this.identifier = identifier;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public void setTipsurl(int tipsurl) {
		this.tipsurl = tipsurl;
	}

	public void setVersion(int version) {
		this.version = version;
	}
	
}
