/*
 * Represents one drug entry and converts it between a drug_table row, a server JSON object, a
 * Parcel and a DefaultDrug, and builds it from a StorageBean the user picked. The drug_view SQL
 * joins these rows to data_table to total the dose per record. getValues and writeToParcel write
 * drugType, fromType and toType by id, and jsonFormat writes drugType, so those fields must be set
 * beforehand. fromType starts as Default, while toType is set by arrayFromJson,
 * storageParseModelDrug or a cursor read.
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
import com.mirelor.common.utils.StringUtils;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.foodsport.db.model.DrugType;
import com.mirelor.foodsport.db.model.FromType;
import com.mirelor.foodsport.db.model.ToType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 药剂实体模型，对应数据库表drug_table，用于数据存取和业务处理。
 */
public class ModelDrug extends ModelDataBase {

    /**
     * 数据库表名称
     */
    public static final String TABLE = "drug_table";

    /**
     * 统计视图表名称
     */
    public static final String VIEW_TABLE = "drug_view";

    /**
     * 药剂名称
     */
    private String name;
    /**
     * 用量
     */
    private float count;

    /**
     * 药剂类型
     */
    private DrugType drugType;

    /**
     * 药剂来源类型,默认数据库
     */
    private FromType fromType = FromType.Default;

    /***
     * 去向
     */
    private ToType toType;

    public ModelDrug() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, after the base fields, so
     * the two must change together; the ids are mapped back through the same lookups the cursor
     * readers use.
     */
    ModelDrug(Parcel in) {
        super(in);
        name = in.readString();
        count = in.readFloat();
        drugType = DrugType.getTypeByTypeId(in.readInt());
        fromType = FromType.getTypeByTypeId(in.readInt());
        toType = ToType.getTypeById(in.readInt());
    }

    /**
     * 根据JSON对象队列转成ModelDrug队列返回。<br/>
     *
     * @param userData JSON队列
     * @return 返回转换后的ModelDrug对象队列, 如果转换失败返回空队列
     */
    public static ArrayList<ModelDataBase> arrayFromJson(JSONArray userData, ToType toType) {

        ArrayList<ModelDataBase> ret = new ArrayList<>();
        for (int i = 0; i < userData.length(); i++) {
            JSONObject info = userData.optJSONObject(i);
            if (info != null) {
                ModelDrug drug = new ModelDrug();
                // toType is set before dataFromJson because the JSON carries no destination;
                // entries that are not objects are skipped, so an empty or all-invalid array gives
                // an empty list.
                drug.setToType(toType);
                drug.dataFromJson(info);
                ret.add(drug);
            }
        }
        return ret;
    }

    /**
     * 获取创建数据库表的SQL语句
     *
     * @return String 创建数据库表的SQL语句
     */
    public static String getCreateSql() {
        StringBuilder sb = new StringBuilder();
        sb.append(" CREATE TABLE IF NOT EXISTS ").append(TABLE).append("(");
        sb.append(ModelDataBase.getCommSql());
        sb.append("name").append(" VARCHAR(25), ");
        sb.append("count").append(" INTEGER, ");
        sb.append("type").append(" INTEGER, ");     //药品类型
        sb.append("from_type").append(" INTEGER, ");
        sb.append("to_type").append(" INTEGER)");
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
        // For drug_table rows sent to data records (To_Data) and not deleted, yields one row per
        // (uid, did) with the summed count, joined to data_table on both did and uid to bring in
        // the record's time and time point.
        sb.append("SUM ( ").append(TABLE).append(".").append("count").append(" ) AS ").append("count").append(" , ");
        sb.append(TABLE).append(".").append("did").append(" , ");
        sb.append(TABLE).append(".").append("uid").append(" , ");
        sb.append(TABLE).append(".").append("modifyTime").append(" , ");
        sb.append(TABLE).append(".").append("type").append(" , ");
        sb.append("data_table").append(".").append("data_time").append(" , ");
        sb.append("data_table").append(".").append("time_point");
        sb.append(" FROM ").append("data_table").append(" INNER JOIN ").append(TABLE).append(" ON ");
        sb.append("data_table").append(".").append("did").append(" = ");
        sb.append(TABLE).append(".").append("did").append(" AND ");
        sb.append("data_table").append(".").append("uid").append(" = ");
        sb.append(TABLE).append(".").append("uid").append(" WHERE ");
        sb.append(TABLE).append(".").append("to_type").append(" = ").append(ToType.To_Data.getTypeId()).append(" AND ");
        sb.append(TABLE).append(".").append("deleted").append(" = 0").append(" GROUP BY ");
        sb.append(TABLE).append(".").append("uid").append(",");
        sb.append(TABLE).append(".").append("did");
        return sb.toString();
    }

    /**
     * 从Cursor 读取对应的值
     *
     * @param model  ModelDrug  对象
     * @param cursor SQL游标
     */
    public static void getValuesFromCursor(ModelDrug model, Cursor cursor) {

        // Each column is read only when the cursor has it (getColumnIndex returns -1 otherwise),
        // so this reader serves both drug_table and the narrower drug_view; base columns are read
        // last.
        int name = cursor.getColumnIndex("name");
        if (name > -1) {
            model.setName(cursor.getString(name));
        }

        int count = cursor.getColumnIndex("count");
        if (count > -1) {
            model.setCount(cursor.getFloat(count));
        }

        int type = cursor.getColumnIndex("type");
        if (type > -1) {
            model.setDrugType(DrugType.getTypeByTypeId(cursor.getInt(type)));
        }

        int toType = cursor.getColumnIndex("to_type");
        if (toType > -1) {
            model.setToType(ToType.getTypeById(cursor.getInt(toType)));
        }

        int fromType = cursor.getColumnIndex("from_type");
        if (fromType > -1) {
            model.setFromType(FromType.getTypeByTypeId(cursor.getInt(fromType)));
        }

        ModelDataBase.getValuesFromCursor(model, cursor);
    }

    /**
     * 将StorageBean对象解析成ModelDrug使用的类型
     *
     * @param context 应用程序的Context
     * @param bean    需要解析的StorageBean对象
     */
    public void storageParseModelDrug(Context context, StorageBean bean) {

        // did comes from an int, and a negative did marks a user-defined drug below; jsonFormat
        // uses the same sign for fromUser.
        setDid(bean.getDid() + "");
        setUid(bean.getFromuser());
        String name = bean.getGeneralname();
        if (!StringUtils.isEmpty(bean.getName())) {
            // Example: general name "Aspirin" with name "X" gives "Aspirin（X）", using full-width
            // brackets.
            name += "（" + bean.getName() + "）";
        }
        setName(name);

        // Only a storage class equal to the localized hypoglycemic-add string gives Hypoglycemic;
        // any other class, including null, becomes Insulin.
        if (context.getString(R.string.data_operation_hypoglycemic_add).equals(bean.getStorageClass())) {
            setDrugType(DrugType.Hypoglycemic);
        } else {
            setDrugType(DrugType.Insulin);
        }

        // A non-negative did keeps the current fromType, which is Default unless set earlier.
        if (bean.getDid() < 0) {
            //自定义药剂
            setFromType(FromType.User);
        }
        setToType(ToType.To_Data);
        setCount(NetworkUtils.StringParseFloat(bean.getValue()));
    }

    /**
     * 获取药剂名称
     *
     * @return 返回药剂名称
     */
    public String getName() {
        return name;
    }

    /**
     * 设置药剂名称
     *
     * @param name 需要设置的药剂名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 获取用量
     *
     * @return 用量
     */
    public float getCount() {
        return count;
    }

    /**
     * 设置用量
     *
     * @param count 用量
     */
    public void setCount(float count) {
        this.count = count;
    }

    public DrugType getDrugType() {
        return drugType;
    }

    public void setDrugType(DrugType drugType) {
        this.drugType = drugType;
    }

    public FromType getFromType() {
        return fromType;
    }


    public void setFromType(FromType fromType) {
        this.fromType = fromType;
    }

    public ToType getToType() {
        return toType;
    }

    public void setToType(ToType toType) {
        this.toType = toType;
    }

    /**
     * Name, type and source are copied over, and the dose becomes the DefaultDrug score.
     */
    public DefaultDrug getDefaultFromData() {
        DefaultDrug data = new DefaultDrug();
        data.setName(getName());
        data.setType(getDrugType());
        data.setFrom(getFromType());
        data.score = getCount();
        return data;
    }

    /**
     * 判断给定的对象与包含的值是否相同。<br/>
     *
     * @param where 需要比较的ModelDrug对象
     * @return True 两个对象表达的值相同， False 不同
     */
    @Override
    public boolean equals(Object where) {
        // If super.equals fails and where is a ModelDrug, the two drugs
        // are then equal when uid, did and name all match.
        boolean ret = super.equals(where);
        if (!ret && where instanceof ModelDrug) {
            ModelDrug model = (ModelDrug) where;
            // All three of the other drug's fields must be non-null; otherwise the super.equals
            // result stands.
            if (model != null && model.getName() != null && model.getUid() != null && model.getDid() != null) {
                ret = (model.getUid().equals(getUid()) && model.getDid().equals(getDid()) && model.getName().equals(getName()));
            }
        }
        return ret;
    }

    /**
     * 以JSONObject对象表示的对象值填充对象属性值。<br/>
     *
     * @param object 需要填充值的JSONObject对象
     */
    @Override
    public void dataFromJson(JSONObject object) {
        super.dataFromJson(object);

        // optString returns an empty string, not null, for a missing key, so the name is always
        // replaced.
        String val = object.optString("name");
        if (val != null) {
            setName(val);
        }

        // optDouble yields NaN when num is missing, and the string round trip keeps it, so count
        // becomes NaN; num 1.5 gives "1.5" and a count of 1.5.
        val = String.valueOf(object.optDouble("num"));
        setCount(Float.parseFloat(val));
        // A missing category reads as 0 before the id lookup; toType and fromType are not taken
        // from the JSON.
        val = String.valueOf(object.optInt("category"));
        DrugType drugType = DrugType.getTypeByTypeId(Integer.parseInt(val));
        setDrugType(drugType);
    }

    /**
     * 将属性值打包成JSONObject对象。<br/>
     *
     * @return 打包后的JSONObject对象，打包失败返回null
     */
    @Override
    public JSONObject jsonFormat() {
        JSONObject ret = null;
        try {
            ret = new JSONObject();
            if (name != null) {
                ret.put("name", name);
            }
            ret.put("num", count);
            // The type id is sent both as unit and as category; dataFromJson reads it back only
            // from category.
            ret.put("unit", drugType.getTypeId());
            ret.put("place", 0);
            ret.put("category", drugType.getTypeId());
            // fromUser is true when the did parses to a negative number, the same rule
            // storageParseModelDrug uses for user drugs.
            ret.put("fromUser", NetworkUtils.StringParseInt(getDid()) < 0);
        } catch (JSONException e) {
            // On a JSON error the partly built object is dropped and null is returned, so callers
            // must check for null.
            Logger.printThrowable(e);
            ret = null;
        }
        return ret;
    }

    public String getUnit(Context context) {
        // Example: a count of 2 gives "2.0" followed by the drug type's unit string.
        return getCount() + getDrugType().getResUnitString(context);
    }

    @Override
    public int hashCode() {
        // Hashed from uid, did and name, the fields the equals fallback compares.
        return NetworkUtils.getHashCode(getUid(), new String[]{getDid(), getName()});
    }

    @Override
    public ContentValues getValues() {
        // Column names match getCreateSql, and all three type fields must be non-null here.
        ContentValues values = super.getValues();
        values.put("name", name);
        values.put("count", count);
        values.put("type", drugType.getTypeId());
        values.put("from_type", fromType.getTypeId());
        values.put("to_type", toType.getTypeId());
        return values;
    }

    @Override
    public void getValuesFromCursor(Cursor cursor) {
        // Does the same column-by-column reads as the static reader, but reads the base fields
        // first.
        super.getValuesFromCursor(cursor);

        int name = cursor.getColumnIndex("name");
        if (name > -1) {
            setName(cursor.getString(name));
        }

        int count = cursor.getColumnIndex("count");
        if (count > -1) {
            setCount(cursor.getFloat(count));
        }

        int type = cursor.getColumnIndex("type");
        if (type > -1) {
            setDrugType(DrugType.getTypeByTypeId(cursor.getInt(type)));
        }

        int toType = cursor.getColumnIndex("to_type");
        if (toType > -1) {
            setToType(ToType.getTypeById(cursor.getInt(toType)));
        }

        int fromType = cursor.getColumnIndex("from_type");
        if (fromType > -1) {
            setFromType(FromType.getTypeByTypeId(cursor.getInt(fromType)));
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // The order must match the Parcel constructor: base fields, name, count, then the
        // drugType, fromType and toType ids.
        super.writeToParcel(dest, flag);
        dest.writeString(name);
        dest.writeFloat(count);
        dest.writeInt(drugType.getTypeId());
        dest.writeInt(fromType.getTypeId());
        dest.writeInt(toType.getTypeId());
    }

    public static final Parcelable.Creator<ModelDrug> CREATOR = new DrugCreator();
}
