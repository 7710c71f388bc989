/*
 * Holds one message with id, content, link, time, read flag and type, built from a JSON object or
 * passed between components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the fields in the same order: four strings, then two ints. Equality and hashCode depend only on
 * id, so two messages with the same id but different content count as equal in sets and maps.
 */
package com.mirelor.user.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description: 消息实体类</p>
 *
 */
@SuppressWarnings("CanBeFinal")
public class MessageBean implements Parcelable {

    /**
     * 主键
     */
    private String id;
    /**
     * 消息内容
     */
    private String content;
    /**
     * 消息地址
     */
    private String link;
    /**
     * 发送时间
     */
    private String time;
    /**
     * 是否已查看
     */
    private int isRead;
    /**
     * 消息类型
     */
    private int type;

    /**
     * Used by parseFromJson, which fills every field through setters.
     */
    public MessageBean() {
    }

    /**
     * Leaves id null and isRead and type at 0, so all messages built this way compare equal to
     * each other.
     */
    public MessageBean(String content, String link, String time) {
        this.content = content;
        this.link = link;
        this.time = time;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the content
     */
    public String getcontent() {
        return content;
    }

    /**
     * @param content the content to set
     */
    public void setcontent(String content) {
        this.content = content;
    }

    /**
     * @return the link
     */
    public String getLink() {
        return link;
    }

    /**
     * @param link the link to set
     */
    public void setLink(String link) {
        this.link = link;
    }

    /**
     * @return the time
     */
    public String gettime() {
        return time;
    }

    /**
     * @param time the time to set
     */
    public void settime(String time) {
        this.time = time;
    }

    /**
     * @return the isRead
     */
    public int getIsRead() {
        return isRead;
    }

    /**
     * @param isRead the isRead to set
     */
    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    /**
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 从JSONObject中得到对象
     */
    public static MessageBean parseFromJson(JSONObject json)
            throws JSONException {
        // Uses the throwing getters, so a missing key, or an is_read or type that cannot be
        // converted to int, throws JSONException instead of defaulting.
        MessageBean messageBean = new MessageBean();
        messageBean.setId(json.getString("id"));
        messageBean.setcontent(json.getString("content"));
        messageBean.setIsRead(json.getInt("is_read"));
        messageBean.setLink(json.getString("link"));
        messageBean.settime(json.getString("time"));
        messageBean.setType(json.getInt("type"));
        return messageBean;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly; swapping two writes silently
        // mixes fields on the receiving side.
        dest.writeString(this.id);
        dest.writeString(this.content);
        dest.writeString(this.link);
        dest.writeString(this.time);
        dest.writeInt(this.isRead);
        dest.writeInt(this.type);
    }

    /**
     * Reads in the same order writeToParcel writes: id, content, link, time, isRead, type.
     */
    protected MessageBean(Parcel in) {
        this.id = in.readString();
        this.content = in.readString();
        this.link = in.readString();
        this.time = in.readString();
        this.isRead = in.readInt();
        this.type = in.readInt();
    }

    /**
     * Android requires this public static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<MessageBean> CREATOR = new MessageBeanCreator();

    @Override
    public String toString() {
        return "MessageBean{" +
                "id='" + id + '\'' +
                ", content='" + content + '\'' +
                ", link='" + link + '\'' +
                ", time='" + time + '\'' +
                ", isRead=" + isRead +
                ", type=" + type +
                '}';
    }

    @Override
    public int hashCode() {
        // Agrees with equals: a null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance never equals a plain MessageBean,
        // which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        MessageBean that = (MessageBean) o;

        // Two null ids count as equal, so every message without an id equals every other one of
        // the same class.
        return id != null ? id.equals(that.id) : that.id == null;

    }
}
