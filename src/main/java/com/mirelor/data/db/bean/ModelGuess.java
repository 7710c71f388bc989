/*
 * Holds one row of guess_table: a guess value, a test value, a signature, a code, a random number,
 * a percent and a time. getValues turns the object into ContentValues for writing, getFromCursor
 * and getValuesFromCursor rebuild it from a query row, and getCreateSql builds the matching table.
 * The res letter is not stored; it is derived from percent each time a row is read.
 */
package com.mirelor.data.db.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.mirelor.common.database.model.ModelDataBase;

public class ModelGuess extends ModelDataBase {
    /**
     * Grades for res: index 0 when percent is exactly 0, index 1 when percent is at most
     * DEVIATION, index 2 otherwise.
     */
    public static final char[] LEVEL = {'A', 'B','C'};
    /**
     * Upper bound for grade B; for example a percent of 0.015 gives 'B' and 0.03 gives 'C'.
     */
    public static final float DEVIATION = 0.02f;
    public static final String TABLE = "guess_table";

    private float guess_value; //预估hba1c
    private float test_value;  //实测hba1c
    private String signature;  //计算结果签名
    private String code;       //hba1co条形码code

    /**
     * Starts as "C" and changes only through setRes or when a read row carries a percent other
     * than -1.
     */
    private String res = String.valueOf(LEVEL[2]);
    /**
     * -1 marks random and percent as unset, so getValues leaves their columns out.
     */
    private int random = -1;
    private float percent = -1;
    private long time = 0;

    public static ModelGuess newInstance() {
        return new ModelGuess();
    }

    /**
     * The cursor must already sit on the wanted row; only columns present in it are copied, the
     * rest keep their defaults.
     */
    public static ModelGuess getFromCursor(Cursor c) {
        ModelGuess data = newInstance();
        data.getValuesFromCursor(c);
        return data;
    }


    @Override
    public ContentValues getValues() {
        // Only fields that differ from their defaults are added, so a real guess or test value of
        // 0 is never written.
        ContentValues vules = super.getValues();
        if (signature != null)
            vules.put("signature", signature);

        if (code != null)
            vules.put("code", code);

        if (guess_value != 0)
            vules.put("guess_value", guess_value);

        if (test_value != 0)
            vules.put("test_value", test_value);

        if (random != -1)
            vules.put("random", random);

        if (percent != -1)
            vules.put("percent", percent);

        // time is always written, 0 included.
        vules.put("time",time);
        return vules;
    }

    @Override
    public void getValuesFromCursor(Cursor c) {
        super.getValuesFromCursor(c);
        int index = c.getColumnIndex("guess_value");
        if(index > -1)
            setGuess_value(c.getFloat(index));
        index = c.getColumnIndex("test_value");
        if(index > -1)
            setTest_value(c.getFloat(index));
        index = c.getColumnIndex("signature");
        if(index > -1)
            setSignature(c.getString(index));

        index = c.getColumnIndex("code");
        if(index > -1)
            setCode(c.getString(index));

        index = c.getColumnIndex("random");
        if(index > -1)
            setRandom(c.getInt(index));

        index = c.getColumnIndex("time");
        if(index > -1)
            setTime(c.getLong(index));
        index = c.getColumnIndex("percent");
        if(index > -1)
            setPercent(c.getFloat(index));

        // Runs after percent is read; when percent is -1, res keeps its earlier value. Example: 0
        // gives "A", 0.02 gives "B" since 0.02f <= 0.02f, and 0.5 gives "C".
        if(percent != -1){
            if(percent == 0)
                setRes(String.valueOf(LEVEL[0]));
            else if (getPercent() <= DEVIATION)
                setRes(String.valueOf(LEVEL[1]));
            else
                setRes(String.valueOf(LEVEL[2]));
        }
    }

    public static String getCreateSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(TABLE).append(" (");
        // Own columns follow the common columns; each ends with a comma except time, which closes
        // the list.
        sb.append(getCommSql());
        sb.append("guess_value").append(" DECIMAL(3,2),");
        sb.append("test_value").append("  DECIMAL(3,2),");
        sb.append("signature").append(" TEXT,");
        sb.append("code").append(" TEXT,");
        sb.append("random").append(" INTEGER,");
        sb.append("percent").append("  DECIMAL(3,2),");
        sb.append("time").append(" LONG ");
        sb.append(")");
        return sb.toString();
    }

    public String getCode() {
        return code;
    }

    public float getGuess_value() {
        return guess_value;
    }

    public float getPercent() {
        return percent;
    }

    public int getRandom() {
        return random;
    }

    public String getRes() {
        return res;
    }

    public String getSignature() {
        return signature;
    }

    public float getTest_value() {
        return test_value;
    }

    public long getTime() {
        return time;
    }


    public void setCode(String code) {
        this.code = code;
    }

    public void setGuess_value(float guess_value) {
        this.guess_value = guess_value;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public void setRandom(int random) {
        this.random = random;
    }

    /**
     * Overwritten by the next getValuesFromCursor call whose row has a percent other than -1.
     */
    public void setRes(String res) {
        this.res = res;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTest_value(float test_value) {
        this.test_value = test_value;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
