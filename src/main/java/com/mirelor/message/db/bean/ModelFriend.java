/*
 * Holds one contact record and moves it between four forms: server JSON, a SQLite row in
 * friends_table, a Parcel, and display strings. The JSON parsers fill fields selectively, and
 * later keys override earlier ones for the same field. getValues and the two getValuesFromCursor
 * methods map only name, friend type, extra, doctor, version, family and request flags to columns,
 * leaving common columns to ModelDataBase. The Context-taking getters turn raw numbers into text
 * or placeholder resources. writeToParcel and the Parcel constructor must read and write fields in
 * the same order.
 */
package com.mirelor.message.db.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mirelor.R;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.settings.db.bean.ModelSettingNotice;
import com.mirelor.settings.db.bean.NoticeType;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共表字段已经被包含在ModelDataBase中（父类）。
 */
public class ModelFriend extends ModelDataBase {
    // 表名
    public static final String TABLE = "friends_table";

    public static final String REQUEST_ACTION_REQUEST = "request";
    public static final String REQUEST_ACTION_APPLY = "apply";
    public static final String REQUEST_ACTION_REFUSE = "refuse";

    /**
     * Android's Parcelable contract looks up this public static field to recreate instances from a
     * Parcel.
     */
    public static final Parcelable.Creator<ModelFriend>
            CREATOR = new ModelFriendCreator();

    /**
     * The literal text "null" is compared against server strings, because org.json's optString
     * returns "null" for a JSON null value.
     */
    private final String NULL = "null";
    private String name;
    /**
     * The enum fields start at non-null defaults because writeToParcel and getValues call
     * getTypeId or getSexId on them, so none of them may be set to null.
     */
    private LevelType level = LevelType.ONE;
    private String signature;
    private Sex sex = Sex.NONE;
    /**
     * Filled from either the "age" or the "birth" key; getAgeString treats a negative value as not
     * entered.
     */
    private long age;
    private int height;
    private int weight;
    private String remark;
    private String extra;
    private BloodType bloodType = BloodType.NONE;
    private ActivityType activity = ActivityType.NONE;
    private DiseaseType diseaseType = DiseaseType.NONE;
    private FriendType friendType = FriendType.STRANGER;
    /**
     * Stored in seconds: getEnterDate multiplies it by 1000 before formatting, and 0 means not
     * entered.
     */
    private long enterDate;
    private boolean isFriend;
    /**
     * getGenetic reads 1 as having it, 2 as not having it, and any other value as no information.
     */
    private int Genetic;
    /**
     * Derived from name by setName through StringUtils.getPinYin, so it stays in step only when
     * the name is changed through that setter.
     */
    private String spell;
    private int treatMethod;
    private boolean isFamily;
    private String hospital;
    private String department;
    private String title;
    private boolean confirmation;
    private String introduction;
    private String field;
    private String academic;
    private boolean ispatient;
    private boolean doctor;
    private int days;
    private boolean isRequest ;//是否是请求添加好友
    /**
     * The table column added by addVersion defaults to -1, so rows from before that upgrade load
     * with -1 here.
     */
    private int version;
    private boolean hasDoc;
    /**
     * Set only from JSON; neither getValues nor writeToParcel carries it, so it reads 0 after a
     * database load or unparcel.
     */
    private int del;

    /**
     * Filled by getDetailsValuesFromJson, which appends to the list, and written to a Parcel as a
     * count followed by type ids.
     */
    private ArrayList<ComplicationType> complications = new ArrayList<ComplicationType>();

    public ModelFriend() {
    }

    /**
     * Builds the base table: the common columns from getCommSql, then friend_type, extra_content
     * and name. The version, is_family, is_doctor and request columns are not part of this
     * statement. getValues writes all four, so the ALTER TABLE builders below must have run before
     * rows are inserted.
     */
    public static String getCreateSql(){
        StringBuilder combSql = new StringBuilder();
        combSql.append(" CREATE TABLE IF NOT EXISTS ").append(TABLE).append("(");
        combSql.append(getCommSql());
        combSql.append("friend_type").append(" INTEGER,");//好友类型，FriendType的type
        combSql.append("extra_content").append(" VARCHAR,");
        combSql.append("name").append(" VARCHAR)");
        return combSql.toString();
    }

    /**
     * 增加字段
     */
    public static String addVersion(){
        // SQLite ALTER TABLE ADD appends the column. With DEFAULT -1, existing rows get -1 in it.
        StringBuilder comSql = new StringBuilder("ALTER TABLE ");
        comSql.append(TABLE).append(" ADD ");
        comSql.append("version").append(" INTEGER DEFAULT -1 ;");
        return comSql.toString();
    }

    /**
     * No default is given here, so rows that existed before this column was added hold NULL in
     * is_family.
     */
    public static String addIsFamily() {
        StringBuilder comSql = new StringBuilder("ALTER TABLE ");
        comSql.append(TABLE).append(" ADD ");
        comSql.append("is_family").append(" INTEGER;");
        return comSql.toString();
    }

    /**
     * Adds the doctor flag column read by both getValuesFromCursor methods. Existing rows get NULL
     * in it.
     */
    public static String addIsDoctor() {
        StringBuilder comSql = new StringBuilder("ALTER TABLE ");
        comSql.append(TABLE).append(" ADD ");
        comSql.append("is_doctor").append(" INTEGER;");
        return comSql.toString();
    }

    /**
     * Adds the friend-request flag column. getValues stores it as 1 or 0.
     */
    public static String addIsRequest(){
        StringBuilder comSql = new StringBuilder("ALTER TABLE ");
        comSql.append(TABLE).append(" ADD ");
        comSql.append("request").append(" INTEGER;");
        return comSql.toString();
    }
    /**
     * 获得好友的详情信息
     */
    public void getDetailsValuesFromJson(JSONObject json) {
        // Logs the raw JSON at error level before any field is read.
        Logger.e("getDetailsValuesFromJson",String.valueOf(json));
        // A null object leaves every field as it was; for a non-null object, each key sets its
        // field only when present, except the doctor flag.
        if (json!=null){
            /*判断是否已经添加为好友*/
            if (json.has("is_friend")) {
                // Only the value 1 counts as a friend; 0, 2 or a non-numeric value all give false.
                setIsFriend(json.optInt("is_friend") == 1 ? true : false);
            }

            if (json.has("name")) {
                // Trimmed, and skipped when empty or the text "null", so a JSON null never
                // replaces an existing name.
                String name = json.optString("name").trim();
                if (!TextUtils.isEmpty(name) && !name.equals("null"))
                    setName(name);
            }

            if (json.has("method")) {
                setTreatMethod(json.optInt("method"));
            }

            if (json.has("level")) {
                setLevel(LevelType.getLevelTypeById(json.optInt("level")));
            }

            if (json.has("sex")) {
                setSex(Sex.getSexById(json.optInt("sex")));
            }

            // "gender" is checked after "sex", so when both keys are present the gender value
            // wins.
            if (json.has("gender")) {
                setSex(Sex.getSexById(json.optInt("gender")));
            }

            if (json.has("days")) {
                setDays(json.optInt("days"));
            }

            if (json.has("age")) {
                setAge(json.optLong("age"));
            }

            // "birth" is read after "age" into the same field, so it overrides age when both are
            // sent.
            if (json.has("birth")) {
                setAge(json.optLong("birth"));
            }

            if (json.has("class")) {
                setDiseaseType(DiseaseType.getDiseaseTypeById(json.optInt("class")));
            }

            // "diabetes" overrides "class" when both are present, since both write diseaseType.
            if (json.has("diabetes")) {
                setDiseaseType(DiseaseType.getDiseaseTypeById(json.optInt("diabetes")));
            }

            if (json.has("signature")) {
                setSignature(json.optString("signature"));
            }

            if (json.has("height")) {
                setHeight(json.optInt("height"));
            }

            if (json.has("weight")) {
                setWeight(json.optInt("weight"));
            }

            if (json.has("blood")) {
                setBloodType(BloodType.getBloodTypeById(json.optInt("blood")));
            }

            if (json.has("diagnosis")) {
                // Read with optInt and widened to long; getEnterDate treats it as seconds.
                setEnterDate(json.optInt("diagnosis"));
            }

            if (json.has("sports")) {
                setActivity(ActivityType.getActivityTypeById(json.optInt("sports")));
            }

            /*解析complicationList*/
            if (json.has("complication")) {
                // The value is itself a JSON object encoded as a string; only its keys are used,
                // and its values are ignored.
                String str = json.optString("complication");
                JSONObject obj = null;
                try
                {
                    obj = new JSONObject(str);
                } catch (JSONException e)
                {
                    Logger.printThrowable(e);
                }
                if (obj != null) {
                    Iterator<String> iterator = obj.keys();
                    if (iterator.hasNext()) {
                        while (iterator.hasNext()) {
                            // Each key is parsed as an int, and any id of 10 or more is collapsed
                            // to 10000. For example, keys "3" and "12" add the types for ids 3 and
                            // 10000. Entries are appended to whatever the list already holds.
                            String key = iterator.next().toString();
                            //key转成int，10及以上归为10000
                            complications.add(ComplicationType.getComplicationTypeById(Integer.parseInt(key)>=10?10000:Integer.parseInt(key)));
                        }
                    }
                }
            }

            if (json.has("genetic")) {
                setGenetic(json.optInt("genetic"));
            }

            if (json.has("hospital")) {
                String hospital = json.optString("hospital");
                // Like the other text fields below, this skips empty and "null" values so an
                // existing value is kept.
                if (!StringUtils.isEmpty(hospital) && !hospital.equals(NULL))
                    setHospital(hospital);
            }

            if (json.has("department")) {
                String department = json.optString("department");
                if (!StringUtils.isEmpty(department) && !department.equals(NULL))
                    setDepartment(department);
            }

            if (json.has("title")) {
                String title = json.optString("title");
                if (!StringUtils.isEmpty(title) && !title.equals(NULL))
                    setTitle(title);
            }

            // The mere presence of "confirmation" marks the person as a doctor, and its value "1"
            // means confirmed. When the key is absent the doctor flag is cleared, so each call
            // resets it from this key.
            if (json.has("confirmation")) {
                setDoctor(true);
                if (json.optString("confirmation").equals("1")) {
                    setConfirmation(true);
                } else {
                    setConfirmation(false);
                }
            }else{
                setDoctor(false);
            }

            if (json.has("introduction")) {
                String introduction = json.optString("introduction");
                if (!StringUtils.isEmpty(introduction) && !introduction.equals(NULL))
                    setIntroduction(introduction);
            }

            if (json.has("field")) {
                String field = json.optString("field");
                if (!StringUtils.isEmpty(field) && !field.equals(NULL))
                    setField(field);
            }

            if (json.has("hasdoc")) {
                // Any positive count means true; 0 or a missing number means false.
                setHasDoc(json.optInt("hasdoc") > 0 ? true : false);
            }

            if (json.has("academic")) {
                String academic = json.optString("academic");
                if (!StringUtils.isEmpty(academic) && !academic.equals(NULL))
                    setAcademic(academic);
            }

            if (json.has("is_patient")) {
                // Only 1 means patient; any other value clears the flag.
                if (json.optInt("is_patient") == 1) {
                    setIspatient(true);
                } else {
                    setIspatient(false);
                }
            }
        }

    }
    /**
     * Static variant: it reads the friend columns only when a name column exists, and then assumes
     * every other friend column exists too, since those indexes are not checked. Unlike the
     * instance method, it never sets the request flag from a STRANGER friend type. The common
     * columns are read last through ModelDataBase.
     */
    public static void getValuesFromCursor(ModelFriend value, Cursor cursor){
        int nameIdx = cursor.getColumnIndex("name");
        int typeIdx = cursor.getColumnIndex("friend_type");
        int extraIdx = cursor.getColumnIndex("extra_content");
        int isDoctorIdx = cursor.getColumnIndex("is_doctor");
        int versionIdx =  cursor.getColumnIndex("version");
        int isFamilyIdx =  cursor.getColumnIndex("is_family");
        int requestIdx = cursor.getColumnIndex("request");

        if(nameIdx > -1){
            value.setName(cursor.getString(nameIdx));
            value.setFriendType(FriendType.getFriendTypeById(cursor.getInt(typeIdx)));
            value.setExtra(cursor.getString(extraIdx));

            value.setDoctor(cursor.getInt(isDoctorIdx) > 0);
            value.setVersion(cursor.getInt(versionIdx));
            value.setIsFamily(cursor.getInt(isFamilyIdx)>0);
            value.setIsRequest(cursor.getInt(requestIdx)>0);
            // isFriend is derived from friend_type alone: true only when the stored id maps to
            // FRIEND.
            value.setIsFriend(FriendType.getFriendTypeById(cursor.getInt(typeIdx)) == FriendType.FRIEND);
        }
        ModelDataBase.getValuesFromCursor(value,cursor);
    }

    @Override
    public void getValuesFromCursor(Cursor cursor){
        // The parent reads the common columns first. Each friend column below is then applied only
        // if present, so a missing column leaves its field unchanged.
        super.getValuesFromCursor(cursor);

        int nameIdx = cursor.getColumnIndex("name");
        if(nameIdx > -1){
            setName(cursor.getString(nameIdx));
        }

        int typeIdx = cursor.getColumnIndex("friend_type");
        if(typeIdx > -1){
            FriendType type = FriendType.getFriendTypeById(cursor.getInt(typeIdx));
            setFriendType(type);
            // FRIEND sets isFriend and STRANGER sets isRequest. Any other type leaves both flags
            // as they were.
            switch (type){
                case FRIEND:setIsFriend(true);break;
                case STRANGER:setIsRequest(true);break;
                default:break;
            }
        }

        int extraIdx = cursor.getColumnIndex("extra_content");
        if(extraIdx > -1){
            setExtra(cursor.getString(extraIdx));
        }

        int isDoctorIdx = cursor.getColumnIndex("is_doctor");
        if(isDoctorIdx > -1){
            setDoctor(cursor.getInt(isDoctorIdx) > 0);
        }

        int versionIdx = cursor.getColumnIndex("version");
        if(versionIdx > -1){
            setVersion(cursor.getInt(versionIdx));
        }

        int isFamilyIdx = cursor.getColumnIndex("is_family");
        if(isFamilyIdx > -1){
            setIsFamily(cursor.getInt(isFamilyIdx)>0);
        }

        // Read after friend_type, so a stored request column overrides the flag set by the
        // STRANGER case. For example, a STRANGER row with request 0 ends with isRequest false.
        int requestIdx = cursor.getColumnIndex("request");
        if(requestIdx > -1){
            setIsRequest(cursor.getInt(requestIdx)>0);
        }
    }

    /**
     * The type argument picks the list the record came from: 1 marks a recommended friend, 2 marks
     * a confirmed friend and sets isFriend, and any other value leaves friendType unchanged.
     */
    public void getValuesFromJson (JSONObject object, int type){
        if (object!=null){

            /**
             * 判断设备SN的标示是否为"sn"
             */
            if (object.has("sn")) {
                setDid(object.optString("sn").trim());
            }

            /**
             * 判断设备SN的标示是否为"User_Sn"
             */
            if (object.has("User_Sn")) {
                // Checked after "sn", so "User_Sn" wins when both keys are present.
                setDid(object.optString("User_Sn").trim());
            }

            if (object.has("name")) {
                String name = object.optString("name").trim();
                if (!TextUtils.isEmpty(name) && !name.equals("null"))
                    setName(name);
            }
            /**
             * 判断设备Name的标示是否为"User_Name"
             */
            if (object.has("User_Name")) {
                // Overrides any "name" value and, unlike that branch, is neither trimmed nor
                // checked for "null". setName still recomputes spell.
                setName(object.optString("User_Name"));
            }

            /**
             * 判断version的标示是否为"version"
             */
            if(object.has("version")){
                setVersion(object.optInt("version"));
            }

            if(object.has("is_family")){
                setIsFamily(object.optInt("is_family")>0);
            }
            if (object.has("identity")) {
                // Only the trimmed value "doc" marks a doctor; any other identity clears the flag.
                if (object.optString("identity").trim().equals("doc")){
                    setDoctor(true);
                }else{
                    setDoctor(false);
                }
            }

            if(object.has("request")){
                int request = object.optInt("request");
                // Values other than 1 leave the flag as it was instead of clearing it.
                if(request == 1){ //为1时才是请求
                    setIsRequest(true);
                }
            }

            switch (type){
                case 1:setFriendType(FriendType.RECOMMANDFRIEND);break;
                case 2:setFriendType(FriendType.FRIEND);setIsFriend(true); break;
            }
            if(object.has("del")){
                setDel(object.optInt("del"));
            }

            if(object.has("extra")){
                String extra = object.optString("extra").trim();
                // Kept only when it is not empty and not exactly the fixed literal compared here.
                if (!TextUtils.isEmpty(extra)&& !extra.equals("我是")) {
                    setExtra(extra);
                }
            }


            // Handled after "extra" and always writes extra, so when this key is present any
            // "extra" value is replaced. An empty or "null" reason becomes the fixed fallback
            // text.
            if (object.has("Recommand_Reason")) {
                String reason = object.optString("Recommand_Reason").trim();
                if (!TextUtils.isEmpty(reason) && !reason.equals("null")){
                    setExtra(reason);
                }else{
                    setExtra("无理由推荐");
                }

            }


        }
    }

    //根据签名来获取备注
    public void getSignaureFromJson(JSONObject json) {
        // Writes the signature into extra, not into signature. A missing or blank value becomes a
        // fixed placeholder, while a null object leaves extra untouched.
        if (json!=null){

            if (json.has("signature")) {
                String sig = json.optString("signature").trim();
                if (TextUtils.isEmpty(sig)){
                    setExtra("这家伙很懒，什么都没留下");
                }else{
                    setExtra(sig);
                }
            }else{
                setExtra("这家伙很懒，什么都没留下");
            }
        }

    }

    /**
     * 搜索解析出来的数据
     */
    public void getSearchValuesFromJson(JSONObject json) {
        // Unlike the other parsers, json is dereferenced without a null check, so it must not be
        // null.
        if (json.has("sn")) {
            setDid(json.optString("sn"));
        }

        if (json.has("user")) {
            setName(json.optString("user").trim());
        }

        // Keeps isFriend and friendType consistent: any non-zero "is" gives a friend, and 0 or a
        // missing key gives a stranger.
        if (json.has("is")) {
            int isFriend = json.optInt("is");
            setIsFriend(isFriend != 0 ? true : false);
            setFriendType(isFriend != 0 ? FriendType.FRIEND : FriendType.STRANGER);
        } else {
            setIsFriend(false);
            setFriendType(FriendType.STRANGER);
        }

    }

    /**
     * 将ModelFriend转化为ModelSettingNotice
     */
    public ModelSettingNotice getNoticeFromFriend(){
        // Carries over only uid, did and name, and tags the notice as a friend notice.
        ModelSettingNotice notice = new ModelSettingNotice();
        notice.setUid(getUid());
        notice.setDid(getDid());
        notice.setName(getName());

        notice.setType(NoticeType.FRIEND);

        return notice;
    }

    /**
     * 字段为空或为"null"时返回无信息的默认文本，否则返回去掉首尾空白的值
     */
    private String setDefaultStr(Context context, String originStr){
        // Treats null, empty and the text "null" (after trimming) as missing. For example, "  null
        // " returns the no-info resource string and " A " returns "A".
        if (StringUtils.isEmpty(originStr) || NULL.equals(originStr.trim())){
            return context.getResources().getString(R.string.ranking_list_no_info);
        }else{
            return originStr.trim();
        }
    }
    /**
     * Display form of the hospital. getHospital() without a Context returns the raw value, which
     * may be null.
     */
    public String getHospital(Context context){
        return setDefaultStr(context, hospital);
    }
    public String getDepartment(Context context){
        return setDefaultStr(context, department);
    }

    public String getSpell(){
        return spell;
    }

    public String getExtra() {
        return extra;
    }
    /**
     * Joins the resource strings of all complications with commas, for example three types give
     * "a,b,c". A single type gives its string alone, and an empty list gives the string for
     * ComplicationType.NONE.
     */
    public String getComplicationString(Context context){
        String complications = "";
        if (this.complications.size()>1){
            StringBuilder sb = new StringBuilder();
            for (int i = 0;i<this.complications.size();i++){
                sb.append(this.complications.get(i).getResString(context));
                if (i<this.complications.size()-1){
                    sb.append(",");

                }
            }
            complications = sb.toString();
        }else if (this.complications.size()==1){
            complications = this.complications.get(0).getResString(context);
        }else {
            complications = ComplicationType.NONE.getResString(context);
        }
        return complications;
    }

    /**
     * A negative age shows the not-edited text; 0 and above are printed followed by the age hint
     * string.
     */
    public String getAgeString(Context context){
        String ageString;
        if (this.age<0){
            ageString = context.getResources().getString(R.string.user_info_no_edit);
        }else {
            ageString = age+context.getResources().getString(R.string.user_info_age_hint);
        }

        return ageString;
    }

    /**
     * Heights below 50 count as not entered. For example, 0 shows the no-info text and 170 shows
     * "170cm".
     */
    public String getHeightString(Context context){
        String heightString;
        if (this.height<50){
            heightString = context.getResources().getString(R.string.ranking_list_no_info);
        }else {
            heightString = height+"cm";
        }
        return heightString;
    }

    @Override
    public ContentValues getValues() {
        // The parent fills the common columns first, and booleans are stored as 1 or 0. Fields
        // such as level, sex, hospital and complications have no column and are lost on a database
        // round trip.
        ContentValues values = super.getValues();

        values.put("name", name);
        values.put("friend_type", friendType.getTypeId());
        values.put("extra_content", extra);

        values.put("is_doctor",doctor?1:0);
        values.put("version",version);

        values.put("is_family",isFamily ?1:0);

        values.put("request",isRequest ? 1:0);

        return values;
    }

    @Override
    public boolean equals(Object o) {
        // When the parent's equality fails, the method falls back to comparing uid and did. Any
        // null uid or did on either side gives false.
        if (!(super.equals(o))){
            ModelFriend oFriend = (ModelFriend)o;
            if (oFriend !=null && oFriend.getUid() !=null && getUid()!=null && oFriend.getDid()!=null && getDid() !=null)
                return (oFriend.getUid().equals(getUid()) && oFriend.getDid().equals(getDid()));
            else{
                return false;

            }
        }else{
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Built from the same uid and did pair that the fallback in equals compares.
        return NetworkUtils.getHashCode(getUid(), new String[]{getDid()});
    }

    public long getAge() {
        return age;
    }

    public DiseaseType getDiseaseType() {
        return diseaseType;

    }

    public FriendType getFriendType() {
        return friendType;
    }

    public LevelType getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public Sex getSex() {
        return sex;
    }

    /**
     * Non-zero values are seconds, converted to milliseconds for formatting. For example, 86400
     * becomes 86400000 ms, one day after the epoch.
     */
    public String getEnterDate(Context context){
        String enterDateStr;
        if(enterDate==0){
            enterDateStr=context.getResources().getString(R.string.user_info_no_edit);
        }else {
            enterDateStr= DateUtils.millins2YYYYMMDD(enterDate*1000);

        }
        return enterDateStr;
    }

    /**
     * Weights below 10 count as not entered. For example, 65 shows "65kg".
     */
    public String getWeightString(Context context){
        String weightString;
        if (this.weight<10){
            weightString = context.getResources().getString(R.string.ranking_list_no_info);
        }else {
            weightString = weight+"kg";
        }
        return weightString;
    }

    public String getGenetic(Context context){
        String str;
        if (this.Genetic==1)
            str = context.getResources().getString(R.string.genetic_have_state);
        else if (this.Genetic == 2)
            str = context.getResources().getString(R.string.genetic_dont_have_state);
        else {
            str = context.getResources().getString(R.string.ranking_list_no_info);
        }
        return str;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    public BloodType getBloodType() {
        return bloodType;
    }

    public ActivityType getActivity() {
        return activity;
    }

    public int getTreatMethod() {
        return treatMethod;
    }

    public void setActivity(ActivityType activity) {
        this.activity = activity;
    }

    public void setAge(long age) {
        this.age = age;
    }

    public void setBloodType(BloodType bloodType) {
        this.bloodType = bloodType;
    }

    public void setDiseaseType(DiseaseType diseaseType) {
        this.diseaseType = diseaseType;
    }

    public void setEnterDate(long enterDate) {
        this.enterDate = enterDate;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFriendType(FriendType friendType) {
        this.friendType = friendType;
    }

    public void setGenetic(int genetic) {
        this.Genetic = genetic;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLevel(LevelType level) {
        this.level = level;
    }

    /**
     * Every name change must go through here to keep spell in step, because spell is recomputed
     * from the new name.
     */
    public void setName(String name) {
        this.name = name;
        spell = StringUtils.getPinYin(name);
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSex(Sex sex) {
        this.sex = sex;
    }

    public void setTreatMethod(int treatMethod) {
        this.treatMethod = treatMethod;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public void setIsFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    public String getRemark() {
        return remark;
    }


    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public boolean isFamily() {
        return isFamily;
    }

    public void setIsFamily(boolean isFamily) {
        this.isFamily = isFamily;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public boolean getConfirmation(){
        return confirmation;
    }

    public void setConfirmation(boolean confirmation) {
        this.confirmation = confirmation;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getAcademic() {
        return academic;
    }

    public void setAcademic(String academic) {
        this.academic = academic;
    }

    public boolean getIspatient(){
        return this.ispatient;
    }

    public void setIspatient(boolean ispatient) {
        this.ispatient = ispatient;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public boolean isDoctor() {
        return doctor;
    }

    public void setDoctor(boolean doctor){
        this.doctor = doctor;
    }

    /**
     * Returns the live list, so changes made by callers alter this object and what it writes to a
     * Parcel.
     */
    public ArrayList<ComplicationType> getComplications(){
        return complications;
    }

    public boolean isRequest() {
        return isRequest;
    }

    public void setIsRequest(boolean isRequest) {
        this.isRequest = isRequest;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isHasDoc() {
        return hasDoc;
    }

    public void setHasDoc(boolean hasDoc) {
        this.hasDoc = hasDoc;
    }

    public void setDel(int del){
        this.del = del;
    }

    public int getDel(){
        return this.del;
    }

    @Override
    public String toString() {
        return "ModelFriend{" +
                "NULL='" + NULL + '\'' +
                ", name='" + name + '\'' +
                ", level=" + level +
                ", signature='" + signature + '\'' +
                ", sex=" + sex +
                ", age=" + age +
                ", height=" + height +
                ", weight=" + weight +
                ", remark='" + remark + '\'' +
                ", extra='" + extra + '\'' +
                ", bloodType=" + bloodType +
                ", activity=" + activity +
                ", diseaseType=" + diseaseType +
                ", friendType=" + friendType +
                ", enterDate=" + enterDate +
                ", isFriend=" + isFriend +
                ", Genetic=" + Genetic +
                ", spell='" + spell + '\'' +
                ", treatMethod=" + treatMethod +
                ", isFamily=" + isFamily +
                ", hospital='" + hospital + '\'' +
                ", department='" + department + '\'' +
                ", title='" + title + '\'' +
                ", confirmation=" + confirmation +
                ", introduction='" + introduction + '\'' +
                ", field='" + field + '\'' +
                ", academic='" + academic + '\'' +
                ", ispatient=" + ispatient +
                ", doctor=" + doctor +
                ", days=" + days +
                ", version=" + version +
                ", hasDoc=" + hasDoc +
                ", del=" + del +
                ", complications=" + complications +
                '}';
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, after the parent's own fields.
     * version and del are not carried, so they come back as 0.
     */
    ModelFriend(Parcel parcel){
        super(parcel);

        this.name = parcel.readString();
        this.level = LevelType.getLevelTypeById(parcel.readInt());
        this.signature = parcel.readString();
        this.sex = Sex.getSexById(parcel.readInt());
        this.age = parcel.readLong();
        this.height = parcel.readInt();
        this.weight = parcel.readInt();
        this.remark = parcel.readString();
        this.extra = parcel.readString();
        // spell is restored as written rather than recomputed, so it matches the sender's value.
        this.spell = parcel.readString();
        this.treatMethod = parcel.readInt();
        this.bloodType = BloodType.getBloodTypeById(parcel.readInt());
        this.activity = ActivityType.getActivityTypeById(parcel.readInt());
        this.diseaseType = DiseaseType.getDiseaseTypeById(parcel.readInt());
        this.friendType = FriendType.getFriendTypeById(parcel.readInt());
        this.enterDate = parcel.readLong();
        this.isFriend = parcel.readInt() > 0;
        this.Genetic = parcel.readInt();
        this.isFamily = parcel.readInt() > 0;
        this.hospital = parcel.readString();
        this.department = parcel.readString();
        this.title = parcel.readString();
        this.confirmation = parcel.readInt() > 0;
        this.introduction = parcel.readString();
        this.field = parcel.readString();
        this.academic = parcel.readString();
        this.ispatient = parcel.readInt() > 0;
        this.doctor = parcel.readInt() > 0;
        this.isRequest = parcel.readInt() > 0;

        // The count written before the ids tells the loop how many ids to read.
        int complicationCount = parcel.readInt();
        complications.clear();
        for (int i=0;i<complicationCount;i++){
            complications.add(ComplicationType.getComplicationTypeById(parcel.readInt()));
        }

        this.hasDoc = parcel.readInt() > 0;
        this.days = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first, matching the super(parcel) call that starts the
        // constructor.
        super.writeToParcel(dest, flags);

        dest.writeString(name);
        dest.writeInt(level.getTypeId());
        dest.writeString(signature);
        dest.writeInt(sex.getSexId());
        dest.writeLong(age);
        dest.writeInt(height);
        dest.writeInt(weight);
        dest.writeString(remark);
        dest.writeString(extra);
        dest.writeString(spell);
        dest.writeInt(treatMethod);
        dest.writeInt(bloodType.getTypeId());
        dest.writeInt(activity.getTypeId());
        dest.writeInt(diseaseType.getTypeId());
        dest.writeInt(friendType.getTypeId());
        dest.writeLong(enterDate);
        dest.writeInt(isFriend?1:0);
        dest.writeInt(Genetic);
        dest.writeInt(isFamily ? 1:0);
        dest.writeString(hospital);
        dest.writeString(department);
        dest.writeString(title);
        dest.writeInt(confirmation ?1:0);
        dest.writeString(introduction);
        dest.writeString(field);
        dest.writeString(academic);
        dest.writeInt(ispatient ?1:0);
        dest.writeInt(doctor ?1:0);
        dest.writeInt(isRequest ?1:0);

        //写入并发症类型
        dest.writeInt(complications.size());
        // Each complication is written as its type id, which the constructor maps back through
        // getComplicationTypeById.
        for (int i=0;i<complications.size();i++){
            dest.writeInt(complications.get(i).getTypeId());
        }
        // hasDoc and days come after the complication list, and the constructor reads them in that
        // position.
        dest.writeInt(hasDoc ?1:0);
        dest.writeInt(days);

    }

}
