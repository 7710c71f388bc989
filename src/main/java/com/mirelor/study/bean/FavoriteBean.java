/*
 * Holds one favorite record as it moves between server JSON, a local SQLite table and in-memory
 * collections. fromJSON maps the keys id, child_id, cat_id and time onto id, did, type and
 * timeStr. getCreateSql, getValues and getValuesFromCursor use those same four names as column
 * names, so renaming a key means changing all of them together. When super.equals does not already
 * match, equals compares only did, and hashCode also hashes only did, so favorites with the same
 * did collapse in hash-based sets.
 */
package com.mirelor.study.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.mirelor.common.bean.BaseBean;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.utils.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteBean extends BaseBean {
	public static final String TABLE = "favorite_table";

	/**
	 * 收藏ID
	 */
	private long id;
	/**
	 * 收藏类型
	 */
	private int type;
	/**
	 * 收藏对象的id
	 */
	private int did;
	/**
	 * 收藏时间
	 */
	private String timeStr;

	public FavoriteBean() {
	}

	public FavoriteBean(long id, int type, int did, String timeStr) {
		super();
		this.id = id;
		this.type = type;
		this.did = did;
		this.timeStr = timeStr;
	}

	public static FavoriteBean fromJSON(JSONObject json) {
		FavoriteBean bean = new FavoriteBean();

		// The opt* getters never throw on a missing key: an absent id, child_id or cat_id becomes
		// 0, and an absent time becomes an empty string.
		Long id = json.optLong("id");
		int did = json.optInt("child_id");
		int type = json.optInt("cat_id");
		String timeStr = json.optString("time");

		bean.setId(id);
		bean.setDid(did);
		bean.setTimeStr(timeStr);
		bean.setType(type);

		return bean;
	}

	/**
	 * A malformed string makes the JSONArray constructor throw, and the result is an empty list.
	 * If element 2 of 3 is not an object, getJSONObject throws, the error is logged and only the
	 * bean from element 1 is returned.
	 */
	public static ArrayList<FavoriteBean> fromJSONArray(String json) {
		ArrayList<FavoriteBean> beans = new ArrayList<FavoriteBean>();
		try {
			JSONArray array = new JSONArray(json);
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					beans.add(FavoriteBean.fromJSON(object));
				}
			}
		} catch (JSONException e) {
			Logger.printThrowable(e);
		}
		return beans;
	}

	/**
	 * A null array yields an empty list instead of an exception. The partial-result behavior on a
	 * non-object element is the same as in the String overload.
	 */
	public static ArrayList<FavoriteBean> fromJSONArray(JSONArray json) {
		ArrayList<FavoriteBean> beans = new ArrayList<FavoriteBean>();
		if (json != null) {
			try {
				if (json.length() > 0) {
					for (int i = 0; i < json.length(); i++) {
						JSONObject object = json.getJSONObject(i);
						beans.add(FavoriteBean.fromJSON(object));
					}
				}
			} catch (JSONException e) {
				Logger.printThrowable(e);
			}
		}
		return beans;
	}

	/**
	 * The column names here must match the keys written by getValues and read by
	 * getValuesFromCursor. The table declares no key or unique constraint.
	 */
	public static String getCreateSql() {

		StringBuilder s = new StringBuilder();
		s.append(" CREATE TABLE IF NOT EXISTS ").append(TABLE).append("(");
		s.append("id").append(" INTEGER,");
		s.append("cat_id").append(" INTEGER,");
		s.append("child_id").append(" INTEGER,");
		s.append("time").append(" TEXT)");

		return s.toString();

	}

	/**
	 * Fields whose column is absent from the cursor keep their defaults (0 or null).
	 */
	public static FavoriteBean getFromCusor(Cursor cursor) {
		FavoriteBean instance = FavoriteBean.newInstance();
		instance.getValuesFromCursor(cursor);
		return instance;
	}

	public static FavoriteBean newInstance() {
		return new FavoriteBean();
	}

	/**
	 * The id is never set, so it stays 0.
	 */
	public static FavoriteBean setValues(int type, int did, String timeStr) {
		FavoriteBean instance = FavoriteBean.newInstance();
		instance.setDid(did);
		instance.setTimeStr(timeStr);
		instance.setType(type);

		return instance;
	}

	@Override
	public boolean equals(Object o) {
		if (super.equals(o)) {
			return true;
		}
		if (o == null) {
			return false;
		}
		FavoriteBean other = (FavoriteBean) o;

		// After super.equals, only did is compared; type, id and time are ignored.
		if (getDid() == other.getDid()) {
			return true;
		}

		return false;
	}

	public int getDid() {
		return did;
	}

	public long getId() {
		return id;
	}

	public String getTimeStr() {
		return timeStr;
	}

	public int getType() {
		return type;
	}

	/**
	 * A null timeStr is stored as SQL NULL in the time column.
	 */
	public ContentValues getValues() {
		ContentValues values = new ContentValues();

		values.put("id", id);
		values.put("cat_id", type);
		values.put("child_id", did);
		values.put("time", timeStr);

		return values;
	}

	public void getValuesFromCursor(Cursor cursor) {
		int index = -1;

		// Each column is read only when the cursor's projection contains it, so a partial query
		// fills only those fields.
		index = cursor.getColumnIndex("child_id");
		if (index > -1) {
			setDid(cursor.getInt(index));
		}

		index = cursor.getColumnIndex("id");
		if (index > -1) {
			setId(cursor.getInt(index));
		}

		index = cursor.getColumnIndex("cat_id");
		if (index > -1) {
			setType(cursor.getInt(index));
		}

		index = cursor.getColumnIndex("time");
		if (index > -1) {
			setTimeStr(cursor.getString(index));
		}
	}

	@Override
	public int hashCode() {
		// Hashes did alone, which keeps it consistent with equals.
		return NetworkUtils.getHashCode(null, new long[]{getDid()});
	}

	public void setDid(int did) {
		this.did = did;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "FavoriteDataBean{" +
				"id=" + id +
				", type=" + type +
				", did=" + did +
				", timeStr='" + timeStr + '\'' +
				'}';
	}
}
