/*
 * Holds one article: id, title, type, picture, content, publish time, three counters and the
 * current user's read and saved flags. fromJSON maps one server object and fromJSONArray maps a
 * JSON array string. The Parcel constructor and writeToParcel copy all eleven fields in one fixed
 * order; CREATOR exposes the Parcel constructor through TreasureBeanCreator. equals compares ids
 * only and hashCode is built from the id alone, so list lookups such as indexOf find an article by
 * id.
 */
package com.mirelor.treasure.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.NetworkUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TreasureBean implements Parcelable {

    public static final Parcelable.Creator<TreasureBean> CREATOR = new TreasureBeanCreator();

    /**
     * Absent keys fall back to the opt defaults: "" for strings and 0 for numbers, so missing
     * flags read as false. The date string is parsed by DateUtils; on ParseException the current
     * time taken just before stays in place.
     */
    public static TreasureBean fromJSON(JSONObject obj) {
        TreasureBean bean = new TreasureBean();
        // 读取json数据
        String id = obj.optString("id");
        String subject = obj.optString("subject");
        String type = obj.optString("type");
        String pic = obj.optString("pic");
        String content = obj.optString("content");
        String dateTime = obj.optString("date");
        // Fallback kept when the date string cannot be parsed.
        long time = Calendar.getInstance().getTimeInMillis();
        try {
            time = DateUtils.getDateFromyyyyMMddHHmmss(dateTime).getTime();
        } catch (ParseException e) {
            Logger.printThrowable(e);
        }
        int read = obj.optInt("read");
        int good = obj.optInt("good");
        int save = obj.optInt("save");
        // Only exactly 1 counts as true. For example, "isread":1 gives true, while "isread":2 or a
        // missing key gives false.
        boolean isRead = obj.optInt("isread") == 1;
        boolean isSave = obj.optInt("issave") == 1;

        // 设置属性
        bean.setId(id);
        bean.setSubject(subject);
        bean.setType(type);
        bean.setPic(pic);
        bean.setContent(content);
        bean.setDate(time);
        bean.setRead(read);
        bean.setGood(good);
        bean.setSave(save);
        bean.setIsRead(isRead);
        bean.setIsSave(isSave);
        return bean;
    }

    /**
     * Returns a list in every case, empty when the string is not a JSON array. A non-object
     * element stops parsing at that point and keeps the articles already read. Example:
     * "[{...},{...},3]" yields two beans.
     */
    public static ArrayList<TreasureBean> fromJSONArray(String str) {
        ArrayList<TreasureBean> beans = new ArrayList<TreasureBean>();
        try {
            JSONArray array = new JSONArray(str);
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    beans.add(TreasureBean.fromJSON(array.getJSONObject(i)));
                }
            }

        } catch (JSONException e) {
            Logger.printThrowable(e);
        }
        return beans;
    }

    /**
     * 文章的ID
     */
    private String id;
    /**
     * 文章的标题
     */
    private String subject;
    /**
     * 文章的类型
     */
    private String type;
    /**
     * 文章的图片
     */
    private String pic;
    /**
     * 文章发表的时间
     */
    private long date;
    /**
     * 文章的浏览次数
     */
    private int readCount;
    /**
     * 文章的推荐次数
     */
    private int goodCount;
    /**
     * 文章的收藏次数
     */
    private int saveCount;
    /**
     * 当前用户是否阅读此文章
     */
    private boolean isRead;
    /**
     * 当前用户是否收藏此文章
     */
    private boolean isSave;
    /**
     * 文章的内容
     */
    private String content;

    public TreasureBean() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other shifts every later field. The flags arrive as ints, and any positive value means true.
     */
    TreasureBean(Parcel in) {
        this.id = in.readString();
        this.subject = in.readString();
        this.content = in.readString();
        this.type = in.readString();
        this.pic = in.readString();
        this.date = in.readLong();
        this.readCount = in.readInt();
        this.goodCount = in.readInt();
        this.saveCount = in.readInt();
        this.isRead = in.readInt() > 0;
        this.isSave = in.readInt() > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Object.equals here is identity, so the same instance matches at once.
        if (super.equals(o)) {
            return true;
        }
        if (!(o instanceof TreasureBean)) {
            return false;
        }
        TreasureBean bean = (TreasureBean) o;
        // Compares ids only, so two beans with different counters or flags are still equal. This
        // bean's id must be non-null, or the call throws NullPointerException.
        return this.id.equals(bean.id);
    }

    /**
     * 获取文章的内容
     */
    public String getContent() {
        return content;
    }

    /**
     * 获取文章发表的时间
     */
    public long getDate() {
        return date;
    }

    /**
     * 获取文章的接收的点赞数
     */
    public int getGood() {
        return goodCount;
    }

    /**
     * 获取文章的ID
     */
    public String getId() {
        return id;
    }

    /**
     * 获取文章的图片
     */
    public String getPic() {
        return pic;
    }

    /**
     * 获取文章阅读的次数
     */
    public int getRead() {
        return readCount;
    }

    /**
     * 获取文章收藏的次数
     */
    public int getSave() {
        return saveCount;
    }

    /**
     * 获取文章的标题
     */
    public String getSubject() {
        return subject;
    }

    /**
     * 获取文章的类型
     */
    public String getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Built from the id alone, matching equals, so equal beans hash the same.
        return NetworkUtils.getHashCode(null, new String[]{id});
    }

    /**
     * 获取当前用户是否阅读本文
     *
     * @return boolean
     */
    public boolean isRead() {
        return isRead;
    }

    /**
     * 获取当前用户是否收藏本文章
     *
     * @return boolean
     */
    public boolean isSave() {
        return isSave;
    }

    /**
     * 设置文章的内容
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 设置文章的发表时间
     */
    public void setDate(long date) {
        this.date = date;
    }

    /**
     * 设置文章的点赞数量
     */
    public void setGood(int counts) {
        this.goodCount = counts;
    }

    /**
     * 设置文章的ID
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 设置当前用户是否阅读本文章
     */
    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    /**
     * 设置当前用户是否收藏本文章
     */
    public void setIsSave(boolean isSave) {
        this.isSave = isSave;
    }

    /**
     * 设置文章的图片
     */
    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * 设置文章阅读次数
     */
    public void setRead(int counts) {
        this.readCount = counts;
    }

    /**
     * 设置文章收藏次数
     */
    public void setSave(int counts) {
        this.saveCount = counts;
    }

    /**
     * 设置文章的标题
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * 设置文章的类型
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * The order here must match the Parcel constructor; booleans are written as 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.subject);
        dest.writeString(this.content);
        dest.writeString(this.type);
        dest.writeString(this.pic);
        dest.writeLong(this.date);
        dest.writeInt(this.readCount);
        dest.writeInt(this.goodCount);
        dest.writeInt(this.saveCount);
        dest.writeInt(this.isRead ? 1 : 0);
        dest.writeInt(this.isSave ? 1 : 0);
    }
}
