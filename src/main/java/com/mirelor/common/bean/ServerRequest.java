/*
 * Bundles what a file request needs: the app context, the target URL, form parameters and a list
 * of local file paths. One constructor fills the path list from a single path, and the other
 * copies the paths from a given list.
 */
package com.mirelor.common.bean;

import com.mirelor.app.AppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServerRequest {
    private AppContext appContext;
    private String url;
    private Map<String, String> params;
    private List<String> filePaths = new ArrayList<String>();

    public ServerRequest(AppContext appContext, String url, Map<String, String> params, String filePath) {
        this.appContext = appContext;
        this.url = url;
        this.params = params;
        // The path is added even when it is null, which leaves a one-element list.
        this.filePaths.add(filePath);
    }

    public ServerRequest(AppContext appContext, String url, Map<String, String> params, List<String> filePaths) {
        this.appContext = appContext;
        this.url = url;
        this.params = params;
        this.filePaths.clear();
        // Copies the elements, so later changes to the caller's list do not show here. A null list
        // throws.
        this.filePaths.addAll(filePaths);
    }

    public AppContext getAppContext() {
        return appContext;
    }

    public List<String> getFilePaths() {
        // Returns the internal list itself, so changes made through it affect this request.
        return filePaths;
    }


    public Map<String, String> getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }
}
