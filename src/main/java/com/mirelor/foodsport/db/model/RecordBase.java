/*
 * Holds the columns that meal and exercise records share (row id, name, mark, source and modify
 * time) and moves them between a database Cursor and ContentValues. Reading goes through
 * getValuesFromCursor, either the static form that fills a given record or the instance form; both
 * copy only the columns the cursor has, so a partial projection leaves the other fields untouched.
 * Writing goes through getValues, which needs the source to be set first. getDataFromDefault and
 * getDefaultTableName return null here, and subclasses can override them.
 */
package com.mirelor.foodsport.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.mirelor.common.database.model.ModelDataBase;

public class RecordBase implements Cloneable {
    public float score;
    /**数据的ID */
    private long id=0 ;
    /**数据名称 */
    private String name;
    /**数据修改时间(用来最终判断是否在服务中有过启用)*/
    private long modifyTime;
    /**是否用来，显示到客户端（用来获取默认的营养值）*/

    private int mark;

    /**
     * 记录来源（本地默认，服务器获取）
     */
    private FromType from;

    /**
     * Each column is looked up by name and skipped when getColumnIndex reports it absent, so a
     * query that selects only some columns still works.
     */
    public static void getValuesFromCursor(RecordBase r, Cursor cursor) {
        int idIndex = cursor.getColumnIndex("_id");
        if(idIndex > -1) {
            r.setId(cursor.getInt(idIndex));
        }

        int nameIndex = cursor.getColumnIndex("name");
        if(nameIndex > -1) {
            r.setName(cursor.getString(nameIndex));
        }

        int markIndex = cursor.getColumnIndex("mark");
        if(markIndex > -1) {
            r.setMark(cursor.getInt(markIndex));
        }

        int fromIndex = cursor.getColumnIndex("from_type");

        if(fromIndex > -1) {
            // An unknown stored id such as 7 becomes FromType.Max, not null.
            r.setFrom(FromType.getTypeByTypeId(cursor.getInt(fromIndex)));
        }

        int modifyTimeIndex = cursor.getColumnIndex("modifyTime");
        if(modifyTimeIndex >= 0) {
            r.setModifyTime(cursor.getLong(modifyTimeIndex));
        }
    }

    /**构造函数*/
    public RecordBase(){

    }



    /**
     * super.clone copies every field; from is an enum constant, so sharing the same reference
     * between the copies is harmless.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        RecordBase baseRecord = (RecordBase) super.clone();
        baseRecord.setFrom(getFrom());
        return baseRecord;
    }

    /**
     * 从指定Cursor中创建对象
     * @param cursor  游标
     */
    public void getValuesFromCursor(Cursor cursor){
        // Same column-by-column copy as the static form, applied to this record.
        int idIndex = cursor.getColumnIndex("_id");
        if(idIndex > -1) {
            setId(cursor.getInt(idIndex));
        }

        int nameIndex = cursor.getColumnIndex("name");
        if(nameIndex > -1) {
            setName(cursor.getString(nameIndex));
        }

        int markIndex = cursor.getColumnIndex("mark");
        if(markIndex > -1) {
            setMark(cursor.getInt(markIndex));
        }

        int fromIndex = cursor.getColumnIndex("from_type");

        if(fromIndex > -1) {
            setFrom(FromType.getTypeByTypeId(cursor.getInt(fromIndex)));
        }

        int modifyTimeIndex = cursor.getColumnIndex("modifyTime");
        if(modifyTimeIndex >= 0) {
            setModifyTime(cursor.getLong(modifyTimeIndex));
        }
    }



    /**
     * 获取默认数据
     * @return
     */
    public ModelDataBase getDataFromDefault(){
        return null;
    }

    /**
     * 获取默认表名称
     * @return
     */
    public String getDefaultTableName() {
        return  null;
    }

    /**
     * 获取来源
     * @return
     */
    public FromType getFrom() {
        return from;
    }

    public long getId() {
        return id;
    }

    /**
     * 获取数值
     * @return
     */
    public int getMark() {
        return mark;
    }

    /**
     * 获取最后一次修改时间
     * @return
     */
    public long getModifyTime() {
        return modifyTime;
    }

    /**
     * 获取名称
     * @return
     */
    public String getName() {
        return name;
    }



    /**
     * 获取对应参数
     * @return
     */
    public ContentValues getValues(){
        ContentValues cv=new ContentValues();

        // An id of 0 or less leaves _id out, so an insert lets the database assign the row id.
        if(this.id>0){
            cv.put("_id", this.id);
        }
        if(name != null){
            cv.put("name", this.name);
        }
        cv.put("mark", this.mark);
        // from must be set through setFrom or a cursor with from_type beforehand; while it is
        // still null this line throws NullPointerException.
        cv.put("from_type", this.from.getTypeId());
        cv.put("modifyTime", this.modifyTime);
        return cv;
    }



    /**
     * 标记最近修改
     */
    public void markModify() {
        // Stores seconds since the epoch, not milliseconds, so compare it only with values in the
        // same unit.
        modifyTime = System.currentTimeMillis()/1000;
    }

    /**
     * 设置来源
     * @param from
     */
    public void setFrom(FromType from) {
        this.from = from;
    }

    /**
     * 设置ID
     * @param id
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * 设置使用的数值
     * @param mark
     */
    public void setMark(int mark) {
        this.mark = mark;
    }

    /**
     * 设置修改时间
     * @param modifyTime
     */
    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    /**
     * 设置名称
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }
}
