/*
 * Holds a user's profile and moves it between three forms: a user_info row, a JSON object, and
 * ContentValues for writing. fromCursor and fromJSON each build a new instance, mapping source
 * names onto fields, for example dmtype or diabetes onto dmType. getContentValues maps the fields
 * back to column names. getCreateSql creates only the original columns, while hospital, Health,
 * treat, city and genetic come from the add*Column ALTER statements, which must run before rows
 * carrying those values are written.
 */
package com.mirelor.user.db.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.mirelor.common.database.model.ModelBase;

import org.json.JSONObject;

public class UserInfo
        extends ModelBase
{
    public static final int DEFAULT_AGE = 45;
    public static final int DEFAULT_GENDER = 1;
    public static final int DEFAULT_HEIGHT = 170;
    public static final int DEFAULT_SPORT = 1;
    public static final int DEFAULT_WEIGHT = 65;
    public static final String TABLE = "user_info";
    private long birth;
    private String code;
    private String complication;
    private long diagnosis;
    private int dmType;
    private int gender;
    private int height;
    private String hospital;
    private String realName;
    private String signature;
    private String sn;
    private int sport;
    private int treat;
    private int weight;
    /**
     * The field and its column are both spelled "Health"; fromJSON fills it from the JSON key
     * "pic".
     */
    private String Health;
    private String city;
    private int genetic;

    /**
     * Each add*Column method returns one ALTER TABLE statement for a column that getCreateSql
     * leaves out. Running the same statement twice on one table makes SQLite fail with a duplicate
     * column error.
     */
    public static String addHealthColumn() {
    	return "ALTER TABLE user_info ADD Health TEXT;";
    }
    public static String addHospitalColumn() {
        return "ALTER TABLE user_info ADD hospital TEXT;";
    }

    public static String addTreatColumn(){
        return "ALTER TABLE user_info ADD treat INTEGER;";
    }

    public static String addCityColumn() {
        return "ALTER TABLE user_info ADD city TEXT;";
    }

    public static String addGeneticColumn() {
        return "ALTER TABLE user_info ADD genetic INTEGER;";
    }

    /**
     * Returns null for a null cursor, otherwise reads the cursor's current row. Every column is
     * optional: a missing one (index -1) leaves the field at its Java default, so rows from a
     * table that predates the ALTER statements still load. ModelBase's getValuesFromCursor is not
     * called here, unlike in UserBehavior.
     */
    public static UserInfo fromCursor(Cursor cursor)
    {
        UserInfo ui = null;
        if (cursor == null) return ui;

        ui = new UserInfo();
        int index = cursor.getColumnIndex("real_name");
        if (index > -1) {
            ui.setRealName(cursor.getString(index));
        }
        index = cursor.getColumnIndex("gender");
        if (index > -1) {
            ui.setGender(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("birth");
        if (index > -1) {
            ui.setBirth(cursor.getLong(index));
        }
        index = cursor.getColumnIndex("height");
        if (index > -1) {
            ui.setHeight(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("weight");
        if (index > -1) {
            ui.setWeight(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("dmtype");
        if (index > -1) {
            ui.setDmType(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("diagnosis");
        if (index > -1) {
            ui.setDiagnosis(cursor.getLong(index));
        }
        index = cursor.getColumnIndex("complication");
        if (index > -1) {
            ui.setComplication(cursor.getString(index));
        }
        // Column names differ from the field names here: sign holds signature, sports holds sport,
        // and dmtype holds dmType.
        index = cursor.getColumnIndex("sign");
        if (index > -1) {
            ui.setSignature(cursor.getString(index));
        }
        index = cursor.getColumnIndex("sports");
        if (index > -1) {
            ui.setSport(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("code");
        if (index > -1) {
            ui.setCode(cursor.getString(index));
        }
        index = cursor.getColumnIndex("sn");
        if (index > -1) {
            ui.setSn(cursor.getString(index));
        }
        index = cursor.getColumnIndex("treat");
        if(index > -1){
            ui.setTreat(cursor.getInt(index));
        }
        index = cursor.getColumnIndex("hospital");
        if (index > -1) {
            ui.setHospital(cursor.getString(index));
        }

        index = cursor.getColumnIndex("Health");
        if(index > -1) {
        	ui.setHealth(cursor.getString(index));
        }
        index = cursor.getColumnIndex("city");
        if (index > -1) {
            ui.setCity(cursor.getString(index));
        }
        index = cursor.getColumnIndex("genetic");
        if (index > -1) {
            ui.setGenetic(cursor.getInt(index));
        }
        return ui;
    }

    /**
     * Returns null for null json. The JSON keys differ from the column names: name, diabetes,
     * method and pic fill realName, dmType, treat and Health. Missing numeric keys become 0 and
     * missing text keys become "" through the opt* calls. sn is not read from the JSON; it comes
     * from snStr.
     */
    public static UserInfo fromJSON(JSONObject json, String snStr)
    {
        UserInfo ui = null;
        if (json == null) return ui;

        ui = new UserInfo();
        ui.setRealName(json.optString("name"));
        ui.setGender(json.optInt("gender"));
        ui.setBirth(json.optLong("birth"));
        ui.setHeight(json.optInt("height"));
        ui.setWeight(json.optInt("weight"));
        ui.setDmType(json.optInt("diabetes"));
        ui.setDiagnosis(json.optLong("diagnosis"));
        ui.setComplication(json.optString("complication"));
        // Both signature keys are checked in order, so a non-empty "signature" overrides
        // "User_Signature". For example, {"User_Signature":"a","signature":"b"} yields "b". If
        // neither key has text, signature stays null rather than "".
        String sign = json.optString("User_Signature");
        if (!TextUtils.isEmpty(sign)) {
            ui.setSignature(sign);
        }
        sign = json.optString("signature");
        if (!TextUtils.isEmpty(sign)) {
            ui.setSignature(sign);
        }

        ui.setSport(json.optInt("sports"));
        ui.setCode(json.optString("code"));
        ui.setTreat(json.optInt("method"));

        // The literal text "null" is stored as "" for hospital, and the same is done for pic and
        // city below.
        String str = json.optString("hospital");
        if (str.equals("null"))
            str = "";
        ui.setHospital(str);
        ui.setSn(snStr);

        String picStr = json.optString("pic");

        if("null".equals(picStr) || picStr == null){
        	picStr = "";
        }
        ui.setHealth(picStr);
        String city = json.optString("city");
        ui.setCity("null".equals(city) ? "" : city);
        ui.setGenetic(json.optInt("genetic"));

        return ui;
    }

    /**
     * Creates the table with the original twelve columns only; the later columns come from the
     * add*Column statements. No ModelBase common columns are included, unlike in UserBehavior.
     */
    public static String getCreateSql()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE ").append(TABLE).append(" (");
        sb.append("real_name").append(" TEXT,");
        sb.append("sn").append(" TEXT,");
        sb.append("gender").append(" INTEGER,");
        sb.append("birth").append(" LONG,");
        sb.append("height").append(" INTEGER,");
        sb.append("weight").append(" INTEGER,");
        sb.append("dmtype").append(" INTEGER,");
        sb.append("diagnosis").append(" LONG,");
        sb.append("complication").append(" TEXT,");
        sb.append("sign").append(" TEXT,");
        sb.append("sports").append(" INTEGER,");
        sb.append("code").append(" TEXT)");
        return sb.toString();
    }

    public static String getTable()
    {
        return TABLE;
    }

    public long getBirth()
    {
        return this.birth;
    }

    public String getCode()
    {
        return this.code;
    }

    public String getComplication()
    {
        return this.complication;
    }

    /**
     * Builds a fresh ContentValues without ModelBase's values. The text fields realName,
     * signature, code, sn, complication and city are added only when non-null, so an update leaves
     * their stored values alone. Every numeric field, plus hospital and Health, is always put, so
     * 0 or NULL overwrites what is stored. Because treat, hospital, Health and genetic are always
     * present, the table needs those added columns before this is written.
     */
    public ContentValues getContentValues()
    {
        ContentValues cv = new ContentValues();

        if (this.realName != null)
            cv.put("real_name", this.realName);
        if (this.signature != null)
            cv.put("sign", this.signature);
        if (this.code != null)
            cv.put("code", this.code);
        if (this.sn != null)
            cv.put("sn", this.sn);
        if (this.complication != null)
            cv.put("complication", this.complication);
        cv.put("birth", Long.valueOf(this.birth));
        cv.put("diagnosis", Long.valueOf(this.diagnosis));
        cv.put("dmtype", Integer.valueOf(this.dmType));
        cv.put("gender", Integer.valueOf(this.gender));
        cv.put("height", Integer.valueOf(this.height));
        cv.put("weight", Integer.valueOf(this.weight));
        cv.put("sports", Integer.valueOf(this.sport));
        cv.put("treat", this.treat);
        cv.put("hospital", this.hospital);
        cv.put("Health", this.Health);
        if (this.city != null)
            cv.put("city", this.city);
        cv.put("genetic", this.genetic);
        return cv;
    }

    public long getDiagnosis()
    {
        return this.diagnosis;
    }

    public int getDmType()
    {
        return this.dmType;
    }

    public int getGender()
    {
        return this.gender;
    }

    public String getHealth() {
		return Health;
	}

	public int getHeight()
    {
        return this.height;
    }

    public String getHospital() {
        return hospital;
    }

    public String getRealName()
    {
        return this.realName;
    }

    public String getSignature()
    {
        return this.signature;
    }

    public String getSn()
    {
        return this.sn;
    }

    public int getSport()
    {
        return this.sport;
    }

    public int getTreat(){
        return this.treat;
    }

    public int getWeight()
    {
        return this.weight;
    }

    public void setBirth(long birth)
    {
        this.birth = birth;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public void setComplication(String complication)
    {
        this.complication = complication;
    }

    public void setDiagnosis(long diagnosis)
    {
        this.diagnosis = diagnosis;
    }

    public void setDmType(int dmType)
    {
        this.dmType = dmType;
    }

    public void setGender(int gender)
    {
        this.gender = gender;
    }

    public void setHealth(String health) {
		Health = health;
	}

	public void setHeight(int height)
    {
        this.height = height;
    }

    public void setHospital(String hospital){
        this.hospital = hospital;
    }

    public void setRealName(String realName)
    {
        this.realName = realName;
    }

    public void setSignature(String signature)
    {
        this.signature = signature;
    }

    public void setSn(String sn)
    {
        this.sn = sn;
    }

    public void setSport(int sport)
    {
        this.sport = sport;
    }

    public void setTreat(int treat){
        this.treat = treat;
    }

    public void setWeight(int weight)
    {
        this.weight = weight;
    }

    /**
     * Concatenates labels and values with no separator between entries, and leaves out city and
     * genetic.
     */
    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append("realName:").append(realName);
        sb.append("gender:").append(gender);
        sb.append("birth:").append(birth);
        sb.append("height:").append(height);
        sb.append("weight:").append(weight);
        sb.append("dmType:").append(dmType);
        sb.append("diagnosis:").append(diagnosis);
        sb.append("complication:").append(complication);
        sb.append("signature:").append(signature);
        sb.append("sport:").append(sport);
        sb.append("treat:").append(treat);
        sb.append("hospital:").append(hospital);
        sb.append("code:").append(code);
        sb.append("sn:").append(sn);
        sb.append("Health:").append(Health);
        return sb.toString();
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getGenetic() {
        return genetic;
    }

    public void setGenetic(int genetic) {
        this.genetic = genetic;
    }
}
