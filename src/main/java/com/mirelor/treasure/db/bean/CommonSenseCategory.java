/*
 * Holds one category of the common-sense section and builds lists of them from a JSON array.
 * fromJSONArray walks the array and creates a fresh object for each element. It copies only the
 * keys that are present, through the setters, and collects the results. The server key "cat_type"
 * is stored in the type field, which is read back through get_type.
 */
package com.mirelor.treasure.db.bean;

import com.mirelor.common.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常识典的分类信息对象
 */
public class CommonSenseCategory {
    /**
     * 分类图片地址
     */
    private String book;
    /**
     * 分类描述
     */
    private String desc;
    /**
     * 分类ID
     */
    private String id;
    /**
     * 分类名称
     */
    private String name;
    /**
     * 分类缩略图
     */
    private String thumb;
    /**
     * 分类类型
     */
    private String type;

    public CommonSenseCategory() {
    }

    public CommonSenseCategory(String book, String desc, String id, String name, String thumb, String type) {
        this.book = book;
        this.desc = desc;
        this.id = id;
        this.name = name;
        this.thumb = thumb;
        this.type = type;
    }

    /**
     * Returns null for a null array; otherwise the list can be shorter than the array. An element
     * that is not a JSON object makes getJSONObject throw JSONException, which is logged, and that
     * element is left out. A key absent from an object leaves its field null. Example:
     * [{"id":"3","name":"A"}, 5] yields one category with id "3" and name "A", its other four
     * fields null, and the 5 is skipped.
     */
    public static ArrayList<CommonSenseCategory> fromJSONArray(JSONArray array) {
        if (array != null) {
            ArrayList<CommonSenseCategory> categories = new ArrayList<CommonSenseCategory>();
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject object = array.getJSONObject(i);
                    CommonSenseCategory category = new CommonSenseCategory();
                    if (object.has("name")) {
                        category.setName(object.optString("name"));
                    }
                    if (object.has("book")) {
                        category.setBook(object.optString("book"));
                    }
                    if (object.has("id")) {
                        category.setId(object.optString("id"));
                    }
                    // The server names this key "cat_type", not "type"; it still goes into the
                    // type field.
                    if (object.has("cat_type")) {
                        category.set_type(object.optString("cat_type"));
                    }
                    if (object.has("desc")) {
                        category.setDesc(object.optString("desc"));
                    }
                    if (object.has("thumb")) {
                        category.setThumb(object.optString("thumb"));
                    }
                    // Added only after every lookup for this element succeeded, so a failed
                    // element never leaves a half-filled entry in the list.
                    categories.add(category);
                } catch (JSONException e) {
                    Logger.printThrowable(e);
                }
            }
            return categories;
        } else {
            return null;
        }
    }

    public String getBook() {
        return book;
    }

    public String getDesc() {
        return desc;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public String get_type() {
        return type;
    }

    public void setBook(String book) {
        this.book = book;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void set_type(String type) {
        this.type = type;
    }
}
