/*
 * Holds the extra device and phone details attached to an online record and maps them to the
 * data_extra table, on top of the common columns from ModelDataBase. getCreateSql declares the
 * columns, getValues writes them into ContentValues, and the static and instance
 * getValuesFromCursor read them back, so a column name must be spelled the same in all four
 * places. Parcelling reads and writes the base fields first, then the eight extra fields in one
 * fixed order that the Parcel constructor and writeToParcel must share.
 */
package com.mirelor.data.db.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.common.database.model.ModelDataBase;

/**
 * <p>Description  : 在线数据的扩展数据</p>
 */
public class ModelDataExtra extends ModelDataBase {

    /** 表名 */
    public static final String TABLE = "data_extra";
    /** application version */
    private int appVersion;
    /** device version */
    private int deviceVersion;
    /** device software version */
    private int deviceSwVersion;
    /** device serial number */
    private String deviceSn;
    /** device voltage */
    private float deviceVoltage;
    /** device temperature */
    private float deviceTemp;
    /** mobile imei */
    private String imei;
    /** mobile phone number */
    private String phone;

    public ModelDataExtra() {
    }

    /**
     * Android's Parcel machinery looks up this static CREATOR field by name to rebuild parcelled
     * instances.
     */
    public final static Parcelable.Creator<ModelDataExtra> CREATOR = new ModelDataExtraCreator();

    /**
     * super(in) must run first to consume the base fields; the eight reads that follow must stay
     * in the exact order writeToParcel writes them, or every later value is misread.
     */
    ModelDataExtra(Parcel in) {
        super(in);

        this.appVersion = in.readInt();
        this.deviceVersion = in.readInt();
        this.deviceSwVersion = in.readInt();
        this.deviceSn = in.readString();
        this.deviceVoltage = in.readFloat();
        this.deviceTemp = in.readFloat();
        this.imei = in.readString();
        this.phone = in.readString();
    }


    /**
     * 获取创建表格所需要的语句
     *
     * @return 语句
     */
    public static String getCreateSql(){
        // The column list is the common base columns followed by this class's own; every extra
        // column except the last ends with a comma, so a new column must keep that pattern before
        // the closing parenthesis.
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE).append("(");
        sb.append(ModelDataBase.getCommSql());
        sb.append("app_version").append(" SMALLINT,");
        sb.append("device_version").append(" SMALLINT,");
        sb.append("device_sw_version").append(" SMALLINT,");
        sb.append("device_sn").append(" VARCHAR,");
        // Voltage and temperature are declared DECIMAL(5,1) here, but getValues stores them as
        // float and the readers fetch them with getFloat.
        sb.append("device_voltage").append(" DECIMAL(5,1),");
        sb.append("device_temp").append(" DECIMAL(5,1),");
        sb.append("imei").append(" VARCHAR,");
        sb.append("phone").append(" VARCHAR");
        sb.append(")");

        return sb.toString();
    }
    /**
     * 将Cursor中的数据填充到ModelDataExtra
     *
     * @param modelDataExtra 需要填充数据的{@link ModelDataExtra}
     * @param cursor 数据库查询得到的{@link Cursor}
     */
    public static void getValuesFromCursor(ModelDataExtra modelDataExtra, Cursor cursor){
        // Each column is copied only when the cursor has it; getColumnIndex returns -1 for an
        // absent column, so a query selecting only some columns leaves the other fields unchanged.
        int index = -1;
        index = cursor.getColumnIndex("app_version");
        if(index > -1){
            modelDataExtra.setAppVersion(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("device_version");
        if(index > -1){
            modelDataExtra.setDeviceVersion(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("device_sw_version");
        if(index > -1){
            modelDataExtra.setDeviceSwVersion(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("device_sn");
        if(index > -1){
            modelDataExtra.setDeviceSn(cursor.getString(index));
        }
        index = cursor.getColumnIndex("device_voltage");
        if(index > -1){
            modelDataExtra.setDeviceVoltage(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("device_temp");
        if(index > -1){
            modelDataExtra.setDeviceTemp(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("imei");
        if(index > -1){
            modelDataExtra.setImei(cursor.getString(index));
        }
        index = cursor.getColumnIndex("phone");
        if(index > -1){
            modelDataExtra.setPhone(cursor.getString(index));
        }
        // Here the base fields are filled after the extra ones, while the instance method below
        // fills the base fields first.
        ModelDataBase.getValuesFromCursor(modelDataExtra, cursor);
    }

    /**
     * <p>Description: 获取application version.</p>
     *
     * @return application version
     */
    public int getAppVersion() {
        return appVersion;
    }

    /**
     * <p>Description: 获取 device serial number.</p>
     *
     * @return device serial number.
     */
    public String getDeviceSn() {
        return deviceSn;
    }

    /**
     * <p>Description: 获取device software version.</p>
     *
     * @return device software version
     */
    public int getDeviceSwVersion() {
        return deviceSwVersion;
    }

    /**
     * <p>Description: 获取device temperature.</p>
     *
     * @return device temperature
     */
    public float getDeviceTemp() {
        return deviceTemp;
    }

    /**
     *<p>Description: 获取device version.</p>
     *
     * @return device version
     */
    public int getDeviceVersion() {
        return deviceVersion;
    }

    /**
     * <p>Description: 获取device voltage.</p>
     *
     * @return device voltage
     */
    public float getDeviceVoltage() {
        return deviceVoltage;
    }

    /**
     * <p>Description: 获取imei.</p>
     *
     * @return imei
     */
    public String getImei() {
        return imei;
    }

    /**
     * <p>Description: 获取phone.</p>
     *
     * @return phone
     */
    public String getPhone() {
        return phone;
    }

    @Override
    public ContentValues getValues(){

        // Starts from the base class's ContentValues and adds the extra fields under the same
        // column names getCreateSql declares; a null String field is stored as a null column
        // value.
        ContentValues out = super.getValues();
        out.put("app_version", this.appVersion);
        out.put("device_version", this.deviceVersion);
        out.put("device_sw_version", this.deviceSwVersion);
        out.put("device_sn", this.deviceSn);
        out.put("device_voltage", this.deviceVoltage);
        out.put("device_temp", this.deviceTemp);
        out.put("imei", this.imei);
        out.put("phone", this.phone);
        return out;
    }

    @Override
    public void getValuesFromCursor(Cursor cursor){

        // The base class reads its columns first, then each extra column is copied only when the
        // cursor contains it, as in the static variant.
        super.getValuesFromCursor(cursor);
        int index = -1;
        index = cursor.getColumnIndex("app_version");
        if(index > -1){
            this.setAppVersion(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("device_version");
        if(index > -1){
            this.setDeviceVersion(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("device_sw_version");
        if(index > -1){
            this.setDeviceSwVersion(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("device_sn");
        if(index > -1){
            this.setDeviceSn(cursor.getString(index));
        }
        index = cursor.getColumnIndex("device_voltage");
        if(index > -1){
            this.setDeviceVoltage(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("device_temp");
        if(index > -1){
            this.setDeviceTemp(cursor.getFloat(index));
        }
        index = cursor.getColumnIndex("imei");
        if(index > -1){
            this.setImei(cursor.getString(index));
        }
        index = cursor.getColumnIndex("phone");
        if(index > -1){
            this.setPhone(cursor.getString(index));
        }

    }

    /**
     * <p>Description: set application version.</p>
     *
     * @param appVersion application version
     */
    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * <p>Description: set device serial number.</p>
     *
     * @param deviceSn device serial number
     */
    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    /**
     * <p>Description: set device software version.</p>
     *
     * @param deviceSwVersion device software version
     */
    public void setDeviceSwVersion(int deviceSwVersion) {
        this.deviceSwVersion = deviceSwVersion;
    }

    /**
     * <p>Description: set device temperature.</p>
     *
     * @param deviceTemp device temperature
     */
    public void setDeviceTemp(float deviceTemp) {
        this.deviceTemp = deviceTemp;
    }

    /**
     * <p>Description: set device version.</p>
     *
     * @param deviceVersion device version
     */
    public void setDeviceVersion(int deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    /**
     * <p>Description: set device voltage.</p>
     *
     * @param deviceVoltage device voltage
     */
    public void setDeviceVoltage(float deviceVoltage) {
        this.deviceVoltage = deviceVoltage;
    }

    /**
     * <p>Description: set imei.</p>
     *
     * @param imei imei
     */
    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * <p>Description: set phone.</p>
     *
     * @param phone phone
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Base fields are written first to mirror super(in) in the Parcel constructor, and the
        // writes below follow the same order as the reads there.
        super.writeToParcel(out, flags);
        out.writeInt(this.appVersion);
        out.writeInt(this.deviceVersion);
        out.writeInt(this.deviceSwVersion);
        out.writeString(this.deviceSn);
        out.writeFloat(this.deviceVoltage);
        out.writeFloat(this.deviceTemp);
        out.writeString(this.imei);
        out.writeString(this.phone);
    }
}
