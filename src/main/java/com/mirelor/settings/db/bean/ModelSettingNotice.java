/*
 * Holds one notification setting for a contact or a friend: a name, a mobile number, an on/off
 * flag and a NoticeType. It moves that setting between three forms: SQLite rows of notice_table
 * (through getCreateSql, getValues and the two getValuesFromCursor methods), server JSON (through
 * getValuesFromJson and jsonFormat), and Parcels (through writeToParcel and the constructor that
 * ModelSettingNoticeCreator calls). ModelDataBase supplies uid, did, deleted and the common
 * columns, and every conversion handles the base part as well. The flag is stored as an integer in
 * each form, and the type as its NoticeType id.
 */
package com.mirelor.settings.db.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.utils.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：消息通知设置, 各个消息通知设置信息的实体类型对象。
 */
public class ModelSettingNotice extends ModelDataBase {

    private String name;   //名称
    private String mobile;// 联系人手机号码
    private boolean isNotice; // true为接收， false为不接收

    // 0: 无， 1： 联系人， 2： 好友
    private NoticeType type = NoticeType.NONE;

    // 数据表的表名称。
    public final static String TABLE = "notice_table";

    public ModelSettingNotice(){}

    /**
     * Fields must be read in exactly the order writeToParcel writes them: base data, name, mobile,
     * the flag as an int, then the type id. A change on one side needs the same change on the
     * other.
     */
    ModelSettingNotice(Parcel in) {
        super(in);
        this.name = in.readString();
        this.mobile = in.readString();
        // Only 1 means true, which matches writeToParcel writing 1 or 0.
        this.isNotice = in.readInt() == 1 ? true : false;
        this.type = NoticeType.getNoticeTypeById(in.readInt());
    }

    public static final Parcelable.Creator<ModelSettingNotice> CREATOR = new ModelSettingNoticeCreator();

    /**
     * 获取创建表结构的SQL语句。
     * @return 创建表的SQL语句。
     */
    public static String getCreateSql () {
        // The common columns from getCommSql come first, and the notice column closes the
        // parenthesis, so it has to stay last. The type and notice columns hold small integers;
        // for example, FRIEND is stored as 2.
        StringBuilder sb = new StringBuilder();
        sb.append(" CREATE TABLE IF NOT EXISTS ").append(TABLE).append("(");
        sb.append(getCommSql());
        sb.append("name").append(" VARCHAR ,");
        sb.append("mobile").append(" VARCHAR ,");
        sb.append("type").append(" SMALLINT ,");
        sb.append("notice").append(" SMALLINT)");
        return sb.toString();
    }

    /**
     * This static reader fills this class's four columns first and the base columns after them,
     * the reverse of the instance method. A column absent from the cursor (index -1) leaves its
     * field unchanged.
     */
    public static void getValuesFromCursor(ModelSettingNotice model, Cursor cursor){
        int index = cursor.getColumnIndex("name");
        if(index>-1){
            model.setName(cursor.getString(index));
        }
        index = cursor.getColumnIndex("mobile");
        if(index>-1){
            model.setMobile(cursor.getString(index));
        }
        index = cursor.getColumnIndex("notice");
        if(index>-1){
            model.setNotice(cursor.getInt(index) > 0 ? true : false);
        }
        index = cursor.getColumnIndex("type");
        if(index>-1){
            model.setType(NoticeType.getNoticeTypeById(cursor.getInt(index)));
        }
        ModelDataBase.getValuesFromCursor(model, cursor);
    }


    @Override
    public boolean equals(Object o) {

        // The result is true when the base class already judges the objects equal. Otherwise the
        // other object must be a notice with a uid and the same type. CONTACTS compares did when
        // both sides have one and falls back to mobile only when a did is missing; FRIEND compares
        // did only; NONE never matches here. Example: two CONTACTS with null dids and the same
        // mobile are equal, but with dids "a" and "b" they differ.
        boolean ret = false;
        if (super.equals(o)) {
            ret = true;
        } else if (o instanceof ModelSettingNotice) {
            ModelSettingNotice valueObj = (ModelSettingNotice) o;
            if(valueObj.getUid() != null &&  valueObj.getType() == this.getType()){
                if (valueObj.getType() == NoticeType.CONTACTS) {
                    if (valueObj.getDid() != null && this.getDid() != null) {
                        ret = valueObj.getDid().equals(this.getDid());
                    } else {
                        if (valueObj.getMobile() != null && this.getMobile() != null) {
                            ret = valueObj.getMobile().equals(this.getMobile());
                        }
                    }
                } else {
                    if (valueObj.getType() == NoticeType.FRIEND) {
                        if (valueObj.getDid() != null && this.getDid() != null) {
                            ret = valueObj.getDid().equals(this.getDid());
                        }
                    }
                }
            }
        }
        return ret;
    }

    @Override
    public int hashCode() {
        // The hash covers only the type, since equal notices may differ in uid, did or mobile.
        return NetworkUtils.getHashCode(getType(), new String[0]);
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public NoticeType getType() {
        return type;
    }

    @Override
    public ContentValues getValues(){
        ContentValues values = super.getValues();
        values.put("name", name);
        values.put("mobile", mobile);
        // The boolean goes into the SMALLINT notice column, and the cursor readers turn it back
        // into a flag with getInt > 0.
        values.put("notice", isNotice);
        // The type is stored as its numeric id and read back through NoticeType.getNoticeTypeById,
        // so an unknown id returns as NONE.
        values.put("type", type.getTypeId());
        return values;
    }

    @Override
    public void getValuesFromCursor(Cursor cursor) {
        super.getValuesFromCursor(cursor);
        int index = cursor.getColumnIndex("name");
        if(index>-1){
            setName(cursor.getString(index));
        }
        index = cursor.getColumnIndex("mobile");
        if(index>-1){
            setMobile(cursor.getString(index));
        }
        index = cursor.getColumnIndex("notice");
        if(index>-1){
            setNotice(cursor.getInt(index) > 0 ? true : false);
        }
        index = cursor.getColumnIndex("type");
        if(index>-1){
            setType(NoticeType.getNoticeTypeById(cursor.getInt(index)));
        }
    }

    public void getValuesFromJson(JSONObject jo){


        // Nothing changes unless cid is present and non-empty; after that, each key is read only
        // if present, so absent keys keep their current values.
        if(jo.has("cid")){

            String did = jo.optString("cid");

            if(did.length() > 0){
                // A cid that contains "-" or "C" is kept whole as the did.
                if(did.contains("-")){
                    setDid(did);
                }else if(!did.contains("-") && did.contains("C")){
                    setDid(did);
                }else{
                    String[] ids = did.split("-");
                    if(ids.length > 1){
                        setDid(ids[1]);
                    }
                }
                if (jo.has("name"))
                    this.setName(jo.optString("name"));
                if (jo.has("state"))
                    this.setNotice(jo.optInt("state") > 0 ? true : false);

                // class is read before value so that the FRIEND check below sees the incoming
                // type; for a friend, value is copied into did as well as mobile.
                if (jo.has("class"))
                    this.setType(NoticeType.getNoticeTypeById(jo.optInt("class")));   //通过class获取type类型
                if (jo.has("value")) {
                    String value = jo.optString("value");
                    this.setMobile(value);
                    if (this.type == NoticeType.FRIEND) {
                        this.setDid(value);
                    }
                }
                if (jo.has("deleted"))
                    this.setDeleted(jo.optInt("deleted") > 0 ? true : false);
            }
        }
    }


    public boolean isNotice() {
        return isNotice;
    }

    @Override
    public JSONObject jsonFormat() {
        JSONObject jo = new JSONObject();

        try {

            // A plain did, with no "-" and no "C", is sent prefixed with the uid; for example, uid
            // "u1" and did "42" give cid "u1-42". Other dids are sent unchanged.
            if (!getDid().contains("-") && !getDid().contains("C")) {
                jo.put("cid", getUid() + "-" + getDid());
            } else if (getDid().contains("C")) {
                jo.put("cid", getDid());
            } else {
                jo.put("cid", getDid());
            }

            jo.put("name", this.name);
            // When mobile is null the did is sent as value, which mirrors getValuesFromJson
            // copying a friend's value into did.
            jo.put("value", (mobile == null ? getDid() : mobile));
            jo.put("state", isNotice ? 1 : 0);
            jo.put("deleted", isDeleted() ? 1 : 0);
            jo.put("class", type.getTypeId());
        } catch (JSONException e) {
            // A failed put is only logged, so the returned object holds just the keys put before
            // the failure.
            Logger.printThrowable(e);
        }

        return jo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotice(boolean notice) {
        isNotice = notice;
    }

    public void setType(NoticeType type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel out, int flag) {
        super.writeToParcel(out, flag);
        out.writeString(name);
        out.writeString(mobile);
        out.writeInt(isNotice ? 1 : 0);
        out.writeInt(type.getTypeId());
    }
}
