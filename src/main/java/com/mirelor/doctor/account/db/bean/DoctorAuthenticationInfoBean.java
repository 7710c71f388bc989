/*
 * Holds a doctor's certification record and converts it between a server JSON object, the
 * DNU_doctor_authen_table SQLite table and Android Parcels. The record covers name, sn, city,
 * hospital, department, certificate and title with their picture strings, gesture, bank, code and
 * a confirmation flag. fromJSON builds it from a response object, getValues and
 * getValuesFromCursor write and read table rows, and the Parcel constructor and writeToParcel
 * carry it between components. Confirmation is the only non-text value: a boolean in memory, an
 * INTEGER 0 or 1 in the table and an int in the Parcel, so each path converts it explicitly.
 */
package com.mirelor.doctor.account.db.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.mirelor.app.AppConfig;
import com.mirelor.common.database.model.ModelBase;

import org.json.JSONObject;

/**
 * 医生认证信息
 */

public class DoctorAuthenticationInfoBean extends ModelBase {

    //医生认证表表名
    public static final String TABLE = "DNU_doctor_authen_table";

    /**
     * Log tag used when printing the CREATE TABLE statement in development mode.
     */
    private static final String TAG = "DoctorAuthenticationInfoBean";

    //医生资料
    //姓名
    private String name;

    //编号
    private String sn;

    //城市
    private String city;

    //医院
    private String hospital;

    //具体科室
    private String department;

    //医生证号
    private String certificate;

    //证书图片
    private String certificatePic;

    //职称
    private String title;

    //职称图片
    private String titlePic;

    private String gesture;

    private String bank;

    //是否已认证
    private boolean isConfirmation=false;

    private String code;

    /**
     * No-argument constructor used by newInstance and fromJSON; text fields start null and
     * confirmation starts false.
     */
    public DoctorAuthenticationInfoBean() {

    }

    /**
     * Parcel序列化方法
     *
     * @param in parcel
     */
    public DoctorAuthenticationInfoBean(Parcel in) {
        // Reads in writeToParcel's order: superclass data, sn, then the confirmation int, where
        // any non-zero value means true, then the remaining strings. sn and the flag come before
        // name here, unlike the field declaration order.
        super(in);
        this.sn = in.readString();
        this.isConfirmation = in.readInt() != 0;
        this.name = in.readString();
        this.city = in.readString();
        this.hospital = in.readString();
        this.department = in.readString();
        this.certificate = in.readString();
        this.certificatePic = in.readString();
        this.title = in.readString();
        this.titlePic = in.readString();
        this.gesture = in.readString();
        this.bank = in.readString();
        this.code = in.readString();
    }

    /**
     * JSON转化为医生认证信息，gesture始终置为空串
     */
    public static DoctorAuthenticationInfoBean fromJSON(JSONObject json) {

        // Stays null when json is null, so callers must handle a null result.
        DoctorAuthenticationInfoBean teacher = null;

        if (json != null) {
            teacher = new DoctorAuthenticationInfoBean();
            // optString returns an empty string for an absent key. A missing field therefore
            // becomes "" rather than null, and getValues will then write "" into that column.
            String name = json.optString("name");
            String sn = json.optString("sn");
            String city = json.optString("city");
            String hospital = json.optString("hospital");
            String department = json.optString("department");
            String certificate = json.optString("certificate");
            String certificatePic = json.optString("certificatePic");
            String title = json.optString("title");
            String titlePic = json.optString("titlePic");
            String gesture = json.optString("gesture");
            String bank = json.optString("bank");
            String confirmation=json.optString("confirmation");
            String code=json.optString("code");
            teacher.setName(name);
            teacher.setSn(sn);
            teacher.setCity(city);
            teacher.setHospital(hospital);
            teacher.setDepartment(department);
            teacher.setCertificate(certificate);
            teacher.setCertificatePic(certificatePic);
            teacher.setTitle(title);
            teacher.setTitlePic(titlePic);
            teacher.setGesture("");
            teacher.setBank(bank);
            if(confirmation!=null) {
                // Only the text "1" after trimming counts as confirmed. " 1 " gives true, while
                // "0", "true", "2" or a missing key (an empty string) give false.
                teacher.setConfirmation("1".equals(confirmation.trim()));
            }
            teacher.setCode(code);

        }

        return teacher;

    }

    /**
     * 生成表创建的SQL语句
     *
     * @return sql 创建DNU_doctor_authen_table表的SQL语句
     */
    public static String getCreateSql() {
        StringBuilder sql = new StringBuilder();
        // This is a plain CREATE TABLE without IF NOT EXISTS, so SQLite rejects it when the table
        // already exists; it must run only where the table is absent.
        sql.append("CREATE TABLE ");
        sql.append(TABLE);
        sql.append(" (");
        sql.append(getCommSql());
        sql.append("name").append(" TEXT,");
        sql.append("sn").append(" TEXT,");
        sql.append("city").append(" TEXT,");
        sql.append("hospital").append(" TEXT,");
        sql.append("department").append(" TEXT,");
        sql.append("certificate").append(" TEXT,");
        sql.append("certificatePic").append(" TEXT,");
        sql.append("title").append(" TEXT,");
        sql.append("titlePic").append(" TEXT,");
        sql.append("gesture").append(" TEXT,");
        sql.append("bank").append(" TEXT,");
        // confirmation is the one INTEGER column and holds the 1 or 0 written by getValues.
        sql.append("confirmation").append(" INTEGER,");
        sql.append("code").append(" TEXT");
        sql.append(" )");
        // The statement is logged only when AppConfig.isDevelopeMode() returns true.
        if (AppConfig.isDevelopeMode()) {
            Log.d(TAG, sql.toString());
        }
        return sql.toString();
    }

    /**
     * Creates an empty bean and fills it from the cursor's current row. Columns absent from the
     * cursor leave their fields at their defaults, so confirmation stays false if that column was
     * not selected.
     */
    public static DoctorAuthenticationInfoBean getFromCursor(Cursor cursor) {
        DoctorAuthenticationInfoBean advisory = DoctorAuthenticationInfoBean.newInstance();
        advisory.getValuesFromCursor(cursor);
        return advisory;
    }

    public static DoctorAuthenticationInfoBean newInstance() {
        return new DoctorAuthenticationInfoBean();
    }

    @Override
    public int describeContents() {
        // Defers to ModelBase instead of returning a fixed value.
        return super.describeContents();
    }

    public String getBank() {
        return bank;
    }

    public String getCertificate() {
        return certificate;
    }

    public String getCertificatePic() {
        return certificatePic;
    }

    public String getCity() {
        return city;
    }

    public String getCode() {
        return code;
    }

    public String getDepartment() {
        return department;
    }

    public String getGesture() {
        return gesture;
    }

    public String getHospital() {
        return hospital;
    }

    public String getName() {
        return name;
    }

    public String getSn() {
        return sn;
    }

    public String getTitle() {
        return title;
    }

    public String getTitlePic() {
        return titlePic;
    }

    @Override
    public ContentValues getValues() {

        // Null text fields are left out, so an update keeps their stored values. Confirmation,
        // however, is always included, so every update made with these values also overwrites the
        // stored flag.
        ContentValues values = super.getValues();

        if (this.name != null) {
            values.put("name", this.name);
        }
        if (this.sn != null) {
            values.put("sn", this.sn);
        }
        if (this.city != null) {
            values.put("city", this.city);
        }
        if (this.hospital != null) {
            values.put("hospital", this.hospital);
        }
        if (this.department != null) {
            values.put("department", this.department);
        }
        if (this.certificate != null) {
            values.put("certificate", this.certificate);
        }
        if (this.certificatePic != null) {
            values.put("certificatePic", this.certificatePic);
        }
        if (this.title != null) {
            values.put("title", this.title);
        }
        if (this.titlePic != null) {
            values.put("titlePic", this.titlePic);
        }
        if (this.gesture != null) {
            values.put("gesture", this.gesture);
        }
        if (this.bank != null) {
            values.put("bank", this.bank);
        }
        // true becomes 1 and false becomes 0, matching the != 0 test in getValuesFromCursor.
        values.put("confirmation", isConfirmation ? 1 : 0);
        if (this.code != null) {
            values.put("code", this.code);
        }
        return values;
    }

    @Override
    public void getValuesFromCursor(Cursor cursor) {
        // Looks up each column by name and skips any column missing from the cursor (index -1), so
        // the object can be filled from a query that selects only some columns.
        super.getValuesFromCursor(cursor);

        int index = cursor.getColumnIndex("name");
        if (index > -1) {
            this.setName(cursor.getString(index));
        }

        index = cursor.getColumnIndex("sn");
        if (index > -1) {
            this.setSn(cursor.getString(index));
        }

        index = cursor.getColumnIndex("city");
        if (index > -1) {
            this.setCity(cursor.getString(index));
        }

        index = cursor.getColumnIndex("hospital");
        if (index > -1) {
            this.setHospital(cursor.getString(index));
        }

        index = cursor.getColumnIndex("department");
        if (index > -1) {
            this.setDepartment(cursor.getString(index));
        }

        index = cursor.getColumnIndex("certificate");
        if (index > -1) {
            this.setCertificate(cursor.getString(index));
        }

        index = cursor.getColumnIndex("certificatePic");
        if (index > -1) {
            this.setCertificatePic(cursor.getString(index));
        }
        index = cursor.getColumnIndex("title");
        if (index > -1) {
            this.setTitle(cursor.getString(index));
        }
        index = cursor.getColumnIndex("titlePic");
        if (index > -1) {
            this.setTitlePic(cursor.getString(index));
        }
        index = cursor.getColumnIndex("gesture");
        if (index > -1) {
            this.setGesture(cursor.getString(index));
        }
        index = cursor.getColumnIndex("bank");
        if (index > -1) {
            this.setBank(cursor.getString(index));
        }
        index = cursor.getColumnIndex("confirmation");
        if (index > -1) {
            // Any non-zero integer counts as confirmed, so a stored 1 gives true and a stored 0
            // gives false.
            this.setConfirmation(cursor.getInt(index) != 0);
        }
        index = cursor.getColumnIndex("code");
        if (index > -1) {
            this.setCode(cursor.getString(index));
        }

    }

    public boolean isConfirmation() {
        return isConfirmation;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public void setCertificatePic(String certificatePic) {
        this.certificatePic = certificatePic;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setConfirmation(boolean confirmation) {
        isConfirmation = confirmation;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setGesture(String gesture) {
        this.gesture = gesture;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitlePic(String titlePic) {
        this.titlePic = titlePic;
    }

    @Override
    public String toString() {
        // Prints the flag under its field name isConfirmation, while the table column and JSON key
        // are both named confirmation.
        return "DoctorAuthenticationInfoBean{" +
                "sn='" + sn + '\'' +
                ", name='" + name + '\'' +
                ", city='" + city + '\'' +
                ", hospital='" + hospital + '\'' +
                ", department='" + department + '\'' +
                ", certificate='" + certificate + '\'' +
                ", certificatePic='" + certificatePic + '\'' +
                ", title='" + title + '\'' +
                ", titlePic='" + titlePic + '\'' +
                ", gesture='" + gesture + '\'' +
                ", bank='" + bank + '\'' +
                ", isConfirmation=" + isConfirmation +
                ", code='" + code + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data goes first, then sn, then the flag as an int (1 or 0) ahead of the other
        // strings; the Parcel constructor reads in exactly this order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.sn);
        dest.writeInt(this.isConfirmation ? 1 : 0);
        dest.writeString(this.name);
        dest.writeString(this.city);
        dest.writeString(this.hospital);
        dest.writeString(this.department);
        dest.writeString(this.certificate);
        dest.writeString(this.certificatePic);
        dest.writeString(this.title);
        dest.writeString(this.titlePic);
        dest.writeString(this.gesture);
        dest.writeString(this.bank);
        dest.writeString(this.code);

    }

    /**
     * Parcel序列化
     */
    public static final Parcelable.Creator<DoctorAuthenticationInfoBean> CREATOR = new DoctorAuthenticationInfoBeanCreator();

}
