/*
 * Holds one row of the doc_advisory_info table (sn, type, price and one text value per weekday)
 * and moves it between SQLite and Android Parcels. getCreateSql builds the table from ModelBase's
 * common columns plus these ten TEXT columns. getValues turns the object into ContentValues for
 * writes, and fromCursor with getValuesFromCursor rebuilds it from a query row. The Parcel
 * constructor and writeToParcel must keep the same field order, each handling the ModelBase part
 * first, and CREATOR hands Parcel reads back to that constructor. The column names are literal
 * strings repeated in the SQL, ContentValues and cursor code, so all three must change together.
 */
package com.mirelor.doctor.account.db.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.common.database.model.ModelBase;

public class DoctorAdvisoryInfo extends ModelBase {

    //表名
    public static final String TABLE="doc_advisory_info";

    //医生编号
    private String sn;

    //会诊类型
    private String type;

    //咨询价格
    private String price;

    //医生每周工作日信息
    private String mon;
    /**
     * The weekday values are stored under the column keys mon, tue, wen, thu, fri, sta and sun.
     * Those exact spellings are used by every method below, so renaming one string without the
     * others splits the object from the table.
     */
    private String tue;
    private String wen;
    private String thu;
    private String fri;
    private String sta;
    private String sun;

    /**
     * Used by fromCursor, which fills the fields afterwards; until then every field is null.
     */
    public DoctorAdvisoryInfo(){

    }

    /**
     * Parcel序列化方法
     * @param in parcel
     */
    protected DoctorAdvisoryInfo(Parcel in) {
        // Reads must follow writeToParcel exactly: superclass data first, then sn, type, price and
        // mon through sun. Any mismatch shifts every later string into the wrong field.
        super(in);
        this.sn=in.readString();
        this.type=in.readString();
        this.price=in.readString();
        this.mon=in.readString();
        this.tue=in.readString();
        this.wen=in.readString();
        this.thu=in.readString();
        this.fri=in.readString();
        this.sta=in.readString();
        this.sun=in.readString();
    }

    /**
     * Parcel序列化
     */
    public static final Parcelable.Creator<DoctorAdvisoryInfo> CREATOR = new DoctorAdvisoryInfoCreator();

    /**
     * Creates an empty instance and copies whatever known columns the cursor's current row has;
     * the cursor must already be positioned on a row.
     */
    public static DoctorAdvisoryInfo fromCursor(Cursor cursor) {
        DoctorAdvisoryInfo item = new DoctorAdvisoryInfo();
        item.getValuesFromCursor(cursor);
        return item;
    }

    /**
     * 生成表创建的SQL语句
     *
     * @return sql 创建doc_advisory_info表的SQL语句
     */
    public static String getCreateSql() {
        StringBuilder  sql = new StringBuilder();
        // IF NOT EXISTS makes running this against a database that already has the table a no-op
        // rather than an SQLite error.
        sql.append("CREATE TABLE IF NOT EXISTS ");
        sql.append(TABLE);
        sql.append(" (");
        // The class's own columns are appended straight after the text from getCommSql(). The last
        // column, sun, has no trailing comma, so the closing parenthesis follows it directly.
        sql.append(getCommSql());
        sql.append("sn").append(" TEXT,");
        sql.append("type").append(" TEXT,");
        sql.append("price").append(" TEXT,");
        sql.append("mon").append(" TEXT,");
        sql.append("tue").append(" TEXT,");
        sql.append("wen").append(" TEXT,");
        sql.append("thu").append(" TEXT,");
        sql.append("fri").append(" TEXT,");
        sql.append("sta").append(" TEXT,");
        sql.append("sun").append(" TEXT");
        sql.append("  )");
        return sql.toString();
    }


    @Override
    public int describeContents() {
        return 0;
    }


    public String getFri() {
        return fri;
    }

    public String getMon() {
        return mon;
    }

    public String getPrice() {
        return price;
    }

    public String getSn() {
        return sn;
    }

    public String getSta() {
        return sta;
    }

    public String getSun() {
        return sun;
    }

    public String getThu() {
        return thu;
    }

    public String getTue() {
        return tue;
    }

    public String getType() {
        return type;
    }

    @Override
    public ContentValues getValues() {

        // Starts from the superclass values and adds only non-null fields. An update made with
        // these values therefore leaves the columns of null fields as stored, and an insert leaves
        // them NULL, since the table declares no defaults.
        ContentValues values = super.getValues();

        if (this.sn != null) {
            values.put("sn", this.sn);
        }
        if (this.type != null) {
            values.put("type", this.type);
        }
        if (this.price != null) {
            values.put("price", this.price);
        }
        if (this.mon != null) {
            values.put("mon", this.mon);
        }
        if (this.tue != null) {
            values.put("tue", this.tue);
        }
        if (this.wen != null) {
            values.put("wen", this.wen);
        }
        if (this.thu != null) {
            values.put("thu", this.thu);
        }
        if (this.fri != null) {
            values.put("fri", this.fri);
        }
        if (this.sta != null) {
            values.put("sta", this.sta);
        }
        if (this.sun != null) {
            values.put("sun", this.sun);
        }

        return values;
    }

    @Override
    public void getValuesFromCursor(Cursor cursor) {
        // Each column is looked up by name, and getColumnIndex gives -1 when the query did not
        // select it. The field then keeps its earlier value, so a query selecting only some
        // columns yields a partly filled object.
        super.getValuesFromCursor(cursor);

        int index = cursor.getColumnIndex("sn");
        if (index > -1) {
            this.setSn(cursor.getString(index));
        }

        index = cursor.getColumnIndex("type");
        if (index > -1) {
            this.setType(cursor.getString(index));
        }

        index = cursor.getColumnIndex("price");
        if (index > -1) {
            this.setPrice(cursor.getString(index));
        }

        index = cursor.getColumnIndex("mon");
        if (index > -1) {
            this.setMon(cursor.getString(index));
        }

        index = cursor.getColumnIndex("tue");
        if (index > -1) {
            this.setTue(cursor.getString(index));
        }

        index = cursor.getColumnIndex("wen");
        if (index > -1) {
            this.setWen(cursor.getString(index));
        }

        index = cursor.getColumnIndex("thu");
        if (index > -1) {
            this.setThu(cursor.getString(index));
        }

        index = cursor.getColumnIndex("fri");
        if (index > -1) {
            this.setFri(cursor.getString(index));
        }
        index = cursor.getColumnIndex("sta");
        if (index > -1) {
            this.setSta(cursor.getString(index));
        }
        index = cursor.getColumnIndex("sun");
        if (index > -1) {
            this.setSun(cursor.getString(index));
        }

    }

    public String getWen() {
        return wen;
    }

    public void setFri(String fri) {
        this.fri = fri;
    }

    public void setMon(String mon) {
        this.mon = mon;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSta(String sta) {
        this.sta = sta;
    }

    public void setSun(String sun) {
        this.sun = sun;
    }

    public void setThu(String thu) {
        this.thu = thu;
    }

    public void setTue(String tue) {
        this.tue = tue;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWen(String wen) {
        this.wen = wen;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the format the Parcel constructor reads back; a new field must be
        // added at the same position in both methods.
        super.writeToParcel(dest, flags);
        dest.writeString(this.sn);
        dest.writeString(this.type);
        dest.writeString(this.price);
        dest.writeString(this.mon);
        dest.writeString(this.tue);
        dest.writeString(this.wen);
        dest.writeString(this.thu);
        dest.writeString(this.fri);
        dest.writeString(this.sta);
        dest.writeString(this.sun);

    }

}
