/*
 * Plain holder for one billboard tab: a tag, a string resource id for its title and the fragment
 * class to show. Nothing checks the values, so unset fields stay null or 0.
 */
package com.mirelor.foodsport.main.utilClass;

/**
 * One tab of the walking billboard: its tag, title and fragment class.
 */
public class BillboardTab {
    private String tag;
    private int title_id;
    private Class<?> fragment;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getTitle_id() {
        return title_id;
    }

    public void setTitle_id(int title_id) {
        this.title_id = title_id;
    }

    public Class<?> getFragment() {
        return fragment;
    }

    public void setFragment(Class<?> fragment) {
        this.fragment = fragment;
    }
}
