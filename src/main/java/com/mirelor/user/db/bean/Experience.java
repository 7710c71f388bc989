/*
 * Maps a user's experience and ranking record between a server JSON object, a SQLite row and
 * Android ContentValues. fromJSON and fromCursor each build a fresh instance through the setters,
 * and getContentValue turns an instance back into column values. getCreateSQL and
 * addRankLeadColumnSql supply the schema. Column names match the JSON keys, but sn is never read
 * from JSON. rank_lead is missing from the CREATE statement, so the ALTER must run before values
 * from getContentValue are written.
 */
package com.mirelor.user.db.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.mirelor.common.utils.StringUtils;

import org.json.JSONObject;

/**
 * 经验值
 *
 */
public class Experience {

    /**
     * Table name shared by getCreateSQL and addRankLeadColumnSql.
     */
    public static final String TABLE = "experience";
    private int exp1; //权益经验
    private int exp2; //积分经验
    private int level;  //等级
    private long ranking1;  // 全国排名
    private long ranking2; //全国排名（积分）
    private double rankLead;    // 领先百分比
    private int sum;    //总经验
    private String list;    //经验列表

    /**
     * Carried through the cursor and ContentValues paths but not through fromJSON, so a JSON-built
     * instance has a null sn until setSn is called.
     */
    private String sn;

    /**
     * Reads the cursor's current row, so the caller must position it first. A column for which
     * getColumnIndex returns -1 is skipped and its field keeps 0 or null, so rows from a table
     * without rank_lead still load.
     */
    public static Experience fromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }else{
            Experience experience = new Experience();
            int index = cursor.getColumnIndex("sum");
            if (index > -1) {
                experience.setSum(cursor.getInt(index));
            }
            index = cursor.getColumnIndex("level");
            if (index > -1) {
                experience.setLevel(cursor.getInt(index));
            }
            index = cursor.getColumnIndex("exp_1");
            if (index > -1) {
                experience.setExp_1(cursor.getInt(index));
            }
            index = cursor.getColumnIndex("exp_2");
            if (index > -1) {
                experience.setExp_2(cursor.getInt(index));
            }
            index = cursor.getColumnIndex("ranking_1");
            if (index > -1) {
                experience.setRanking_1(cursor.getLong(index));
            }
            index = cursor.getColumnIndex("ranking_2");
            if (index > -1) {
                experience.setRanking_2(cursor.getLong(index));
            }
            index = cursor.getColumnIndex("rank_lead");
            if (index > -1) {
                experience.setRank_lead(cursor.getDouble(index));
            }
            index = cursor.getColumnIndex("list");
            if (index > -1) {
                experience.setList(cursor.getString(index));
            }
            index = cursor.getColumnIndex("sn");
            if (index > -1) {
                experience.setSn(cursor.getString(index));
            }
            return experience;
        }
    }

    public static Experience fromJSON(JSONObject json) {

        if(json == null)
            return null;
        Experience experience = new Experience();
        // optInt and optLong give 0 for a missing or non-numeric key, but optDouble gives NaN, so
        // a response without rank_lead yields a rank lead of NaN rather than 0.
        int sum = json.optInt("sum");
        int level = json.optInt("level");
        int exp1 = json.optInt("exp_1");
        int exp2 = json.optInt("exp_2");
        long ranking1 = json.optLong("ranking_1");
        long ranking2 = json.optLong("ranking_2");
        double rankLead = json.optDouble("rank_lead");
        String list = json.optString("list");
        experience.setSum(sum);
        experience.setLevel(level);
        experience.setExp_1(exp1);
        experience.setExp_2(exp2);
        experience.setRanking_1(ranking1);
        experience.setRanking_2(ranking2);
        experience.setRank_lead(rankLead);
        experience.setList(list);
        return experience;

    }

    /**
     * A null argument returns an empty ContentValues, never null. The numeric columns, rank_lead
     * included, are always put. list and sn are put only when StringUtils.isEmpty returns false,
     * so an update from an instance lacking them leaves those stored columns as they were.
     */
    public static ContentValues getContentValue(Experience experience) {

        ContentValues values = new ContentValues();

        if(experience == null) {
            return values;
        }

        values.put("sum", experience.getSum());
        values.put("level", experience.getLevel());
        values.put("exp_1", experience.getExp_1());
        values.put("exp_2", experience.getExp_2());
        values.put("ranking_1", experience.getRanking_1());
        values.put("ranking_2", experience.getRanking_2());
        values.put("rank_lead", experience.getRank_lead());
        if (!StringUtils.isEmpty(experience.getList())) {
            values.put("list", experience.getList());
        }
        if (!StringUtils.isEmpty(experience.getSn())) {
            values.put("sn", experience.getSn());
        }
        return values;
    }

    /**
     * Declares eight columns with no key or constraint. rank_lead is left out and is added only by
     * addRankLeadColumnSql, which must run on the table before rank_lead can be inserted or read.
     */
    public static String getCreateSQL() {

        StringBuffer buffer = new StringBuffer();
        buffer.append("CREATE TABLE ").append(TABLE).append(" (");
        buffer.append("sn").append(" TEXT,");
        buffer.append("sum").append(" INTEGER,");
        buffer.append("level").append(" INTEGER,");
        buffer.append("exp_1").append(" INTEGER,");
        buffer.append("exp_2").append(" INTEGER,");
        // LONG is not one of SQLite's type keywords, but SQLite accepts it and gives the column
        // numeric affinity; fromCursor reads these columns with getLong.
        buffer.append("ranking_1").append(" LONG,");
        buffer.append("ranking_2").append(" LONG,");
        buffer.append("list").append(" TEXT)");

        return buffer.toString();
    }

    public int getExp_1() {
        return exp1;
    }

    public void setExp_1(int exp_1) {
        this.exp1 = exp_1;
    }

    public int getExp_2() {
        return exp2;
    }

    public void setExp_2(int exp_2) {
        this.exp2 = exp_2;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getRanking_1() {
        return ranking1;
    }

    public void setRanking_1(long ranking_1) {
        this.ranking1 = ranking_1;
    }

    public long getRanking_2() {
        return ranking2;
    }

    public void setRanking_2(long ranking_2) {
        this.ranking2 = ranking_2;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public double getRank_lead() {
        return rankLead;
    }

    public void setRank_lead(double rank_lead) {
        this.rankLead = rank_lead;
    }

    /**
     * Upgrade statement for tables built by getCreateSQL. SQLite rejects adding a column that
     * already exists, so this must run only once per table.
     */
    public static String addRankLeadColumnSql(){
        return "ALTER TABLE "+TABLE+" ADD rank_lead DOUBLE;";
    }
}
