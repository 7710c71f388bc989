/*
 * Runnable that puts a gesture-password view group back to its input state. When run, it sets the
 * status text to the input prompt and empties the entered codes. It then redraws the line
 * background with a null point array and the stored point, and resets the item views to normal.
 */
package com.mirelor.doctor.account.main.views;

import android.graphics.Point;

/**
 *
 * 延迟任务类，当时间到了后，进行真正的手势密码的隐藏，重新绘制密码，执行此操作
 */
class GesturePassResetTask implements Runnable {
    final GesturePassViewGroup viewGroup;
    final Point point;
    final GesturePassViewGroup group;

    GesturePassResetTask(GesturePassViewGroup viewGroup, Point point, GesturePassViewGroup group) {
        this.viewGroup = viewGroup;
        this.point = point;
        this.group = group;
    }

    @Override
    public void run() {
        viewGroup.statusText.setText(GesturePassCallBack.GesturePasswordStateCode.PASSWORD_INPUTPASSWORD.getString());
        // The list is emptied first, so the line background on the next line receives an empty
        // code list along with the current error flag.
        viewGroup.passwordCodes.clear();
        viewGroup.lineBackground.setPasswordPointArrAndLastPoint(null, point, viewGroup.passwordCodes, viewGroup.hasError);
        // The loop count comes from viewGroup.itemRects, but the views are read from group at
        // child index i + 2. The first two children of group are therefore skipped, and group
        // needs itemRects.size() item views after them.
        for (int i = 0; i < viewGroup.itemRects.size(); i++) {
            ((GesturePassItemView) group.getChildAt(i + 2)).setState(GesturePassItemView.PassWordItemStateEnum.PASSWORD_ITEM_STATE_NORMAL);
        }
    }
}
