/*
 * Holds one patient row of the local patients table and moves it between JSON, ContentValues,
 * Cursor and Parcel forms. The static methods build the table SQL. reNameTable moves the table to
 * TABLE_TEMP, reCreateTable builds a fresh one, copyTable carries the listed columns across, and
 * dropTable removes TABLE_TEMP. The isPatient and amICare flags are stored as one relation column
 * (1, 2 or 3): getValues writes it and getValuesFromCursor decodes it. Setting name or remarks
 * also recomputes its pinyin spelling. Equality and hashing fall back on the uid and did pair.
 */
package com.mirelor.doctor.patients.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.message.db.bean.LevelType;

import org.json.JSONObject;

/**
 * <strong>摘要：</strong><br>
 * 用户病人资料数据表模型，和数据库本地表保持一致
 */
public class ModelPatient extends ModelDataBase {

	public static final String TABLE = "patients_table";
	/**
	 * Target of getCopyTableSql, which fills it with a full snapshot of TABLE.
	 */
	public static final String BACKUP_TABLE = "patients_backup_table";
	/**
	 * Holding name for the old table while it is rebuilt; reNameTable, copyTable and dropTable all
	 * refer to it.
	 */
	public static final String TABLE_TEMP = "patients_table_temp";

	/**
	 * 病人姓名
	 */
	private String name;
	/**
	 * 备注
	 */
	private String remarks;
	/**
	 * num, low and hig are kept as strings; their getters return "0" for null, and
	 * getValueFromData parses num as an integer.
	 */
	private String num;
	private String low;
	private String hig;
	/**
	 * Defaults to ONE and has no table column, so it comes only from JSON or a Parcel.
	 */
	private LevelType level = LevelType.ONE;
	/**
	 * 个性签名
	 */
	private String signature;

	/**
	 * Free-form text copied as-is between JSON, table and parcel.
	 */
	private String extra;
	/**
	 * 搜索备注的拼音 不存储
	 */
	private String remarkSpell;
	/**
	 * 是否是病人
	 */
	private boolean isPatient;
	/**
	 * Only stored through relation, where it matters only when isPatient is true.
	 */
	private boolean amICare;
	/**
	 * 是否选中 false 未选中 true 选中
	 */
	private boolean isChecked;
	/**
	 * 是否是我的病人 true 是 false 否
	 */
	private boolean isMyPatient;
	/**
	 * 名字的拼音
	 */
	private String spell;
	/**
	 * 版本
	 */
	private int version;
	/**
	 * 是否被删除
	 */
	private int del;
	/**
	 * Read from JSON only; getValuesFromJson derives isPatient from it, and it is neither stored
	 * in the table nor parcelled.
	 */
	private int request;
	/**
	 * 新增数据
	 */
	private String newData;

	/**
	 * 手机号
	 */
	private String mobile;

	public ModelPatient() {
		super();
	}

	public static String dropTable() {
		String sql = "DROP TABLE " + TABLE_TEMP + ";";
		return sql;
	}

	/**
	 * Column list used on both sides of copyTable's INSERT ... SELECT, so the order matches
	 * position for position; mobile is not in it.
	 */
	public static String getAllColum() {
		StringBuilder sql = new StringBuilder();
		sql.append("_id").append(",");
		sql.append("modified").append(",");
		sql.append("modifyTime").append(",");
		sql.append("deleted").append(",");
		sql.append("uid").append(",");
		sql.append("did").append(",");
		sql.append("name").append(" ,");
		sql.append("remarks").append(" ,");
		sql.append("num").append(" ,");
		sql.append("low").append(" ,");
		sql.append("hig").append(" ,");
		sql.append("relation").append(" ,");
		sql.append("version").append(" ,");
		sql.append("newdata").append(" ,");
		sql.append("extra");
		return sql.toString();
	}

	/**
	 * CREATE TABLE ... AS SELECT copies the rows and column names as they are; without IF NOT
	 * EXISTS, SQLite rejects it when BACKUP_TABLE already exists.
	 */
	public static String getCopyTableSql() {
		StringBuilder builder = new StringBuilder();
		builder.append(" CREATE TABLE ").append(BACKUP_TABLE)
				.append(" AS SELECT * FROM ").append(TABLE);
		return builder.toString();
	}

	/**
	 * IF NOT EXISTS makes a repeated call a no-op; the common columns come first from the base
	 * class, and mobile is not created here but added by addMobileColumn.
	 */
	public static String getCreateSql() {
		StringBuilder builder = new StringBuilder();
		builder.append(" CREATE TABLE IF NOT EXISTS ").append(TABLE)
				.append("(");
		builder.append(ModelDataBase.getCommSql());
		// 写入特有的数据
		builder.append("name").append(" VARCHAR,");
		builder.append("remarks").append(" VARCHAR,");
		builder.append("num").append(" VARCHAR,");
		builder.append("low").append(" VARCHAR,");
		builder.append("hig").append(" VARCHAR,");
		builder.append("relation").append(" INT,");
		builder.append("version").append(" INT,");
		builder.append("newdata").append(" TEXT,");
		builder.append("extra").append(" VARCHAR)");
		return builder.toString();
	}

	/**
	 * 关系值：病人且我关注为2，病人为1，其他为3
	 */
	private int getRealtion() {
		// A non-patient yields 3 whatever amICare holds; for example isPatient true and amICare
		// false gives 1.
		if (isPatient)
			return isAmICare() ? 2 : 1;
		else return 3;
	}

	/**
	 * Run after reNameTable, TABLE no longer exists, so the IF NOT EXISTS statement builds a fresh
	 * empty table.
	 */
	public static String reCreateTable() {
		return getCreateSql();
	}

	public static String reNameTable() {
		String sql = "ALTER TABLE " + TABLE + " RENAME TO " + TABLE_TEMP + ";";
		return sql;
	}

	/**
	 * Both column lists come from getAllColum, so each value lands in the same-named column; run
	 * it after reCreateTable and before dropTable.
	 */
	public static String copyTable() {
		String sql = "INSERT INTO " + TABLE + " ( " + getAllColum() + " ) "
				+ "SELECT " + getAllColum() + " FROM " + TABLE_TEMP + ";";
		return sql;
	}

	/**
	 * 添加新增字段
	 */
	public static String addNewDataColumn() {
		// SQLite rejects ADD for a column that already exists, so each of these ALTER statements
		// must run only against a table that lacks that column.
		String sql = "ALTER TABLE " + TABLE + " ADD " + "newdata" + " TEXT;";
		return sql;
	}

	/**
	 * 添加新增字段
	 */
	public static String addMobileColumn() {
		String sql = "ALTER TABLE " + TABLE + " ADD " + "mobile" + " TEXT;";
		return sql;
	}

	public static String addVersionColumn() {
		String sql = "ALTER TABLE " + TABLE + " ADD " + "version" + " TEXT;";
		return sql;
	}

	/**
	 * 根据关系确定是否是医生的病人
	 *
	 * @param relation
	 */
	private void setRelation(int relation) {
		// Decodes getRealtion's values: 2 sets amICare as well, while 1 and any other value leave
		// amICare as it was; any value other than 1 or 2 means not a patient.
		if (relation == 1)
			setIsPatient(true);
		else if (relation == 2) {
			setIsPatient(true);
			setAmICare(true);
		} else setIsPatient(false);
	}

	@Override
	public boolean equals(Object o) {
		// When the base comparison fails, two objects are still equal if both uid and did are
		// non-null and match; a null argument gives false.
		if (!super.equals(o)) {
			ModelPatient patient = (ModelPatient) o;
			return patient != null && patient.getUid() != null
					&& this.getUid() != null && patient.getDid() != null
					&& this.getDid() != null
					&& patient.getUid().equals(this.getUid())
					&& patient.getDid().equals(this.getDid());
		}
		return true;
	}

	/**
	 * Get the Del value.
	 *
	 * @return Patient Del.
	 */
	public int getDel() {
		return del;
	}

	/**
	 * Parses the detail JSON shape. Absent keys leave their fields unchanged, and a null object
	 * changes nothing.
	 */
	public void getDetailsValuesFromJson(JSONObject json) {
		if (json != null) {
			if (json.has("isPatient"))
				setIsPatient(json.optInt("isPatient") == 1);
			// Both spellings are accepted; if both are present, the lower-case key is applied last
			// and wins.
			if (json.has("ispatient"))
				setIsPatient(json.optInt("ispatient") == 1);
			if (json.has("name"))
				setName(json.optString("name").trim());
			if (json.has("level"))
				setLevel(LevelType.getLevelTypeById(json.optInt("level")));
			if (json.has("signature"))
				setSignature(json.optString("signature"));
			if (json.has("remark"))
				setRemarks(json.optString("remark"));
			if (json.has("mobile"))
				setMobile(json.optString("mobile"));
			// Here amICare is the text "true", while getValuesFromJson expects "1".
			if (json.has("amICare"))
				setAmICare("true".equals(json.optString("amICare")));
		}
	}

	public String getExtra() {
		return extra;
	}

	/**
	 * The "0" default applies only to reads; getValues stores the raw field, so a null stays NULL
	 * in the table.
	 */
	public String getHig() {
		return hig == null ? "0" : hig;
	}

	/**
	 * Get the Level value.
	 *
	 * @return Patient Level.
	 */
	public LevelType getLevel() {
		return level;
	}

	public String getLow() {
		return low == null ? "0" : low;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public String getNewData() {
		return newData;
	}

	public String getNum() {
		return num == null ? "0" : num;
	}

	/**
	 * Get the RemarkSpell value.
	 *
	 * @return Patient RemarkSpell.
	 */
	public String getRemarkSpell() {
		return remarkSpell;
	}

	public String getRemarks() {
		return remarks;
	}

	public int getRequest() {
		return request;
	}

	/**
	 * Parses the search-result JSON shape; unlike the other parsers, it does not guard against a
	 * null object.
	 */
	public void getSearchValuesFromJson(JSONObject json) {
		if (json.has("sn"))
			setDid(json.optString("sn"));
		if (json.has("user"))
			setName(json.optString("user").trim());
		// A missing "is" or "ismy" resets the flag to false instead of leaving it as it was.
		if (json.has("is"))
			setIsPatient(json.optInt("is") != 0);
		else setIsPatient(false);
		if (json.has("ismy"))
			setMy(json.optInt("ismy") != 0);
		else setMy(false);

	}

	public String getSignature() {
		return signature;
	}

	public String getSpell() {
		return spell;
	}

	// 从数据文件中获取该条记录的数据
	public void getValueFromData(ModelPatientsData data) {
		// Merges server counts into local ones. With local num m and data count n: if n equals m,
		// newData is set to n only when it is empty; if n is greater than m, newData grows by n
		// minus m; if n is less than m, newData is unchanged.
		if (data != null) {
			int n = data.getNum();
			// A null local num counts as 0. A non-numeric num or newData makes Integer.valueOf
			// throw NumberFormatException.
			int m = this.num == null ? 0 : Integer.valueOf(this.num);
			if (m == n) {
				if (this.newData == null) {
					this.setNewData(n + "");
				}
			} else if (n > m) {
				this.setNewData(((this.newData != null ? Integer
						.valueOf(this.newData) : 0) + (n - m)) + "");
			}
			// Runs after the comparison above, because that comparison needs the old num.
			this.setNum(data.getNum() + "");
			this.setHig(data.getHig() + "");
			this.setLow(data.getLow() + "");
		}
	}

	/**
	 * Only fields with a column are written; level, signature, request, del and the checked/my
	 * flags are left out.
	 */
	@Override
	public ContentValues getValues() {
		ContentValues cv = super.getValues();
		cv.put("name", this.name);
		cv.put("remarks", this.remarks);
		cv.put("num", this.num);
		cv.put("low", this.low);
		cv.put("hig", this.hig);
		// isPatient and amICare are folded into one int here and split again by setRelation when
		// read back.
		cv.put("relation", this.getRealtion());
		cv.put("extra", this.extra);
		cv.put("newdata", newData);
		cv.put("version", this.version);
		cv.put("mobile", mobile);
		return cv;
	}

	/**
	 * Each column is looked up by name and skipped when absent (index -1), so cursors with a
	 * partial projection, or tables without mobile, version or newdata, still load.
	 */
	@Override
	public void getValuesFromCursor(Cursor cursor) {
		super.getValuesFromCursor(cursor);
		int nameIndext = cursor.getColumnIndex("name");
		if (nameIndext > -1)
			this.setName(cursor.getString(nameIndext));
		int remarksIndext = cursor.getColumnIndex("remarks");
		if (remarksIndext > -1)
			this.setRemarks(cursor.getString(remarksIndext));
		int numIndext = cursor.getColumnIndex("num");
		if (numIndext > -1)
			this.setNum(cursor.getString(numIndext));
		int newDataIndext = cursor.getColumnIndex("newdata");
		if (newDataIndext > -1)
			this.setNewData(cursor.getString(newDataIndext));
		int higIndext = cursor.getColumnIndex("hig");
		if (higIndext > -1)
			this.setHig(cursor.getString(higIndext));
		int lowIndext = cursor.getColumnIndex("low");
		if (lowIndext > -1)
			this.setLow(cursor.getString(lowIndext));
		int relationIndext = cursor.getColumnIndex("relation");
		if (relationIndext > -1)
			this.setRelation(cursor.getInt(relationIndext));
		int extraIndext = cursor.getColumnIndex("extra");
		if (extraIndext > -1)
			this.setExtra(cursor.getString(extraIndext));
		int versionIndex = cursor.getColumnIndex("version");
		if (versionIndex > -1)
			this.setVersion(cursor.getInt(versionIndex));
		int mobileIndex = cursor.getColumnIndex("mobile");
		if (mobileIndex > -1)
			this.setMobile(cursor.getString(mobileIndex));
	}

	/**
	 * Parses the list/sync JSON shape; "sn" is taken as did, and absent keys leave their fields
	 * unchanged.
	 */
	public void getValuesFromJson(JSONObject json) {
		if (json != null) {
			if (json.has("name"))
				setName(json.optString("name"));
			if (json.has("remarks"))
				setRemarks(json.optString("remarks"));
			if (json.has("sn"))
				setDid(json.optString("sn"));
			// Only the exact text "1" counts as true here.
			if (json.has("amICare"))
				setAmICare(json.optString("amICare").equals("1"));
			if (json.has("version"))
				setVersion(json.optInt("version"));
			// A positive request means not yet a patient; zero or a negative value means a
			// patient. Without the key, isPatient is left untouched.
			if (json.has("request")) {
				int request = json.optInt("request");
				setRequest(request);
				if (request > 0)
					setIsPatient(false);
				else setIsPatient(true);
			}
			if (json.has("del"))
				setDel(json.optInt("del"));
			if (json.has("extra"))
				setExtra(json.optString("extra"));
			if (json.has("mobile"))
				setMobile(json.optString("mobile"));
		}
	}
	public int getVersion() {
		return version;
	}

	public boolean isAmICare() {
		return amICare;
	}

	/**
	 * Get the IsChecked value.
	 *
	 * @return Patient IsChecked.
	 */
	public boolean isChecked() {
		return isChecked;
	}

	public boolean isMy() {
		return isMyPatient;
	}

	/**
	 * Get the IsPatient value.
	 *
	 * @return Patient IsPatient.
	 */
	public boolean isPatient() {
		return isPatient;
	}

	public void setAmICare(boolean amICare) {
		this.amICare = amICare;
	}

	public void setDel(int del) {
		this.del = del;
	}

	/**
	 * Set the Extra value.
	 *
	 * @param extra
	 *            The value to use.
	 */
	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setHig(String hig) {
		this.hig = hig;
	}

	/**
	 * Set the IsChecked value.
	 *
	 * @param isChecked
	 *            The value to use.
	 */
	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * Set the IsPatient value.
	 *
	 * @param isPatient
	 *            The value to use.
	 */
	public void setIsPatient(boolean isPatient) {
		this.isPatient = isPatient;
	}

	/**
	 * Set the Level value.
	 *
	 * @param level
	 *            The value to use.
	 */
	public void setLevel(LevelType level) {
		this.level = level;
	}

	public void setLow(String low) {
		this.low = low;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setMy(boolean isMy) {
		this.isMyPatient = isMy;
	}

	/**
	 * Keeps spell in step with name; a parcel read rebuilds spell the same way.
	 */
	public void setName(String name) {
		this.name = name;
		this.spell = StringUtils.getPinYin(this.name);
	}

	public void setNewData(String newData) {
		this.newData = newData;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setPatient(boolean isPatient) {
		this.isPatient = isPatient;
	}

	/**
	 * Keeps remarkSpell in step with remarks; it is never stored in the table.
	 */
	public void setRemarks(String remarks) {
		this.remarks = remarks;
		this.remarkSpell = StringUtils.getPinYin(this.remarks);
	}

	public void setRequest(int request) {
		this.request = request;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	@Override
	public String toString() {
		return "ModelPatient{" + "name='" + name + '\'' + ", remarks='"
				+ remarks + '\'' + ", num='" + num + '\'' + ", low='" + low
				+ '\'' + ", hig='" + hig + '\'' + ", level=" + level
				+ ", signature='" + signature + '\'' + ", spell='" + spell
				+ '\'' + ", isPatient=" + isPatient + "uid" + this.getUid()
				+ ", mobile=" + mobile + '}';
	}

	/**
	 * Built from uid and did, the same pair that equals falls back on.
	 */
	@Override
	public int hashCode() {
		return NetworkUtils.getHashCode(this.getUid(), new String[]{this.getDid()});
	}

	/**
	 * Field order here must match ModelPatient(Parcel) exactly. Booleans are written as ints 1 or
	 * 0, and level is written as its type id.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeString(this.name);
		out.writeString(this.remarks);
		out.writeString(this.num);
		out.writeString(this.low);
		out.writeString(this.hig);
		out.writeInt(this.level.getTypeId());
		out.writeString(this.signature);
		out.writeInt(this.isPatient ? (byte) 1 : (byte) 0);
		out.writeInt(this.isMyPatient ? (byte) 1 : (byte) 0);
		out.writeString(this.extra);
		out.writeInt(this.isChecked ? (byte) 1 : (byte) 0);
		out.writeInt(this.amICare ? (byte) 1 : (byte) 0);
		out.writeString(this.mobile);
		out.writeInt(this.version);
		out.writeString(this.newData);
	}

	/**
	 * Reads back in writeToParcel's order; del and request are not parcelled and start at 0.
	 */
	ModelPatient(Parcel in) {
		super(in);
		this.level = LevelType.ONE;
		this.name = in.readString();
		this.remarks = in.readString();
		this.num = in.readString();
		this.low = in.readString();
		this.hig = in.readString();
		this.level = LevelType.getLevelTypeById(in.readInt());
		this.signature = in.readString();
		this.isPatient = in.readInt() > 0;
		this.isMyPatient = in.readInt() > 0;
		this.extra = in.readString();
		this.isChecked = in.readInt() > 0;
		this.amICare = in.readInt() > 0;
		this.mobile = in.readString();
		this.version = in.readInt();
		this.newData = in.readString();
		// The spellings are not parcelled but recomputed from the restored name and remarks.
		this.spell = StringUtils.getPinYin(this.name);
		this.remarkSpell = StringUtils.getPinYin(this.remarks);
	}

	/**
	 * Android reads this static field to rebuild ModelPatient objects from a Parcel.
	 */
	public static final Parcelable.Creator<ModelPatient> CREATOR = new ModelPatientCreator();
}
