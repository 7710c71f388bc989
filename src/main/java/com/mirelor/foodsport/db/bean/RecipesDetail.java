/*
 * Holds one recipe. fromJSONObject builds it from a server JSON object, and it travels between
 * components as a Parcelable. The Parcel constructor and writeToParcel first handle the ModelBase
 * part, then this class's own fields in one shared order. Every other member is a plain getter or
 * setter.
 */
package com.mirelor.foodsport.db.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.database.model.ModelBase;
import com.mirelor.doctor.R;

import java.text.ParseException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RecipesDetail extends ModelBase {
    private int recipesId;
    private String subject;
    private String type;
    private long date;
    private String content;
    private String pic;
    private int read;
    private int good;
    private int save;
    private boolean isSave;
    private String field01;
    private String field02;
    private String field03;
    private double picRatio;

    public RecipesDetail() {
    }

    /**
     * 从JSON数据构建菜谱
     */
    public static RecipesDetail fromJSONObject(JSONObject data,Context context) throws JSONException {
        RecipesDetail recipesDetail = null;
        if (data != null) {
            recipesDetail = new RecipesDetail();
            if (data.has("aid")) {
                recipesDetail.set_recipesId(data.optInt("aid"));
            }
            // Both "aid" and "id" set recipesId. When both are present, "id" wins because it is
            // applied second.
            if (data.has("id")) {
                recipesDetail.set_recipesId(data.optInt("id"));
            }
            if (data.has("subject")) {
                recipesDetail.set_subject(data.optString("subject"));
            }
            if (data.has("type")) {
                recipesDetail.set_type(data.optString("type"));
            }
            if (data.has("date")) {
                String strData = data.optString("date");
                // If parsing fails, only the stack trace is printed: date stays 0 and the other
                // fields still load.
                try {
                    recipesDetail.set_date(DateUtils.getDateFromyyyyMMddHHmmss(strData).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (data.has("read")) {
                recipesDetail.set_read(data.optInt("read"));
            }
            if (data.has("good")) {
                recipesDetail.set_good(data.optInt("good"));
            }
            if (data.has("save")) {
                recipesDetail.set_save(data.optInt("save"));
            }
            if (data.has("issave")) {
                // Only the value 1 counts as saved; any other value, or a non-numeric one, gives
                // false.
                recipesDetail.set_isSave(data.optInt("issave") == 1);
            }
            if (data.has("field_01")) {
                String str = context.getResources().getString(R.string.facade_today_recipes_calorie);
                // The raw field_01 value is placed into a format string resource. Locale.US keeps
                // numeric formatting independent of the device locale.
                str = String.format(Locale.US,str,data.optString("field_01"));
                recipesDetail.set_field_01(str);
            }
            if (data.has("field_02")) {
                recipesDetail.set_field_02(data.optString("field_02"));
            }
            if (data.has("field_03")) {
                recipesDetail.set_field_03(data.optString("field_03"));
            }

            if (data.has("content")) {
                String temp = data.optString("content");
                // If the raw content, or the result of formatWebContent, is empty, content stays
                // null.
                if(!StringUtils.isEmpty(temp)) {
                    String _tmp = NetworkUtils.formatWebContent(temp);
                    if(!StringUtils.isEmpty(_tmp)) {
                        recipesDetail.set_content(_tmp);
                    }
                }
            }
            if (data.has("pic")) {
                recipesDetail.set_pic(data.optString("pic"));
            }
            if (data.has("pic_")) {
                // org.json's optDouble yields NaN when "pic_" is not a number.
                recipesDetail.set_picRatio(data.optDouble("pic_"));
            }
        }
        return recipesDetail;
    }

    /**
     * Reads the values back in exactly the order writeToParcel writes them, starting with
     * ModelBase's part. A new field must go in the same position in both methods. isSave is stored
     * as the int 1 or 0.
     */
    RecipesDetail(Parcel in) {
        super(in);
        this.recipesId = in.readInt();
        this.subject = in.readString();
        this.type = in.readString();
        this.date = in.readLong();
        this.content = in.readString();
        this.pic = in.readString();
        this.read = in.readInt();
        this.good = in.readInt();
        this.save = in.readInt();
        int temp = in.readInt();
        this.isSave = temp==1;
        this.field01 = in.readString();
        this.field02 = in.readString();
        this.field03 = in.readString();
        this.picRatio = in.readDouble();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<RecipesDetail> CREATOR = new RecipesDetailCreator();

    public String get_content() {
        return content;
    }

    /**
     * These are milliseconds from Date.getTime(), and 0 when the date was missing or could not be
     * parsed.
     */
    public long get_date() {
        return date;
    }

    /**
     * Holds the formatted string-resource text, not the raw field_01 value.
     */
    public String get_field_01() {
        return field01;
    }

    public String get_field_02() {
        return field02;
    }

    public String get_field_03() {
        return field03;
    }

    public int get_good() {
        return good;
    }

    public String get_pic() {
        return pic;
    }

    public double get_picRatio() { return picRatio;}

    public int get_read() {
        return read;
    }

    public int get_recipesId() {
        return recipesId;
    }

    public int get_save() {
        return save;
    }

    public String get_subject() {
        return subject;
    }

    public String get_type() {
        return type;
    }

    public boolean is_isSave() {
        return isSave;
    }

    public void set_content(String content) {
        this.content = content;
    }

    public void set_date(long date) {
        this.date = date;
    }

    public void set_field_01(String field01) {
        this.field01 = field01;
    }

    public void set_field_02(String field02) {
        this.field02 = field02;
    }

    public void set_field_03(String field03) {
        this.field03 = field03;
    }

    public void set_good(int good) {
        this.good = good;
    }

    public void set_isSave(boolean isSave) {
        this.isSave = isSave;
    }

    public void set_pic(String pic) {
        this.pic = pic;
    }

    public void set_picRatio(double _r) {
        this.picRatio = _r;
    }

    public void set_read(int read) {
        this.read = read;
    }

    public void set_recipesId(int recipesId) {
        this.recipesId = recipesId;
    }

    public void set_save(int save) {
        this.save = save;
    }

    public void set_subject(String subject) {
        this.subject = subject;
    }

    public void set_type(String type) {
        this.type = type;
    }

    /**
     * The write order must match the Parcel constructor field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.recipesId);
        dest.writeString(this.subject);
        dest.writeString(this.type);
        dest.writeLong(this.date);
        dest.writeString(this.content);
        dest.writeString(this.pic);
        dest.writeInt(this.read);
        dest.writeInt(this.good);
        dest.writeInt(this.save);
        dest.writeInt(this.isSave?1:0);
        dest.writeString(this.field01);
        dest.writeString(this.field02);
        dest.writeString(this.field03);
        dest.writeDouble(this.picRatio);
    }
}
