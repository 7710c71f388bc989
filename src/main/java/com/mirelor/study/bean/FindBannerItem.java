/*
 * Carries a banner entry (ids, type, order, a start and end time, title, picture and action
 * strings) between Android components as a Parcelable. The Parcel constructor and writeToParcel
 * must read and write the eight fields in the same order: id, type, order, start_time, end_time,
 * title, show_pic, action. Unmarshalling goes through CREATOR, which is a FindBannerItemCreator
 * that calls the package-private constructor.
 */
package com.mirelor.study.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.common.bean.BaseBean;

public class FindBannerItem extends BaseBean implements Parcelable {
	private int id;
	private int type;
	private int order;
	private long start_time;
	private long end_time;
	private String title;
	private String show_pic;
	private String action;

	@Override
	public int describeContents() {
		return 0;
	}

	public String getAction() {
		return action;
	}

	public long getEnd_time() {
		return end_time;
	}

	public int getId() {
		return id;
	}

	public int getOrder() {
		return order;
	}

	public String getShow_pic() {
		return show_pic;
	}

	public long getStart_time() {
		return start_time;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setShow_pic(String show_pic) {
		this.show_pic = show_pic;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "FindBannerItem{" +
				"id=" + id +
				", type=" + type +
				", order=" + order +
				", start_time=" + start_time +
				", end_time=" + end_time +
				", title='" + title + '\'' +
				", show_pic='" + show_pic + '\'' +
				", action='" + action + '\'' +
				'}';
	}

	/**
	 * Reads fields in exactly the order writeToParcel wrote them. Adding or reordering a field on
	 * only one side shifts every later value, for example so that a title is read as show_pic.
	 */
	FindBannerItem(Parcel in){
		id=in.readInt();
		type=in.readInt();
		order=in.readInt();
		start_time=in.readLong();
		end_time=in.readLong();
		title=in.readString();
		show_pic=in.readString();
		action=in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(type);
		dest.writeInt(order);
		dest.writeLong(start_time);
		dest.writeLong(end_time);
		dest.writeString(title);
		dest.writeString(show_pic);
		dest.writeString(action);
	}

	/**
	 * The Parcelable framework looks up this static field by name to rebuild instances.
	 */
	public static final Parcelable.Creator<FindBannerItem> CREATOR =new FindBannerItemCreator();

}
