/*
 * Represents one food item and converts it between a food_table row, a server JSON object, a
 * Parcel and a DefaultFood, and builds it from a StorageBean the user picked. Beyond the common
 * columns, the table is created with only name, weight, caloric and from_type. pic, unit, value,
 * remark and glycemicIndex arrive through the ALTER statements, and getValues writes all of them.
 * A food is measured either by weight or by a value in a named unit: dataFromJson fills one or the
 * other according to the JSON unit id, and jsonFormat sends whichever applies as num.
 */
package com.mirelor.foodsport.db.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.R;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.data.db.bean.DataRangeBean;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.data.views.Unit;
import com.mirelor.foodsport.db.model.FromType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 食物实体模型，对应数据库food_table，用于数据存取和业务处理。
 *
 */
public class ModelFood extends ModelDataBase {

    /**
     * 数据库表名称
     */
    public static final String TABLE = "food_table";
    /**
     * 统计视图表名称
     */
    public static final String VIEW_TABLE = "food_view";
    /**
     * 食物名称
     */
    private String name;

    /**
     * 食物图片。
     */
    private String pic;

    /**
     * 食物重量单位
     */
    private String unit;

    /**
     * 食物升糖指数
     */
    private String glycemicIndex;
    /**
     * 食物备注
     */
    private String remark;
    /**
     * 用于表示食物重量。
     */
    private float weight;
    /**
     * 用于与单位相搭配表示重量
     */
    private float value;
    /**
     * 食物卡路里
     */
    private int caloric;
    /**
     * 食物来源类型,默认数据库
     */
    private FromType fromType = FromType.Default;

    public ModelFood() {
    }

    /**
     * Reads the base fields, then the food fields in exactly the order writeToParcel writes them.
     */
    ModelFood(Parcel in) {
        super(in);

        name = in.readString();
        pic = in.readString();
        unit = in.readString();
        glycemicIndex = in.readString();
        remark = in.readString();
        weight = in.readFloat();
        value = in.readFloat();
        caloric = in.readInt();
        fromType = FromType.getTypeByTypeId(in.readInt());
    }

    /**
     * getCreateSql lacks this and the four columns below, so getValues, which writes them, needs
     * each of these statements applied to food_table first.
     */
    public static String addGlycemicIndexColumnSql() {
        return "ALTER TABLE " + TABLE + " ADD " + "glycemicIndex TEXT;";
    }

    public static String addPicColumnSql() {
        return "ALTER TABLE " + TABLE + " ADD " + "pic TEXT;";
    }

    public static String addUnitColumnSql() {
        return "ALTER TABLE " + TABLE + " ADD " + "unit TEXT;";
    }

    public static String addValueColumnSql() {
        return "ALTER TABLE " + TABLE + " ADD " + "value REAL;";
    }

    public static String addRemarkColumnSql() {
        return "ALTER TABLE " + TABLE + " ADD " + "remark TEXT;";
    }


    /**
     * 根据JSON对象队列转成ModelFood队列返回。<br />
     *
     * @param userData  JSON队列
     *
     * @return  返回转换后的ModelFood对象队列, 如果转换失败返回空队列
     */
    public static ArrayList<ModelDataBase> arrayFromJson(JSONArray userData) {

        // Entries that are not JSON objects are skipped, so an empty or all-invalid array gives an
        // empty list.
        ArrayList<ModelDataBase> ret = new ArrayList<>();
        for (int i = 0; i < userData.length(); i++) {
            JSONObject info = userData.optJSONObject(i);
            if (info != null) {
                ModelFood food = new ModelFood();
                food.dataFromJson(info);
                ret.add(food);
            }
        }
        return ret;
    }

    /**
     * 获取创建数据库表的SQL语句
     *
     * @return  String  创建数据库表的SQL语句
     */
    public static String getCreateSql() {

        StringBuilder sb = new StringBuilder();
        sb.append(" CREATE TABLE IF NOT EXISTS ").append(TABLE).append("(");
        sb.append(ModelDataBase.getCommSql());          //公共
        sb.append("name").append(" VARCHAR(25), ");    //名称
        sb.append("weight").append(" INTEGER, ");
        sb.append("caloric").append(" INTEGER, ");
        sb.append("from_type").append(" INTEGER ) ");   //来源类型
        return sb.toString();
    }

    /**
     * 获取创建数据统计视图的SQL语句
     *
     * @return String 创建数据统计视图的SQL语句
     */
    public static String getCreateViewSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE VIEW ").append(VIEW_TABLE).append(" AS SELECT ");
        // Sums caloric per (uid, did) over non-deleted foods, joined to data_table on both did and
        // uid; unlike drug_view there is no to_type filter.
        sb.append("SUM ( ").append(TABLE).append(".").append("caloric").append(" ) AS ").append("caloric").append(" , ");
        sb.append(TABLE).append(".").append("did").append(" , ");
        sb.append(TABLE).append(".").append("uid").append(" , ");
        sb.append(TABLE).append(".").append("modifyTime").append(" , ");
        sb.append("data_table").append(".").append("data_time").append(" , ");
        sb.append("data_table").append(".").append("time_point");
        sb.append(" FROM ").append("data_table").append(" INNER JOIN ").append(TABLE).append(" ON ");
        sb.append("data_table").append(".").append("did").append(" = ");
        sb.append(TABLE).append(".").append("did").append(" AND ");
        sb.append("data_table").append(".").append("uid").append(" = ");
        sb.append(TABLE).append(".").append("uid").append(" WHERE ");
        sb.append(TABLE).append(".").append("deleted").append(" = 0").append(" GROUP BY ");
        sb.append(TABLE).append(".").append("uid").append(",");
        sb.append(TABLE).append(".").append("did");
        return sb.toString();
    }

    /**
     * 从Cursor 读取对应的值
     *
     * @param model ModelFood  对象
     * @param cursor SQL游标
     */
    public static void getValuesFromCursor(ModelFood model, Cursor cursor) {

        // Reads only the columns getCreateSql creates, each only when present, then the base
        // columns; the instance getValuesFromCursor also reads the added columns.
        int name = cursor.getColumnIndex("name");
        if (name > -1) {
            model.setName(cursor.getString(name));
        }

        int weight = cursor.getColumnIndex("weight");
        if (weight > -1) {
            // weight is read with getInt, so a stored 150.5 comes back as 150.
            model.setWeight(cursor.getInt(weight));
        }

        int caloric = cursor.getColumnIndex("caloric");
        if (caloric > -1) {
            model.setCaloric(cursor.getInt(caloric));
        }

        int fromType = cursor.getColumnIndex("from_type");
        if (fromType > -1) {
            model.setFromType(FromType.getTypeByTypeId(cursor.getInt(fromType)));
        }

        ModelDataBase.getValuesFromCursor(model, cursor);
    }

    /**
     * 获取食物名称
     *
     * @return 食物名称
     */
    public String getName() {
        return name;
    }

    /**
     * 设置名称
     *
     * @param name 需要设置的名称
     */
    public void setName(String name) {
        this.name = name;
    }

    public FromType getFromType() {
        return fromType;
    }

    public void setFromType(FromType fromType) {
        this.fromType = fromType;
    }

    public DefaultFood getDefaultFromData(){
        DefaultFood data = new DefaultFood();
        data.setName(getName());
        data.setFrom(getFromType());
        // The food's weight, not its value, becomes the DefaultFood score.
        data.score = getWeight();
        return data;
    }

    /**
     * 判断给定的对象与包含的值是否相同。<br />
     *
     * @param where 需要比较的ModelFood对象
     *
     * @return  True 两个对象表达的值相同， False 不同
     */
    @Override
    public boolean equals(Object where) {
        boolean ret = super.equals(where);
        if (!ret && where instanceof ModelFood) {
            // If super.equals fails, only another ModelFood is compared by uid, did and name.
            ModelFood model = (ModelFood) where;
            // All three of the other food's fields must be non-null; otherwise the super.equals
            // result stands.
            if (model != null && model.getUid() != null && model.getDid() != null && model.getName() != null) {
                ret = (model.getUid().equals(getUid()) && model.getDid().equals(getDid()) && model.getName().equals(getName()));
            }
        }
        return ret;
    }

    /**
     * 以JSONObject对象表示的对象值填充对象属性值。<br />
     *
     * @param object    需要填充值的JSONObject对象
     */
    @Override
    public void dataFromJson(JSONObject object) {
        super.dataFromJson(object);

        // optString gives an empty string for a missing key and never null, so name, pic,
        // glycemicIndex and remark are always overwritten.
        String val = object.optString("name");
        if (val != null) {
            setName(val);
        }
        val = object.optString("imgUrl");
        if (null != val){
            setPic(val);
        }
        // A positive unit id means num is an amount in that unit and goes to value; otherwise num
        // is a weight and the unit becomes the name of unit id 0. For example, unit 2 with num
        // "1.5" sets value 1.5, and unit 0 with num 150 sets weight 150.
        int index =object.optInt("unit");
        if (index > 0){
            Unit u = Unit.getUnitById(index);
            setUnit(u.getName());
            // If num is missing here, optString returns an empty string and Float.valueOf throws
            // NumberFormatException.
            setValue(Float.valueOf(object.optString("num")));
        } else {
            // optInt truncates a fractional num, so 150.7 sets a weight of 150.
            setWeight(object.optInt("num"));
            Unit u = Unit.getUnitById(0);
            setUnit(u.getName());
        }
        val = object.optString("glycemicIndex");
        if (null != val){
            setGlycemicIndex(val);
        }
        val = object.optString("remark");
        if (null != val){
            setRemark(val);
        }
        // A missing calorie reads as 0.
        setCaloric(object.optInt("calorie"));

        // Only a numeric 1 marks a user food; any other value leaves fromType as it was, which is
        // Default for a new object.
        if (object.optInt("fromUser") == 1){
            setFromType(FromType.User);
        }
    }

    /**
     * 将属性值打包成JSONObject对象。<br />
     *
     * @return  打包后的JSONObject对象，打包失败返回null
     */
    @Override
    public JSONObject jsonFormat() {
        JSONObject ret = null;
        try {
            ret = new JSONObject();
            if(name != null) {
                ret.put("name", name);
            }
            // num carries value, or weight for a food weighed without a unit (value 0), as
            // StorageBean.getBean reads it. The unit is sent as the id found from the stored unit
            // name.
            ret.put("num", value != 0 ? value : weight);
            ret.put("calorie", caloric);
            // The stored unit name is turned back into its id, the reverse of the lookup in
            // dataFromJson.
            ret.put("unit", Unit.getIdByName(unit));
            ret.put("remark", remark);
            ret.put("imgUrl",pic);
            ret.put("glycemicIndex", glycemicIndex );
            ret.put("fromUser", this.fromType == FromType.User);
        } catch (JSONException e) {
            // On a JSON error null is returned instead of a partial object, so callers must check
            // for it.
            Logger.printThrowable(e);
            ret = null;
        }
        return ret;
    }
    /**
     * 获取食物图片。<br />
     *
     * @return  食物图片URL
     */
    public String getPic() {
        return pic;
    }

    /**
     * 设置图片
     *
     * @param pic 需要设置的图片
     */
    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * 获取重量。<br />
     *
     * @return 重量
     */
    public float getWeight() {
        return weight;
    }

    /**
     * 根据数据区重量单位计算卡路里折算后的值
     *
     * @param data  数据区重量单位
     *
     * @return 返回卡路里除以data.getR()得出的值
     */
    public String getValueByCaloric(DataRangeBean data) {
        double count = caloric;
        // Dividing a double keeps the fraction whatever type getR returns; for example 250 over
        // 100 gives "2.5", and a zero divisor gives "Infinity" rather than an exception.
        count = count / data.getR();
        return String.valueOf(count);
    }

    /**
     * 设置重量。<br />
     *
     * @param weight 重量
     */
    public void setWeight(float weight) {
        this.weight = weight;
    }

    /**
     * 获取卡路里。<br />
     *
     * @return 卡路里
     */
    public int getCaloric() {
        return caloric;
    }

    /**
     * 设置卡路里。<br />
     *
     * @param caloric 卡路里
     */
    public void setCaloric(int caloric) {
        this.caloric = caloric;
    }


    public String getGlycemicIndex() {
        return glycemicIndex;
    }

    public void setGlycemicIndex(String glycemicIndex) {
        this.glycemicIndex = glycemicIndex;
    }


    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    /**
     * Returns the stored unit name, unlike getUnit(Context), which describes the weight.
     */
    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }


    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    @Override
    public int hashCode() {
        // Hashed from name, uid and did, the same fields the equals fallback compares.
        return NetworkUtils.getHashCode(null, new String[]{getName(), getUid(), getDid()});
    }

    /**
     * 获取单位描述
     *
     * @return  返回单位描述
     */
    public String getUnit(Context context) {
        // Built from weight, not value; a weight of 150 gives "150.0" followed by the unit_food
        // string, which FoodSportDbManager2.getMealContent appends after the food name.
        return this.getWeight() + context.getString(R.string.unit_food);
    }

    @Override
    public ContentValues getValues() {
        ContentValues values = super.getValues();
        // A null name is left out of the values rather than written; every other field is always
        // written, and fromType must be non-null.
        if (name != null) {
            values.put("name", name);
        }
        values.put("weight", weight);
        values.put("value", value);
        values.put("caloric", caloric);
        values.put("pic",pic);
        values.put("unit", unit);
        values.put("from_type", fromType.getTypeId());
        values.put("remark",remark);
        values.put("glycemicIndex",glycemicIndex);
        return values;
    }

    @Override
    public void getValuesFromCursor(Cursor cursor) {
        // Base columns are read first, then each food column only when the cursor has it, so this
        // also works on food_view, which carries only caloric among these columns.
        super.getValuesFromCursor(cursor);

        int name = cursor.getColumnIndex("name");
        if (name > -1) {
            setName(cursor.getString(name));
        }

        int pic = cursor.getColumnIndex("pic");
        if (pic > -1) {
            setPic(cursor.getString(pic));
        }

        int unit = cursor.getColumnIndex("unit");
        if (unit > -1) {
            setUnit(cursor.getString(unit));
        }

        int glycemicIndex = cursor.getColumnIndex("glycemicIndex");
        if (glycemicIndex > -1) {
            setGlycemicIndex(cursor.getString(glycemicIndex));
        }

        int value = cursor.getColumnIndex("value");
        if (value > -1) {
            setValue(cursor.getFloat(value));
        }

        int remark = cursor.getColumnIndex("remark");
        if (remark > -1) {
            setRemark(cursor.getString(remark));
        }

        int weight = cursor.getColumnIndex("weight");
        if (weight > -1) {
            // weight is read as an int here too, which drops any fraction.
            setWeight(cursor.getInt(weight));
        }

        int caloric = cursor.getColumnIndex("caloric");
        if (caloric > -1) {
            setCaloric(cursor.getInt(caloric));
        }

        int fromType = cursor.getColumnIndex("from_type");
        if (fromType > -1) {
            setFromType(FromType.getTypeByTypeId(cursor.getInt(fromType)));
        }
    }

    /**
     * 将StorageBean对象解析成ModelFood使用的类型
     *
     * @param context 应用程序的Context
     * @param bean    需要解析的StorageBean对象
     */
    public void storageParseModelDrug(Context context, StorageBean bean) {
        // The int did becomes its decimal string, as in ModelDrug.
        setDid(bean.getDid()+"");
        setName(bean.getName());
        setPic(bean.getImageurl());
        setUnit(bean.getUnit());
        setCaloric(NetworkUtils.StringParseInt(bean.getCalories()));
        setValue(NetworkUtils.StringParseFloat(bean.getValue()));
        // The bean value is parsed as a float for weight too, the same way as value.
        setWeight(NetworkUtils.StringParseFloat(bean.getValue()));
        setGlycemicIndex(bean.getGlycemicIndex());
        setRemark(bean.getRemark());
        setUid(bean.getFromuser());
        // The localized custom-food class marks a user food; any other class, including null, sets
        // Default explicitly and overrides any earlier fromType.
        if (context.getString(R.string.custom_food).equals(bean.getStorageClass())) {
            setFromType(FromType.User);
        } else {
            setFromType(FromType.Default);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // The order must match the Parcel constructor: base fields, five strings, weight, value,
        // caloric, then the fromType id, so fromType must be non-null.
        super.writeToParcel(dest, flag);
        dest.writeString(name);
        dest.writeString(pic);
        dest.writeString(unit);
        dest.writeString(glycemicIndex);
        dest.writeString(remark);
        dest.writeFloat(weight);
        dest.writeFloat(value);
        dest.writeInt(caloric);
        dest.writeInt(fromType.getTypeId());
    }

    public static final Parcelable.Creator<ModelFood> CREATOR = new FoodCreator();

}
