/*
 * Maps one user account between three forms: rows of the users table, Parcels passed between
 * components, and the server's JSON answer. For the table, getCreateSql and addLoginTimeColumn
 * define it, and getValues and getValuesFromCursor write and read it. For Parcels, writeToParcel
 * writes and the Parcel constructor reads through CREATOR. fromJSON builds a User from the
 * server's answer. In each direction ModelBase handles its own common part first, and this class
 * appends its own fields after it. Flags are kept as 0/1 integers and the login type as its
 * numeric id, so both directions of a form must list the same fields in the same order.
 */
package com.mirelor.user.db.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.common.database.model.ModelBase;

import org.json.JSONObject;

/**
 * 用户帐户
 * <p>One row of the "users" table (URI path "user"), created by the user and doctor-account
 * modules. Rows are found by sn; actived marks the signed-in account, temp the local temporary
 * one, migrate one carried over from the old database.
 */
public class User extends ModelBase {

    /** 表名 */
    public static final String TABLE = "users";

    /**
     * CREATOR delegates to the package-private Parcel constructor, so the read order there must
     * mirror writeToParcel.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    private String sn;
    private String name;
    /** MD5 of the password, without the "MD5:" prefix */
    private String password;
    private String accessToken;
    private String refreshToken;
    private String signature;
    private String mobileNumber;
    private String thirdId;
    private String thirdNick;
    private String thirdToken;
    /**
     * New objects start as MIRELOR; rows and parcels replace this by looking up the stored id.
     */
    private LoginType loginType = LoginType.MIRELOR;
    private boolean actived;
    private boolean temp;
    private boolean migrateUser;
    private boolean deleted;
    /** 最近登录时间（毫秒） */
    private long loginTime;

    public User() {
    }

    /**
     * Reads ModelBase's part first, then these fields in exactly the order writeToParcel writes
     * them. Adding or moving a field in only one of the two shifts every later value.
     */
    User(Parcel in) {
        super(in);
        sn = in.readString();
        name = in.readString();
        password = in.readString();
        accessToken = in.readString();
        refreshToken = in.readString();
        signature = in.readString();
        mobileNumber = in.readString();
        thirdId = in.readString();
        thirdNick = in.readString();
        thirdToken = in.readString();
        // The login type is rebuilt from its id, and any int other than 0 reads back as true for
        // the flags below.
        loginType = LoginType.getLoginTypeById(in.readInt());
        actived = in.readInt() != 0;
        temp = in.readInt() != 0;
        migrateUser = in.readInt() != 0;
        deleted = in.readInt() != 0;
        loginTime = in.readLong();
    }

    public static User newInstance() {
        return new User();
    }

    /**
     * 建表语句；logintime 列由 addLoginTimeColumn 追加
     */
    public static String getCreateSql() {
        // Produces "CREATE TABLE users (" followed by the common columns, then "sn VARCHAR, ...,
        // deleted INTEGER DEFAULT 0)". Only the last column lacks a trailing comma, so a column
        // appended at the end needs that comma moved.
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE ").append(TABLE).append(" (");
        sql.append(getCommSql());
        sql.append("sn").append(" VARCHAR, ");
        sql.append("name").append(" VARCHAR, ");
        sql.append("password").append(" VARCHAR, ");
        sql.append("access_token").append(" VARCHAR, ");
        sql.append("refresh_token").append(" VARCHAR, ");
        sql.append("signature").append(" VARCHAR, ");
        sql.append("mobile_number").append(" VARCHAR, ");
        sql.append("third_id").append(" VARCHAR, ");
        sql.append("third_nick").append(" VARCHAR, ");
        sql.append("third_token").append(" VARCHAR, ");
        // Login type and flags are integers defaulting to 0, which matches the 0/1 encoding used
        // by getValues.
        sql.append("login_type").append(" INTEGER DEFAULT 0, ");
        sql.append("actived").append(" INTEGER DEFAULT 0, ");
        sql.append("temp").append(" INTEGER DEFAULT 0, ");
        sql.append("migrate").append(" INTEGER DEFAULT 0, ");
        sql.append("deleted").append(" INTEGER DEFAULT 0");
        sql.append(")");
        return sql.toString();
    }

    /**
     * A table built by getCreateSql alone has no logintime column, so this statement must have run
     * before a User with a positive loginTime is written.
     */
    public static String addLoginTimeColumn() {
        return "ALTER TABLE " + TABLE + " ADD logintime INTEGER DEFAULT 0";
    }

    /**
     * 由Cursor当前行生成用户
     */
    public static User getFromCusor(Cursor cursor) {
        // A null cursor gives null rather than an empty user. Otherwise the cursor must already
        // sit on the wanted row.
        if (cursor == null) {
            return null;
        }
        User user = new User();
        user.getValuesFromCursor(cursor);
        return user;
    }

    /**
     * 由服务器返回的用户数据生成用户
     */
    public static User fromJSON(JSONObject json) {
        // The server names differ from the fields: "token" fills accessToken, "refresh" fills
        // refreshToken and "mobile" fills mobileNumber. org.json's optString turns missing keys
        // into empty strings. Password, third-party fields and flags stay unset, and json must not
        // be null.
        User user = new User();
        user.setSn(json.optString("sn"));
        user.setName(json.optString("name"));
        user.setAccessToken(json.optString("token"));
        user.setRefreshToken(json.optString("refresh"));
        user.setSignature(json.optString("signature"));
        // Assigned directly because the class has no setter for the mobile number.
        user.mobileNumber = json.optString("mobile");
        return user;
    }

    @Override
    public ContentValues getValues() {
        // Starts from ModelBase's values so the common columns are included, then adds one entry
        // per own column.
        ContentValues values = super.getValues();
        values.put("sn", sn);
        values.put("name", name);
        values.put("password", password);
        values.put("access_token", accessToken);
        values.put("refresh_token", refreshToken);
        values.put("signature", signature);
        values.put("mobile_number", mobileNumber);
        values.put("third_id", thirdId);
        values.put("third_nick", thirdNick);
        values.put("third_token", thirdToken);
        // A null login type is stored as id 0, the same value the column defaults to.
        values.put("login_type", loginType == null ? 0 : loginType.getId());
        values.put("actived", actived ? 1 : 0);
        values.put("temp", temp ? 1 : 0);
        values.put("migrate", migrateUser ? 1 : 0);
        values.put("deleted", deleted ? 1 : 0);
        // With loginTime 0 the key is left out. An update then keeps the row's stored login time,
        // and an insert gets the column default 0.
        if (loginTime > 0) {
            values.put("logintime", loginTime);
        }
        return values;
    }

    @Override
    public void getValuesFromCursor(Cursor cursor) {
        // Each column is looked up by name and read only when present (index above -1). A cursor
        // with a narrower projection, or a table still without logintime, leaves those fields at
        // their current values.
        super.getValuesFromCursor(cursor);
        int index = cursor.getColumnIndex("sn");
        if (index > -1) sn = cursor.getString(index);
        index = cursor.getColumnIndex("name");
        if (index > -1) name = cursor.getString(index);
        index = cursor.getColumnIndex("password");
        if (index > -1) password = cursor.getString(index);
        index = cursor.getColumnIndex("access_token");
        if (index > -1) accessToken = cursor.getString(index);
        index = cursor.getColumnIndex("refresh_token");
        if (index > -1) refreshToken = cursor.getString(index);
        index = cursor.getColumnIndex("signature");
        if (index > -1) signature = cursor.getString(index);
        index = cursor.getColumnIndex("mobile_number");
        if (index > -1) mobileNumber = cursor.getString(index);
        index = cursor.getColumnIndex("third_id");
        if (index > -1) thirdId = cursor.getString(index);
        index = cursor.getColumnIndex("third_nick");
        if (index > -1) thirdNick = cursor.getString(index);
        index = cursor.getColumnIndex("third_token");
        if (index > -1) thirdToken = cursor.getString(index);
        index = cursor.getColumnIndex("login_type");
        if (index > -1) loginType = LoginType.getLoginTypeById(cursor.getInt(index));
        index = cursor.getColumnIndex("actived");
        if (index > -1) actived = cursor.getInt(index) != 0;
        index = cursor.getColumnIndex("temp");
        if (index > -1) temp = cursor.getInt(index) != 0;
        index = cursor.getColumnIndex("migrate");
        if (index > -1) migrateUser = cursor.getInt(index) != 0;
        index = cursor.getColumnIndex("deleted");
        if (index > -1) deleted = cursor.getInt(index) != 0;
        index = cursor.getColumnIndex("logintime");
        if (index > -1) loginTime = cursor.getLong(index);
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getMobile_number() {
        return mobileNumber;
    }

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public String getThirdNick() {
        return thirdNick;
    }

    public void setThirdNick(String thirdNick) {
        this.thirdNick = thirdNick;
    }

    public String getThirdToken() {
        return thirdToken;
    }

    public void setThirdToken(String thirdToken) {
        this.thirdToken = thirdToken;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    public boolean isActived() {
        return actived;
    }

    public void setActived(boolean actived) {
        this.actived = actived;
    }

    public boolean isTemp() {
        return temp;
    }

    public void setTemp(boolean temp) {
        this.temp = temp;
    }

    public void setMigrateUser(boolean migrateUser) {
        this.migrateUser = migrateUser;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes ModelBase's part first, then the fields in the same order the Parcel constructor
        // reads them.
        super.writeToParcel(dest, flags);
        dest.writeString(sn);
        dest.writeString(name);
        dest.writeString(password);
        dest.writeString(accessToken);
        dest.writeString(refreshToken);
        dest.writeString(signature);
        dest.writeString(mobileNumber);
        dest.writeString(thirdId);
        dest.writeString(thirdNick);
        dest.writeString(thirdToken);
        // A null login type is written as 0, the same as in getValues.
        dest.writeInt(loginType == null ? 0 : loginType.getId());
        dest.writeInt(actived ? 1 : 0);
        dest.writeInt(temp ? 1 : 0);
        dest.writeInt(migrateUser ? 1 : 0);
        dest.writeInt(deleted ? 1 : 0);
        // loginTime goes in as a long and must be read back with readLong; the four flags above
        // are ints of 0 or 1.
        dest.writeLong(loginTime);
    }
}
