/*
 * Pairs a name with a selected flag. Both are set in the constructor and can be changed later, the
 * flag through setIsSelected rather than setSelected.
 */
package com.mirelor.data.db.bean;

/**
 * 某个可选择的项目
 */
public class SelectableItem {
    private String name;
    private boolean selected;

    public SelectableItem(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }

    public void setName(String name) {
        this.name = name;
    }
}
