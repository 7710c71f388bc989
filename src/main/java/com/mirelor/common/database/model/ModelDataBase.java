/*
 * Base for rows synced with a server: it supplies the shared column SQL, copies those columns to
 * and from cursors and ContentValues, and parcels them in a fixed order. markModify flags a row as
 * changed locally and stamps the time in seconds; dataFromJson and jsonFormat are left empty for
 * subclasses to fill. Two models count as equal when they are of the same class with equal did and
 * uid, whatever their local _id.
 */
package com.mirelor.common.database.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 同步数据模型基类
 * <p>Columns shared by every synced table: _id, did (record id shared with the server), uid
 * (owner's sn), modified (changed locally, not uploaded yet), modifyTime (seconds) and deleted.
 */
public class ModelDataBase implements Parcelable, Cloneable {

    public static final Parcelable.Creator<ModelDataBase> CREATOR = new ModelDataBaseCreator();

    /** 本地ID */
    private long id;
    /** 数据ID */
    private String did;
    /** 用户sn */
    private String uid;
    /** 是否修改过 */
    private boolean modified;
    /** 修改时间（秒） */
    private long modifyTime;
    /** 是否已删除 */
    private boolean deleted;

    public ModelDataBase() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; booleans travel as ints, 1
     * for true.
     */
    public ModelDataBase(Parcel in) {
        this.id = in.readLong();
        this.did = in.readString();
        this.uid = in.readString();
        this.modified = in.readInt() != 0;
        this.modifyTime = in.readLong();
        this.deleted = in.readInt() != 0;
    }

    /**
     * 公用列的建表语句，以逗号结尾
     */
    protected static String getCommSql() {
        // The trailing comma and space let a subclass append its own column definitions and close
        // the statement itself.
        StringBuilder sb = new StringBuilder();
        sb.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sb.append("did").append(" VARCHAR, ");
        sb.append("uid").append(" VARCHAR, ");
        sb.append("modified").append(" BOOLEAN, ");
        sb.append("modifyTime").append(" INTEGER, ");
        sb.append("deleted").append(" BOOLEAN, ");
        return sb.toString();
    }

    /**
     * 公用列的建表语句，以逗号结尾
     */
    public static String getBaseColumnsSql() {
        return getCommSql();
    }

    /**
     * 从Cursor中读取公用列，Cursor中没有的列保持原值
     */
    public static void getValuesFromCursor(ModelDataBase model, Cursor cursor) {
        // Each column is read only if the cursor has it, so a query with a narrow projection
        // leaves the other fields as they were.
        int index = cursor.getColumnIndex("_id");
        if (index > -1) {
            model.id = cursor.getLong(index);
        }
        index = cursor.getColumnIndex("did");
        if (index > -1) {
            model.did = cursor.getString(index);
        }
        index = cursor.getColumnIndex("uid");
        if (index > -1) {
            model.uid = cursor.getString(index);
        }
        index = cursor.getColumnIndex("modified");
        if (index > -1) {
            // SQLite keeps BOOLEAN columns as integers, so any non-zero value reads as true.
            model.modified = cursor.getInt(index) != 0;
        }
        index = cursor.getColumnIndex("modifyTime");
        if (index > -1) {
            model.modifyTime = cursor.getLong(index);
        }
        index = cursor.getColumnIndex("deleted");
        if (index > -1) {
            model.deleted = cursor.getInt(index) != 0;
        }
    }

    public void getValuesFromCursor(Cursor cursor) {
        getValuesFromCursor(this, cursor);
    }

    /**
     * 公用列的值（不含_id）
     */
    public ContentValues getValues() {
        // _id is left out, so an insert lets the database assign it and an update built from these
        // values does not touch it.
        ContentValues values = new ContentValues();
        values.put("did", did);
        values.put("uid", uid);
        values.put("modified", modified);
        values.put("modifyTime", modifyTime);
        values.put("deleted", deleted);
        return values;
    }

    /**
     * 以JSONObject填充属性，子类读取各自的字段
     */
    public void dataFromJson(JSONObject json) {
    }

    /**
     * 打包成JSONObject，子类实现；基类没有可上传的内容
     */
    public JSONObject jsonFormat() {
        return null;
    }

    /**
     * 标记为本地修改过
     */
    public void markModify() {
        this.modified = true;
        // Dividing milliseconds by 1000 keeps whole seconds, e.g. 12345 ms becomes 12.
        this.modifyTime = System.currentTimeMillis() / 1000;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a field-by-field copy; the String fields point to the same immutable
        // strings.
        return super.clone();
    }

    /**
     * 同一类型、同一用户的同一数据ID
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof keeps a subclass from equalling its
        // parent or a sibling type with the same ids.
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        ModelDataBase other = (ModelDataBase) o;
        // A null did equals nothing but the same object, so rows without a server id stay
        // distinct; uid may be null on both sides and still match.
        return did != null && did.equals(other.did)
                && (uid == null ? other.uid == null : uid.equals(other.uid));
    }

    @Override
    public int hashCode() {
        // Built from the same two fields equals compares, so equal models hash alike; a null field
        // counts as 0.
        int h = did == null ? 0 : did.hashCode();
        return 31 * h + (uid == null ? 0 : uid.hashCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeString(did);
        out.writeString(uid);
        out.writeInt(modified ? 1 : 0);
        out.writeLong(modifyTime);
        out.writeInt(deleted ? 1 : 0);
    }
}
