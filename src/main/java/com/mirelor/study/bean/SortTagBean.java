package com.mirelor.study.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One article tag of the study tab (the "type" list of the article reply): the id is sent back as
 * cat_id, the order picks the page's layout.
 */
public class SortTagBean implements Parcelable {
	private String id;
	private String name;
	private String order;

	public SortTagBean() {
	}

	SortTagBean(Parcel in) {
		id = in.readString();
		name = in.readString();
		order = in.readString();
	}

	/**
	 * Parses a JSON array text of tags; null when the text is not a JSON array.
	 */
	public static ArrayList<SortTagBean> fromJSONArray(String json) {
		try {
			JSONArray array = new JSONArray(json);
			ArrayList<SortTagBean> list = new ArrayList<>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				if (obj == null) {
					continue;
				}
				SortTagBean bean = new SortTagBean();
				bean.id = obj.optString("id");
				bean.name = obj.optString("name");
				bean.order = obj.optString("order", "0");
				list.add(bean);
			}
			return list;
		} catch (JSONException e) {
			return null;
		}
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getOrder() {
		return order;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(order);
	}

	public static final Parcelable.Creator<SortTagBean> CREATOR = new SortTagBeanCreator();
}
