/*
 * Holds an article record moving between server JSON, the news_table SQLite table and Parcel
 * transfer between components. It extends ModelDataBase: getCreateSql, getValues,
 * getValuesFromCursor and the Parcel methods all call or build on the base class first, then add
 * article fields. The save flag arrives under either issave or is_save and is written back only as
 * is_save. The display flags isRead, isBanner, isRecommand and indicatorIndex never come from
 * JSON; they are set only through setters, the cursor or a parcel. When super.equals does not
 * already match, equality and hashing depend only on the did string.
 */
package com.mirelor.study.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.utils.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章的数据结构
 */
public class RecommandBean extends ModelDataBase {
	public static final String TABLE = "news_table";

	public RecommandBean() {
	}

	/**
	 * super(in) must consume the base fields first, mirroring super.writeToParcel. The remaining
	 * reads follow writeToParcel's order, and booleans decode from ints, with anything above 0
	 * meaning true.
	 */
	protected RecommandBean(Parcel in) {
		super(in);
		carousel = in.readString();
		cid = in.readInt();
		date = in.readString();
		isSave = in.readInt() > 0;
		pic = in.readString();
		read = in.readInt();
		source = in.readString();
		subject = in.readString();
		type = in.readInt();
		isRead = in.readInt() > 0;
		save = in.readInt();
		isBanner = in.readInt() > 0;
		isRecommand = in.readInt() > 0;
		indicatorIndex = in.readInt();
	}

	public static final Parcelable.Creator<RecommandBean> CREATOR = new RecommandBeanCreator();
	private String carousel;
	private int cid;
	private String date;
	private boolean isSave;
	private String pic;
	/** 阅读数量 */
	private int read;
	/** 是否收藏 */
	private int save;
	/** 来源 */
	private String source;
	/** 标题 */
	private String subject;
	/** 文章类型 */
	private int type;
	/** 是否已阅读 */
	private boolean isRead;
	/** 是否在banner中显示 */
	private boolean isBanner;
	/** 是否显示推荐 */
	private boolean isRecommand;
	/** 轮播指示器对应的索引 */
	private int indicatorIndex = 1000;

	/**
	 * A missing id becomes the did "0". Here isRead, isBanner and isRecommand stay false and
	 * indicatorIndex stays 1000.
	 */
	public static RecommandBean fromJSON(JSONObject json) {
		RecommandBean bean = new RecommandBean();

		String carousel = json.optString("carousel_pic");
		int cid = json.optInt("cid");
		String date = json.optString("date");
		String pic = json.optString("pic");
		int read = json.optInt("read");
		int save = json.optInt("save");
		String subject = json.optString("subject");
		String source = json.optString("source");
		int type = json.optInt("type");

		boolean isSave = false;
		// issave takes priority, and -1 marks a missing key. For {"is_save":1}, issave gives -1,
		// so is_save is checked and 1 > 0 sets true. For {"issave":0,"is_save":1}, issave is
		// present and gives false, and is_save is never read. If neither key is present, the flag
		// stays false.
		if (json.optInt("issave", -1) > -1) {
			isSave = json.optInt("issave", -1) > 0;
		} else if (json.optInt("is_save", -1) > -1) {
			isSave = json.optInt("is_save", -1) > 0;
		}

		int did = json.optInt("id");

		bean.setCarousel(carousel);
		bean.setCid(cid);
		bean.setDate(date);
		bean.setPic(pic);
		bean.setRead(read);
		bean.setSubject(subject);
		bean.setType(type);
		bean.setSource(source);
		bean.setSave(save);
		bean.setIsSave(isSave);
		bean.setDid(String.valueOf(did));

		return bean;
	}

	/**
	 * Malformed input gives an empty list. A non-object element stops the loop, and the beans
	 * parsed before it are still returned.
	 */
	public static ArrayList<RecommandBean> fromJSONArray(String json) {
		ArrayList<RecommandBean> beans = new ArrayList<RecommandBean>();
		try {
			JSONArray array = new JSONArray(json);
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					beans.add(RecommandBean.fromJSON(object));
				}
			}
		} catch (JSONException e) {
			Logger.printThrowable(e);
		}
		return beans;
	}

	/**
	 * A null array gives an empty list. A non-object element keeps the partial-result behavior of
	 * the String overload.
	 */
	public static ArrayList<RecommandBean> fromJSONArray(JSONArray json) {
		ArrayList<RecommandBean> beans = new ArrayList<RecommandBean>();
		if (json != null) {
			try {
				if (json.length() > 0) {
					for (int i = 0; i < json.length(); i++) {
						JSONObject object = json.getJSONObject(i);
						beans.add(RecommandBean.fromJSON(object));
					}
				}
			} catch (JSONException e) {
				Logger.printThrowable(e);
			}
		}
		return beans;
	}

	/**
	 * The base columns from getCommSql come first. The remaining column names must match the keys
	 * in getValues and getValuesFromCursor. The table has an is_save column but no issave column.
	 */
	public static String getCreateSql() {
		StringBuilder s = new StringBuilder();
		s.append(" CREATE TABLE IF NOT EXISTS ").append(TABLE).append("(");
		s.append(ModelDataBase.getCommSql());
		s.append("cid").append(" INTEGER,");
		s.append("pic").append(" TEXT,");
		s.append("type").append(" SMALLINT,");
		s.append("read").append(" INTEGER,");
		s.append("isread").append(" INTEGER,");
		s.append("carousel_pic").append(" TEXT,");
		s.append("date").append(" TEXT,");
		s.append("subject").append(" TEXT,");
		s.append("save").append(" INTEGER,");
		s.append("is_save").append(" INTEGER,");
		s.append("isbanner").append(" INTEGER,");
		s.append("isrecommand").append(" INTEGER,");
		s.append("indicatorindex").append(" INTEGER,");
		s.append("source").append(" TEXT)");

		return s.toString();
	}

	public static RecommandBean getFromCusor(Cursor cursor) {
		RecommandBean instance = RecommandBean.newInstance();
		instance.getValuesFromCursor(cursor);
		return instance;
	}

	public static RecommandBean newInstance() {
		return new RecommandBean();
	}

	/**
	 * The base result is computed and discarded, so the return value is 0.
	 */
	@Override
	public int describeContents() {
		super.describeContents();
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if (super.equals(o)) {
			return true;
		}
		if (!(o instanceof RecommandBean)) {
			return false;
		}
		RecommandBean book = (RecommandBean) o;

		// A null did never matches here, so two beans without a did are equal only if super.equals
		// says so.
		if (getDid() != null && getDid().equals(book.getDid())) {
			return true;
		}

		return false;
	}

	public String getCarousel() {
		return carousel;
	}

	public int getCid() {
		return cid;
	}

	public String getDate() {
		return date;
	}

	public int getIndicatorIndex() {
		return indicatorIndex;
	}

	public String getPic() {
		return pic;
	}

	public int getRead() {
		return read;
	}

	public int getSave() {
		return save;
	}

	public String getSource() {
		return source;
	}

	public String getSubject() {
		return subject;
	}

	public int getType() {
		return type;
	}

	@Override
	public ContentValues getValues() {
		// Null string fields are left out rather than put as null. On an update, their existing
		// column values are therefore left unchanged.
		ContentValues values = super.getValues();
		values.put("cid", cid);
		if (date != null) {
			values.put("date", date);
		}
		if (pic != null) {
			values.put("pic", pic);
		}
		if (subject != null) {
			values.put("subject", subject);
		}
		if (source != null) {
			values.put("source", source);
		}
		values.put("type", type);
		values.put("read", read);
		values.put("save", save);

		// Booleans are stored as 1 or 0 to fit the INTEGER columns.
		values.put("is_save", isSave ? 1 : 0);

		if (carousel != null) {
			values.put("carousel_pic", carousel);
		}

		values.put("indicatorindex", indicatorIndex);
		values.put("isread", isRead ? 1 : 0);
		values.put("isbanner", isBanner ? 1 : 0);
		values.put("isrecommand", isRecommand ? 1 : 0);

		return values;
	}

	@Override
	public void getValuesFromCursor(Cursor cursor) {
		int index = -1;

		index = cursor.getColumnIndex("cid");
		if (index > -1) {
			setCid(cursor.getInt(index));
		}

		// did is read from a column that getCreateSql does not list itself, so it must come from
		// the base columns.
		index = cursor.getColumnIndex("did");
		if (index > -1) {
			setDid(cursor.getString(index));
		}

		index = cursor.getColumnIndex("type");
		if (index > -1) {
			setType(cursor.getInt(index));
		}

		index = cursor.getColumnIndex("read");
		if (index > -1) {
			setRead(cursor.getInt(index));
		}

		index = cursor.getColumnIndex("save");
		if (index > -1) {
			setSave(cursor.getInt(index));
		}

		// Both spellings are checked. When a cursor has both, is_save is read last and wins. Only
		// exactly 1 counts as true here.
		index = cursor.getColumnIndex("issave");
		if (index > -1) {
			setIsSave(cursor.getInt(index) == 1);
		}

		index = cursor.getColumnIndex("is_save");
		if (index > -1) {
			setIsSave(cursor.getInt(index) == 1);
		}

		index = cursor.getColumnIndex("date");
		if (index > -1) {
			setDate(cursor.getString(index));
		}

		index = cursor.getColumnIndex("pic");
		if (index > -1) {
			setPic(cursor.getString(index));
		}

		index = cursor.getColumnIndex("subject");
		if (index > -1) {
			setSubject(cursor.getString(index));
		}

		index = cursor.getColumnIndex("source");
		if (index > -1) {
			setSource(cursor.getString(index));
		}

		index = cursor.getColumnIndex("carousel_pic");
		if (index > -1) {
			setCarousel(cursor.getString(index));
		}

		// isread requires exactly 1, while isbanner and isrecommand accept any value above 0. A
		// stored 2 therefore reads as unread but as a banner.
		index = cursor.getColumnIndex("isread");
		if (index > -1) {
			setIsRead(cursor.getInt(index) == 1);
		}

		index = cursor.getColumnIndex("isbanner");
		if (index > -1) {
			setIsBanner(cursor.getInt(index) > 0);
		}

		index = cursor.getColumnIndex("isrecommand");
		if (index > -1) {
			setIsRecommand(cursor.getInt(index) > 0);
		}

		index = cursor.getColumnIndex("indicatorindex");
		if (index > -1) {
			setIndicatorIndex(cursor.getInt(index));
		}
	}

	@Override
	public int hashCode() {
		// Hashes did alone, consistent with equals; a null did is passed through in the array.
		return NetworkUtils.getHashCode(null, new String[]{getDid()});
	}

	public boolean isBanner() {
		return isBanner;
	}

	public boolean isRead() {
		return isRead;
	}

	public boolean isRecommand() {
		return isRecommand;
	}

	public boolean isSave() {
		return isSave;
	}

	public void setCarousel(String carousel) {
		this.carousel = carousel;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setIndicatorIndex(int indicatorIndex) {
		this.indicatorIndex = indicatorIndex;
	}

	public void setIsBanner(boolean isBanner) {
		this.isBanner = isBanner;
	}

	public void setIsRead(boolean isRead) {
		this.isRead = isRead;
	}

	public void setIsRecommand(boolean isRecommand) {
		this.isRecommand = isRecommand;
	}

	public void setIsSave(boolean isSave) {
		this.isSave = isSave;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public void setSave(int save) {
		this.save = save;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(carousel);
		dest.writeInt(cid);
		dest.writeString(date);
		dest.writeInt(isSave?1:0);
		dest.writeString(pic);
		dest.writeInt(read);
		dest.writeString(source);
		dest.writeString(subject);
		dest.writeInt(type);
		dest.writeInt(isRead?1:0);
		dest.writeInt(save);
		dest.writeInt(isBanner?1:0);
		dest.writeInt(isRecommand?1:0);
		dest.writeInt(indicatorIndex);
	}
}
