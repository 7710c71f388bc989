/*
 * Holds one notice entry read from the notice data: isItemA picks the layout when type is 1, and
 * hasAction tells whether act holds a non-empty click action.
 */
package com.mirelor.board.main.views;

import com.mirelor.common.utils.StringUtils;

/**
 * 一条公告：类型（1 为带标题的图文行，其它为整幅图片）、图片地址、文字和点击动作
 */
class BoardItem {

    private int type;
    private String pic;
    private String txt;
    private String act;

    boolean isItemA() {
        return type == 1;
    }

    String getPic() {
        return pic;
    }

    String getTxt() {
        return txt;
    }

    String getAct() {
        return act;
    }

    boolean hasAction() {
        return !StringUtils.isEmpty(act);
    }
}
