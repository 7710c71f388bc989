/*
 * Holds one page of articles from the server: the main list, an optional carousel list, and
 * whether more pages follow. fromObject fills a new page from a response object, parsing each JSON
 * array string through TreasureBean.fromJSONArray.
 */
package com.mirelor.treasure.db.bean;

import com.mirelor.common.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 文章分页对象
 */
public class TreasureBeanPage {
    private ArrayList<TreasureBean> beanList;
    private ArrayList<TreasureBean> carouselList;
    private boolean more;

    /**
     * carouselList is not created here; it stays null unless a response carries a non-empty
     * "carousel".
     */
    public TreasureBeanPage() {
        beanList = new ArrayList<TreasureBean>();
        more = false;
    }

    public static TreasureBeanPage fromObject(JSONObject obj) {
        TreasureBeanPage page = new TreasureBeanPage();
        // Only "more" equal to 1 means another page exists; a missing key reads as 0.
        page.setMore(obj.optInt("more") == 1);
        String list = obj.optString("list");
        String data = obj.optString("d");
        if (!StringUtils.isEmpty(list)) {
            page.setBeanArrayList(TreasureBean.fromJSONArray(list));
        }
        // When both "list" and "d" are non-empty, the articles from "d" replace those from "list".
        if (!StringUtils.isEmpty(data)) {
            page.setBeanArrayList(TreasureBean.fromJSONArray(data));
        }

        String carousel = obj.optString("carousel");
        if (!StringUtils.isEmpty(carousel)) {
            page.setCarouselArrayList(TreasureBean.fromJSONArray(carousel));
        }
        return page;
    }

    public ArrayList<TreasureBean> getBeanArrayList() {
        return beanList;
    }

    public ArrayList<TreasureBean> getCarouselArrayList() {
        return carouselList;
    }

    public boolean isMore() {
        return more;
    }

    public void setBeanArrayList(ArrayList<TreasureBean> beans) {
        beanList = beans;
    }

    public void setCarouselArrayList(ArrayList<TreasureBean> beans) {
        carouselList = beans;
    }

    public void setMore(boolean more) {
        this.more = more;
    }
}
