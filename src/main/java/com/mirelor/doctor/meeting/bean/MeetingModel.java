/*
 * Represents one meeting entry with every field held as a string. Entries are built from JSON by
 * fromJSON and fromJSONArray and passed between screens as a Parcelable. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them, and CREATOR delegates to that
 * constructor when a bundle is unpacked.
 */
package com.mirelor.doctor.meeting.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.common.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingModel implements Parcelable{

	private String id;
	private String subject;
	private String brief;
	private String sortNum;
	private String thumbUrl;
	private String bannerUrl;
	private String url;
	private String addTime;
	private String updateTime;
	private String versionNum;
	
	public MeetingModel(){}
	
	/**
	 * The field order here must stay in step with writeToParcel. Because every field is a string,
	 * swapping two reads silently puts values into the wrong fields instead of failing.
	 */
	public MeetingModel(Parcel in){
		
		id = in.readString();
		sortNum = in.readString();
		subject = in.readString();
		brief = in.readString();
		bannerUrl = in.readString();
		thumbUrl = in.readString();
		url = in.readString();
		addTime = in.readString();
		updateTime = in.readString();
		versionNum =  in.readString();
	}
	
	/**
	 * The keys thumb_url and banner_url are snake case while the rest are camel case. optString
	 * yields an empty string for a missing key and the text "null" for a JSON null, so no field
	 * ends up null.
	 */
	public static MeetingModel fromJSON(JSONObject jsonObject){
		
		MeetingModel meeting = new MeetingModel();
		String id = jsonObject.optString("id");
		String subject = jsonObject.optString("subject");
		String brief = jsonObject.optString("brief");
		String sortNum = jsonObject.optString("sortNum");
		String thumb_url = jsonObject.optString("thumb_url");
		String banner_url = jsonObject.optString("banner_url");
		String url = jsonObject.optString("url");
		String addTime = jsonObject.optString("addTime");
		String updateTime = jsonObject.optString("updateTime");
		String versionNum = jsonObject.optString("versionNum");
		meeting.setId(id); 
		meeting.setSubject(subject);  
		meeting.setBrief(brief);
		meeting.setSortNum(sortNum);
		meeting.setThumb_url(thumb_url);
		meeting.setBanner_url(banner_url);
		meeting.setUrl(url);  
 		meeting.setAddTime(addTime);
		meeting.setUpdateTime(updateTime);
		meeting.setVersionNum(versionNum);
		
		return meeting;
	}
	
	/**
	 * Parses the text as a JSON array and converts each element. Elements parsed before a
	 * JSONException are kept, so bad input yields an empty or partial list rather than an
	 * exception.
	 */
	public static List<MeetingModel> fromJSONArray(String json){
		
		List<MeetingModel> meetings = new ArrayList<MeetingModel>();
		JSONArray array;
		try {
			array = new JSONArray(json);

			if(array!=null && array.length()>0){
				for(int i = 0;i<array.length();i++){
					JSONObject childJsonObject = array.getJSONObject(i);
					MeetingModel child = fromJSON(childJsonObject);
					meetings.add(child);
				}
			}
		} catch (JSONException e) {
			Logger.printThrowable(e);
		}
		return meetings;
	}
	
	/**
	 * Android looks up this public static CREATOR field by name when recreating the model from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<MeetingModel> CREATOR = new MeetingModelCreator(); 

	@Override
	public int describeContents() {
		// Returning 0 means the parcel carries no file descriptors.
		return 0;
	}

	//提供序列化操作的函数
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(sortNum);
		dest.writeString(subject);
		dest.writeString(brief);
		dest.writeString(bannerUrl);
		dest.writeString(thumbUrl);
		dest.writeString(url);
		dest.writeString(addTime);
		dest.writeString(updateTime);
		dest.writeString(versionNum);
	}

	public String getAddTime() {
		return addTime;
	}

	public String getBanner_url() {
		return bannerUrl;
	}

	public String getBrief() {
		return brief;
	}

	public String getId() {
		return id;
	}

	public String getSortNum() {
		return sortNum;
	}

	public String getSubject() {
		return subject;
	}

	public String getThumb_url() {
		return thumbUrl;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getUrl() {
		return url;
	}

	public String getVersionNum() {
		return versionNum;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setBanner_url(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSortNum(String sortNum) {
		this.sortNum = sortNum;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setThumb_url(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVersionNum(String versionNum) {
		this.versionNum = versionNum;
	}

	public static Parcelable.Creator<MeetingModel> getCREATOR() {
		return CREATOR;
	}



}
