/*
 * Holds a url with an integer deleted flag and an optional local path, and turns the url and flag
 * into a JSONObject.
 */
package com.mirelor.data.db.bean;

import com.mirelor.common.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlRecord {
    private String path;
    private String url;
    private int deleted;

    public UrlRecord(){
    }

    public UrlRecord(String url, int deleted) {
        this.url = url;
        this.deleted = deleted;
    }

    public UrlRecord(String path, String url, int deleted) {
        this.path = path;
        this.url = url;
        this.deleted = deleted;
    }

    public int getDeleted() {
        return deleted;
    }

    /**
     * Only deleted and url go into the JSON, and path is left out. On JSONException the error is
     * logged and null is returned, so callers must handle null.
     */
    public JSONObject getJsonStr(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deleted",deleted);
            jsonObject.put("url",url);
        } catch (JSONException e) {
            Logger.printThrowable(e);
            jsonObject = null;
        }
        return jsonObject;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
