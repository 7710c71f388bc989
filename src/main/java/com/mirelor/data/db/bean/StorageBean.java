/*
 * Carries one food, sport or drug entry between server JSON, model objects, a database Cursor,
 * ContentValues and an Android Parcel. arrayFromJson builds beans through dataFromJson and, when
 * given a Context, hands each one to StorageDatabaseManager for insertion. getValuesFromCursor and
 * getValues use the same column names as the JSON keys, such as "abstract", "class",
 * "glycemic_Index" and "sport_time". The getBean overloads overwrite the current instance from a
 * ModelFood, ModelSport or ModelDrug and set type to 1, 2 or 3. equals and hashCode rest on did
 * alone, while isEqule compares content fields.
 */
package com.mirelor.data.db.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mirelor.R;
import com.mirelor.common.bean.BaseBean;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.data.db.StorageDatabaseManager;
import com.mirelor.foodsport.db.bean.ModelDrug;
import com.mirelor.foodsport.db.bean.ModelFood;
import com.mirelor.foodsport.db.bean.ModelSport;
import com.mirelor.foodsport.db.model.DrugType;
import com.mirelor.foodsport.db.model.FromType;

import java.sql.Blob;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Numeric values such as calories, sportTime, price and value are held as text; setCalories100gStr
 * parses calories and sportTime with Float.parseFloat.
 */
public class StorageBean extends BaseBean implements Parcelable,Cloneable{
    private String calories;//热能值
    private String tipsurl;
    private String peoplesize;//适合人群
    private String abstractInfo;//公共字段 对应model中 remark字段。食物描述，不能用abstract做字段名，用abstractInfo
    private String degree;//成熟程度
    private String imageurl;//网络图片路径
    private String carbohydrate;//碳水化合物
    private String sportTime;//运动时长 对应model中 duration字段
    private String price;//价格
    private String glycemicIndex;//血糖指数属性
    private String tips;
    private String storageClass;//所属类别
    private String effect;//作用
    private String name;//名字
    private boolean isCommonFood;//是否为常用食物

    private String fromuser;//所属用户 表示自定义数据
    /**
     * Sole key for equals and hashCode; setCalories100gStr also branches on whether it is
     * negative.
     */
    private int did;//编号
    private int version;//版本号
    private int level;
    private int type;//类型：1食物，2运动，3药品

    private int identifier;//标识符
    private int frequent;//是否经常添加
    private int starnum;//星星等级
    private int searchShowType=1;//搜索结果的显示方式
    private String value;//数量
    /**
     * Stays null until setCalories100gStr runs; neither the Parcel nor getValues carries it.
     */
    private String calories100gStr;//每100g热量
    private String unit;//单位
    private float drugcount;//药品的内容
    private String generalname;//通名，仅针对于药品

    private boolean isNetData;//是否是从服务器获取的数据

    private boolean isSelected;//是否被选中
    private  String standards;//规格
    /**
     * Created only by the no-argument constructor, so beans rebuilt from a Parcel hold null here;
     * within this class it is only printed by toString.
     */
    private com.google.gson.Gson gson;

    /**
     * Neither the Parcel nor getValues carries this field.
     */
    private Blob imagedata;//图片的数据

    public StorageBean() {
        gson = new com.google.gson.Gson();
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, so adding or moving a field on
     * one side without the other shifts every later read. Fields absent from the parcel, such as
     * isNetData, isCommonFood and imagedata, keep their Java defaults, and searchShowType keeps
     * its initializer value 1.
     */
    protected StorageBean(Parcel in) {
        calories = in.readString();
        tipsurl = in.readString();
        peoplesize = in.readString();
        abstractInfo = in.readString();
        degree = in.readString();
        imageurl = in.readString();
        carbohydrate = in.readString();
        sportTime = in.readString();
        price = in.readString();
        glycemicIndex = in.readString();
        tips = in.readString();
        storageClass = in.readString();
        effect = in.readString();
        name = in.readString();
        generalname = in.readString();
        fromuser = in.readString();
        did = in.readInt();
        frequent = in.readInt();
        version = in.readInt();
        level = in.readInt();
        type = in.readInt();
        identifier = in.readInt();
        value = in.readString();
        unit = in.readString();
        drugcount = in.readFloat();
        starnum = in.readInt();
        standards = in.readString();
        // isSelected travels as an int; any positive value reads back as true.
        isSelected = in.readInt() > 0;
    }

    /**
     * Returns one bean per JSONObject element, in array order; elements that are not objects are
     * skipped because optJSONObject gives null for them. jsonArray must not be null, and an empty
     * array yields an empty list with no database work.
     */
    public static List<StorageBean> arrayFromJson(JSONArray jsonArray, Context context){
        List<StorageBean> result = new ArrayList<>();
        for (int i = 0;i<jsonArray.length();i++){
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject != null){
                StorageBean bean = new StorageBean();
                bean.dataFromJson(jsonObject);
                result.add(bean);
                // A null context turns off persistence, so beans are only returned; otherwise each
                // bean is inserted right after it is added to the list.
                if (context != null)
                    StorageDatabaseManager.getInstance(context).insertBean(bean);
            }
        }
        return result;
    }
    /**
     * 从JSONObject中读取数据.
     *
     * <li>name : 食物或运动或者药品的名字</li>
     * <li>fromuser : 用户id 区分自定义和公共食物</li>
     * <li>type : 类型(1,食物，2,运动，3医疗)</li>
     * <li>version : 数据版本</li>
     * <li>did : 数据编号</li>
     * <li>imageurl : 照片路径</li>
     * <li>calories : 卡路里</li>
     * <li>price : 价格</li>
     * <li>degree : 程度 </li>
     * <li>carbohydrate : 碳水化合物</li>
     * <li>class : 食物或药品或运动的分类</li>
     * <li>starnum : 星星数量</li>
     * <li>sport_time : 运动时间</li>
     * <li>abstract : 简介</li>
     * <li>effect : 说明</li>
     * @param jsonObject jsonObject
     */
    private void dataFromJson(JSONObject jsonObject){

        // optString falls back to "" and optInt to 0 for absent keys, so missing JSON fields
        // overwrite earlier values with those defaults. tips, tipsurl, value and standards are not
        // read here and keep whatever they held.
        this.setName(jsonObject.optString("name"));
        this.setAbstractInfo(jsonObject.optString("abstract"));//食物描述
        this.setCalories(jsonObject.optString("calories"));
        this.setCarbohydrate(jsonObject.optString("carbohydrate"));
        this.setStorageClass(jsonObject.optString("class"));//所属类别
        this.setDegree(jsonObject.optString("degree"));
        this.setDid(jsonObject.optInt("did"));

        this.setFrequent(jsonObject.optInt("frequent"));//是否经常添加
        this.setEffect(jsonObject.optString("effect"));
        this.setFromuser(jsonObject.optString("fromuser"));
        // The key is mixed case and must match exactly; it is also the database column name.
        this.setGlycemicIndex(jsonObject.optString("glycemic_Index"));
        this.setIdentifier(jsonObject.optInt("identifier"));
        this.setImageurl(jsonObject.optString("imageurl"));
        this.setLevel(jsonObject.optInt("level"));
        this.setType(jsonObject.optInt("type"));
        this.setVersion(jsonObject.optInt("version"));
        this.setPeoplesize(jsonObject.optString("peoplesize"));
        this.setPrice(jsonObject.optString("price"));
        this.setSportTime(jsonObject.optString("sport_time"));
        // Every backslash character is removed from the unit text, e.g. "100\g" becomes "100g".
        this.setUnit(jsonObject.optString("unit").replace("\\",""));
        this.setStarnum(jsonObject.optInt("starnum"));
        this.setGeneralname(jsonObject.optString("generalname"));
        // drugcount arrives as text and is converted by NetworkUtils.StringParseFloat rather than
        // read with optDouble.
        this.setDrugcount(NetworkUtils.StringParseFloat(jsonObject.optString("drugcount")));
    }

    /**
     * Counts two values equal when StringUtils.isNull holds for both, unequal when it holds for
     * exactly one, and otherwise uses case-sensitive String.equals; e.g. ("a", "a") gives true and
     * ("a", "A") gives false.
     */
    private boolean isEqule (String old,String now){
        boolean isEqule = false;
        if (StringUtils.isNull(old)&&StringUtils.isNull(now))
            isEqule = true;
        else {
            if (!StringUtils.isNull(old)&&StringUtils.isNull(now)){
            }else{
                if (!StringUtils.isNull(now)&&StringUtils.isNull(old)){

                }else{
                    // Both sides count as present here, so the result is plain String.equals.
                    isEqule = old.equals(now)?true:false;
                }
            }
        }
        return isEqule;
    }
    /**
     * Compares content rather than identity: name, generalname, calories, glycemicIndex, imageurl,
     * remark and sportTime through the string helper, then drugcount. It returns false at the
     * first difference. did, type, value and unit are not compared, so two beans with different
     * did can match here while equals says they differ. bean must not be null.
     */
    public boolean isEqule(StorageBean bean){
        boolean isEqule = false;
        if (!isEqule(this.name,bean.getName()))return isEqule;
        if (!isEqule(this.generalname,bean.getGeneralname()))return isEqule;
        if (!isEqule(this.getCalories(),bean.getCalories()))return isEqule;
        if (!isEqule(this.getGlycemicIndex(),bean.getGlycemicIndex()))return isEqule;
        if (!isEqule(this.getImageurl(),bean.getImageurl()))return isEqule;
        // getRemark turns null or empty abstractInfo into "", so a null remark and an empty one
        // always match.
        if (!isEqule(this.getRemark(),bean.getRemark()))return isEqule;
        if (!isEqule(this.getSportTime(),bean.getSportTime()))return isEqule;
        //药品数量比较
        if (this.getDrugcount()!=bean.getDrugcount())return isEqule;
        isEqule = true;
        return isEqule;
    }

    @Override
    public String toString() {
        return "StorageBean{" +
                "calories='" + calories + '\'' +
                ", tipsurl='" + tipsurl + '\'' +
                ", peoplesize='" + peoplesize + '\'' +
                ", abstractInfo='" + abstractInfo + '\'' +
                ", degree='" + degree + '\'' +
                ", imageurl='" + imageurl + '\'' +
                ", carbohydrate='" + carbohydrate + '\'' +
                ", sportTime='" + sportTime + '\'' +
                ", price='" + price + '\'' +
                ", glycemicIndex='" + glycemicIndex + '\'' +
                ", tips='" + tips + '\'' +
                ", storageClass='" + storageClass + '\'' +
                ", effect='" + effect + '\'' +
                ", name='" + name + '\'' +
                ", fromuser='" + fromuser + '\'' +
                ", did=" + did +
                ", version=" + version +
                ", level=" + level +
                ", type=" + type +
                ", identifier=" + identifier +
                ", frequent=" + frequent +
                ", starnum=" + starnum +
                ", searchShowType=" + searchShowType +
                ", value='" + value + '\'' +
                ", unit='" + unit + '\'' +
                ", drugcount=" + drugcount +
                ", generalname='" + generalname + '\'' +
                ", isSelected=" + isSelected +
                ", standards='" + standards + '\'' +
                ", gson=" + gson +
                ", imagedata=" + imagedata +
                '}';
    }


    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the layout that the Parcel constructor reads back; flags is ignored.
        dest.writeString(calories);
        dest.writeString(tipsurl);
        dest.writeString(peoplesize);
        dest.writeString(abstractInfo);
        dest.writeString(degree);
        dest.writeString(imageurl);
        dest.writeString(carbohydrate);
        dest.writeString(sportTime);
        dest.writeString(price);
        dest.writeString(glycemicIndex);
        dest.writeString(tips);
        dest.writeString(storageClass);
        dest.writeString(effect);
        dest.writeString(name);
        dest.writeString(generalname);
        dest.writeString(fromuser);
        dest.writeInt(did);
        dest.writeInt(frequent);
        dest.writeInt(version);
        dest.writeInt(level);
        dest.writeInt(type);
        dest.writeInt(identifier);
        dest.writeString(value);
        dest.writeString(unit);
        dest.writeFloat(drugcount);
        dest.writeInt(starnum);
        dest.writeString(standards);
        dest.writeInt(isSelected?1:0);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Two beans with the same did are equal even if every other field differs, e.g. two beans
        // with did 5 but different names.
        return obj instanceof StorageBean && did == ((StorageBean)obj).getDid();
    }

    @Override
    public int hashCode() {
        // Derived from did alone to stay consistent with equals, e.g. did 5 gives 36.
        return 31 + did;
    }

    public void setRemark(String remark) {
        // remark and abstractInfo are the same field under two names.
        this.setAbstractInfo(remark);
    }

    public String getRemark() {
        return this.getAbstractInfo();
    }

    public String getStandards() {
        return standards;
    }

    public void setStandards(String standards) {
        this.standards = standards;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setNetData(boolean isNetData) {
        this.isNetData = isNetData;
    }

    public boolean isNetData() {
        return isNetData;
    }

    public String getGeneralname() {
        return generalname;
    }

    public void setGeneralname(String generalname) {
        this.generalname = generalname;
    }

    public float getDrugcount() {
        return drugcount;
    }

    public void setDrugcount(float drugcount) {
        this.drugcount = drugcount;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Overwrites this instance from a food model and returns it. Fields the model does not cover,
     * such as did and sportTime, keep their old values, and context is not used.
     */
    public StorageBean getBean(Context context, ModelFood food){
        this.setType(1);
        this.setName(food.getName());
        this.setFromuser(food.getUid());
        this.setCalories(food.getCaloric() + "");//转换成string类型存储
        this.setImageurl(food.getPic());
        this.setAbstractInfo(food.getRemark());//设置描述
        this.setGlycemicIndex(food.getGlycemicIndex());
        // User-made foods get the custom category text; every other FromType gets the common one.
        if (food.getFromType() == FromType.User)
            this.setStorageClass("自定义食物");
        else
            this.setStorageClass("常见食物");
        // A value of 0 counts as unset, and the weight is stored as the value instead.
        if (food.getValue() != 0)
            this.setValue(food.getValue() + "");
        else {
            this.setValue(food.getWeight() + "");
        }
        this.setUnit(food.getUnit());
        return this;
    }
    /**
     * Sets the storage class from the walking_billboard_title string for every sport and maps
     * duration to sportTime. Fields the model does not cover keep their old values.
     */
    public StorageBean getBean(Context context,ModelSport sport){
        this.setStorageClass(context.getString(R.string.walking_billboard_title));
        this.setType(2);
        this.setName(sport.getName());
        this.setSportTime(sport.getDuration()+"");
        this.setCalories(String.valueOf(sport.getCaloric()));
        this.setFromuser(sport.getUid());
        return this;
    }

    /**
     * Splits the drug name into name and generalname, sets type 3 and chooses a category by drug
     * type. Drug fields not set here keep their old values.
     */
    public StorageBean getBean (Context context,ModelDrug drug){

        String name = drug.getName();
        // Names containing the other_brands string go whole into generalname, and name is left
        // unchanged.
        if (name.contains(context.getString(R.string.other_brands))){
            this.setGeneralname(name);
        } else {
            // With full-width brackets, the text after the last "（" becomes name, with the last
            // character dropped as the closing bracket, and the text before it becomes
            // generalname. For "甲（乙）", lastIndexOf gives 1 and the length is 4, so name is
            // substring(2,3) = "乙" and generalname is substring(0,1) = "甲".
            if (name.contains("（") && name.contains("）")){
                name.substring(name.lastIndexOf("（")+1,name.length() -1);
                this.setName(name.substring(name.lastIndexOf("（")+1,name.length()-1));
                this.setGeneralname(name.substring(0,name.lastIndexOf("（")));
            }
            else
                this.setGeneralname(name);
        }
        this.setType(3);
        // Insulin gets the insulin category text; any other drug type gets the oral hypoglycemic
        // text.
        if (DrugType.Insulin == drug.getDrugType()){
            this.setStorageClass(context.getString(R.string.insulin));
        }else {
            this.setStorageClass(context.getString(R.string.oral_hypoglycemic_drugs));
        }
        this.setValue(String.valueOf(drug.getCount()));
        return this;
    }

    /**
     * Android requires this static field to rebuild beans from a Parcel.
     */
    public static final Creator<StorageBean> CREATOR = new StorageBeanCreator();
    public String getSportTime() {
        return sportTime;
    }

    public void setSportTime(String sportTime) {
        this.sportTime = sportTime;
    }

    public String getPeoplesize() {
        return peoplesize;
    }

    public void setPeoplesize(String peoplesize) {
        this.peoplesize = peoplesize;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTipsurl() {
        return tipsurl;
    }

    public void setTipsurl(String tipsurl) {
        this.tipsurl = tipsurl;
    }

    public String getTips() {
        return tips;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getCarbohydrate() {
        return carbohydrate;
    }

    public void setCarbohydrate(String carbohydrate) {
        this.carbohydrate = carbohydrate;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getCalories() {
        return calories;
    }

    public void setCalories(String calories) {
        this.calories = calories;
    }

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public String getGlycemicIndex() {
        return glycemicIndex;
    }

    public void setGlycemicIndex(String glycemicIndex) {
        this.glycemicIndex = glycemicIndex;
    }

    public int getFrequent() {
        return frequent;
    }

    public void setFrequent(int frequent) {
        this.frequent = frequent;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public int getIdentifier() {
        return identifier;
    }



    public String getStorageClass() {
        return storageClass;
    }

    public void setStorageClass(String storageClass) {
        this.storageClass = storageClass;
    }

    public String getFromuser() {
        return fromuser;
    }

    public void setFromuser(String fromuser) {
        this.fromuser = fromuser;
    }

    /**
     * Never returns null: null or empty text comes back as "".
     */
    public String getAbstractInfo() {
        if (TextUtils.isEmpty(abstractInfo))
            return "";
        return abstractInfo;
    }

    public void setAbstractInfo(String s) {
        this.abstractInfo = s;
    }

    public Blob getImagedata() {
        return imagedata;
    }

    public void setImagedata(Blob imagedata) {
        this.imagedata = imagedata;
    }



    /**
     * 设置搜索结果的显示方式。
     * @param searchShowType 显示方式
     */
    public void setSearchShowType(int searchShowType){
        this.searchShowType = searchShowType;
    }

    /**
     * 搜索结果内容显示方式。
     * @return 显示方式
     */
    public int getSearchShowType(){
        return searchShowType;
    }

    /**
     * Builds the display text from the burn_calories_100g string and leaves "" when calories is
     * empty. Calories must parse as a float in the did-negative branch, or Float.parseFloat throws
     * NumberFormatException.
     */
    public void setCalories100gStr(Context context) {
        String gl = "";
        if (!TextUtils.isEmpty(calories)) {
            // A negative did scales calories to a per-100 basis of sportTime. For example,
            // calories "30" and sportTime "60" give 30*100/60 = 50, so the string is formatted
            // with "50". An empty sportTime leaves "". A sportTime of "0" gives Infinity or NaN,
            // which Math.round turns into Integer.MAX_VALUE or 0. Otherwise the calories text is
            // inserted as is.
            if (this.getDid() < 0) {
                if (!TextUtils.isEmpty(sportTime))
                    gl = context.getString(R.string.burn_calories_100g,String.valueOf(Math.round(Float.parseFloat(calories) * 100 / Float.parseFloat(sportTime))));
            } else
                gl = context.getString(R.string.burn_calories_100g,calories);
        }
        // Always assigned, so an earlier result is replaced even when the new one is "".
        calories100gStr = gl;
    }
    /**
     * 获取每100g热量
     */
    public String getCalories100gStr() {
        return calories100gStr;
    }

    /*传递已经在数据库中查询好的游标*/
    public void getValuesFromCursor(Cursor c) {
        // Reads only the cursor's current row, so the caller must position it first.
        // getColumnIndex returns -1 for columns outside the projection, and those fields keep
        // their current values, so a partial query fills only the columns it selected.
        int index = c.getColumnIndex("identifier");
        if (index > -1) setIdentifier(c.getInt(index));

        index = c.getColumnIndex("did");
        if (index > -1) setDid(c.getInt(index));

        index = c.getColumnIndex("name");
        if (index > -1) setName(c.getString(index));

        index = c.getColumnIndex("generalname");
        if (index > -1) setGeneralname(c.getString(index));

        index = c.getColumnIndex("abstract");
        if (index > -1) setAbstractInfo(c.getString(index));

        index = c.getColumnIndex("type");
        if (index > -1) setType(c.getInt(index));

        index = c.getColumnIndex("level");
        if (index > -1) setLevel(c.getInt(index));

        index = c.getColumnIndex("version");
        if (index > -1) setVersion(c.getInt(index));

        index = c.getColumnIndex("class");
        if (index > -1) setStorageClass(c.getString(index));

        index = c.getColumnIndex("price");
        if (index > -1) setPrice(c.getString(index));

        index = c.getColumnIndex("effect");
        if (index > -1) setEffect(c.getString(index));

        index = c.getColumnIndex("peoplesize");
        if (index > -1) setPeoplesize(c.getString(index));

        index = c.getColumnIndex("glycemic_Index");
        if (index > -1) setGlycemicIndex(c.getString(index));

        index = c.getColumnIndex("carbohydrate");
        if (index > -1) setCarbohydrate(c.getString(index));

        index = c.getColumnIndex("calories");
        if (index > -1) setCalories(c.getString(index));

        index = c.getColumnIndex("sport_time");
        if (index > -1) setSportTime(c.getString(index));

        index = c.getColumnIndex("degree");
        if (index > -1) setDegree(c.getString(index));

        index = c.getColumnIndex("imageurl");
        if (index > -1) setImageurl(c.getString(index));

        index = c.getColumnIndex("tips");
        if (index > -1) setTips(c.getString(index));

        index = c.getColumnIndex("tipsurl");
        if (index > -1) setTipsurl(c.getString(index));

        index = c.getColumnIndex("fromuser");
        if (index > -1) setFromuser(c.getString(index));

        index = c.getColumnIndex("drugcount");
        // drugcount is read as a float column, matching the float that getValues stores.
        if (index > -1) setDrugcount(c.getFloat(index));

        index = c.getColumnIndex("frequent");
        if (index > -1) setFrequent(c.getInt(index));

        index = c.getColumnIndex("unit");
        // The single unit column fills both unit and standards, so the two stay identical after
        // loading.
        if (index > -1) {
            setUnit(c.getString(index));
            setStandards(c.getString(index));
        }

        index = c.getColumnIndex("starnum");
        if (index > -1) setStarnum(c.getInt(index));
    }

    /*获取数据库表中的值*/
    public ContentValues getValues() {
        // Uses the raw fields, so a null abstractInfo is written as null rather than the "" that
        // getAbstractInfo would give. The keys match the names read by getValuesFromCursor.
        ContentValues cv = new ContentValues();

        cv.put("abstract", abstractInfo);
        cv.put("carbohydrate", carbohydrate);
        cv.put("fromuser", fromuser);
        cv.put("class", storageClass);
        cv.put("starnum", starnum);
        cv.put("type", type);
        cv.put("did", did);
        cv.put("sport_time", sportTime);
        cv.put("version", version);

        cv.put("glycemic_Index", glycemicIndex);
        cv.put("unit", unit);

        cv.put("generalname", generalname);

        cv.put("price", price);
        cv.put("degree", degree);
        cv.put("level", level);
        cv.put("effect", effect);
        cv.put("peoplesize", peoplesize);
        cv.put("name", name);
        cv.put("frequent", frequent);
        cv.put("calories", calories);

        cv.put("imageurl", imageurl);

        // Stored as a float, the same type that getValuesFromCursor reads back with getFloat.
        cv.put("drugcount", drugcount);
        cv.put("identifier", identifier);

        return cv;
    }

    public void getNameFromCursor(Cursor c) {
    }

    public int getStarnum() {
        return starnum;
    }

    public void setStarnum(int starnum) {
        this.starnum = starnum;
    }

    public void setCommonFood(boolean commonFood) {
        isCommonFood = commonFood;
    }

    public boolean isCommonFood() {
        return isCommonFood;
    }
}
