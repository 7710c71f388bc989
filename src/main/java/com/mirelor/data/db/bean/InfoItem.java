/*
 * Plain mutable holder for a title, a content text, an info text and an integer tag. It is built
 * empty or all at once, and read or changed through getters and setters with no checks.
 */
package com.mirelor.data.db.bean;

public class InfoItem {
    private String title;
    private String content;
    private String info;
    private int tag;

    public InfoItem() {
    }

    /**
     * Stores the arguments as given, so null strings stay null.
     */
    public InfoItem(String title, String content, String info, int tag) {
        this.title = title;
        this.content = content;
        this.info = info;
        this.tag = tag;
    }

    public String getContent() {
        return content;
    }

    public String getInfo() {
        return info;
    }

    public int getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
