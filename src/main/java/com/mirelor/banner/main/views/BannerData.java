/*
 * Immutable value read from one banner JSON object, with getters only.
 */
package com.mirelor.banner.main.views;

import org.json.JSONObject;

/**
 * 一个 banner：编号、图片地址、点击动作和显示时段（毫秒）
 */
class BannerData {

    private int _id;
    private String _imageURL;
    private String _action;
    private long _start;
    private long _end;

    /** 从 JSON {"id","img","act","start","end"} 构造；没有图片地址时返回 null */
    static BannerData fromJSON(JSONObject json) {
        String image = json.optString("img", null);
        // An empty "img" is treated the same as a missing one.
        if (image == null || image.length() == 0) {
            return null;
        }
        BannerData data = new BannerData();
        data._id = json.optInt("id");
        data._imageURL = image;
        data._action = json.optString("act", null);
        // A missing start becomes 0.
        data._start = json.optLong("start");
        // A missing end becomes Long.MAX_VALUE, so the banner's time window never closes.
        data._end = json.optLong("end", Long.MAX_VALUE);
        return data;
    }

    int get_id() {
        return _id;
    }

    String get_imageURL() {
        return _imageURL;
    }

    String get_action() {
        return _action;
    }

    long get_start() {
        return _start;
    }

    long get_end() {
        return _end;
    }
}
