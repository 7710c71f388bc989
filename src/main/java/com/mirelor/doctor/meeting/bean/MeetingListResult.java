/*
 * Holds one parsed page of the meeting feed: the main list, the carousel list, a flag and a max
 * version string, all built by fromObject from a JSON object.
 */
package com.mirelor.doctor.meeting.bean;

import com.mirelor.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MeetingListResult {

	/**
	 * Both lists start empty, so callers get an empty list rather than null when the JSON lacks
	 * the key.
	 */
	private List<MeetingModel> meetingList = new ArrayList<MeetingModel>();
	private List<MeetingModel> carouselMeetingList = new ArrayList<MeetingModel>();
	private int flag = 0;
	private String maxVersion = "0";
	
    /**
     * The list and carousel values are read as text (the array's JSON form) and re-parsed by
     * MeetingModel.fromJSONArray. A missing key gives an empty string, which leaves the empty
     * default list in place. A missing flag becomes 0, and a missing maxVersion replaces the
     * default "0" with an empty string.
     */
    public static MeetingListResult fromObject(JSONObject jsonObject){
		
    	MeetingListResult meetings = new MeetingListResult();
		meetings.setFlag(jsonObject.optInt("flag"));
		meetings.setMaxVersion(jsonObject.optString("maxVersion"));
		String meetingList = jsonObject.optString("list");
		if(!StringUtils.isEmpty(meetingList)){
			meetings.setMeetingList(MeetingModel.fromJSONArray(meetingList));
		}
		String carouselMeetingList = jsonObject.optString("carousel");
		if(!StringUtils.isEmpty(carouselMeetingList)){
			meetings.setCarouselMeetingList(MeetingModel.fromJSONArray(carouselMeetingList));
		}
		return meetings;
	}

	public List<MeetingModel> getCarouselMeetingList() {
		return carouselMeetingList;
	}

	public int getFlag() {
		return flag;
	}

	public String getMaxVersion() {
		return maxVersion;
	}

	public List<MeetingModel> getMeetingList() {
		return meetingList;
	}

	public void setCarouselMeetingList(List<MeetingModel> carouselMeetingList) {
		this.carouselMeetingList = carouselMeetingList;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setMaxVersion(String maxVersion) {
		this.maxVersion = maxVersion;
	}

	public void setMeetingList(List<MeetingModel> meetingList) {
		this.meetingList = meetingList;
	}

}
