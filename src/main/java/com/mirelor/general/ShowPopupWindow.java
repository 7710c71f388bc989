/*
 * Wraps a PopupWindow that shows a content view beside an anchor view, either at a given gravity
 * and offset or on a chosen side. The constructor builds a focusable window sized to its content
 * that an outside touch closes. showPopup works out screen coordinates from the anchor's position
 * and the content's measured size. Once showPopup has run, clicking the content closes the popup,
 * and every dismissal is passed on to an optional DismissListener.
 */
package com.mirelor.general;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * 展示PopupWindow
 *
 */

public class ShowPopupWindow {
    /**popup窗口*/
    PopupWindow popupWindow;
    private Direction direction;
    private View anchorView;
    private View contentView;
    DismissListener onDismissListener;
    public enum Direction{
        /**向上*/
        UP,
        /**向下*/
        DOWN,
        /**向左*/
        LEFT,
        /**向右*/
        RIGHT
    }

    public ShowPopupWindow(View anchorView,View contentView,Direction direction){
        this.anchorView=anchorView;
        this.contentView=contentView;
        this.direction=direction;

        popupWindow=new PopupWindow(contentView,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background is what lets outside touches close the window on older Android
        // releases.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new ShowPopupDismissListener(this));
    }

    /**
     * 隐藏
     */
    public void dissPop(){
        popupWindow.dismiss();
    }

    /**
     * 设置PopupWindow消失事件
     * @param onDismissListener 消失事件监听器
     */
    public void setOnPopupWindowDismiss(DismissListener onDismissListener){
        this.onDismissListener=onDismissListener;
    }

    /**
     * 显示窗口
     * @param location  位置{@link android.view.Gravity}
     * @param x         位置x
     * @param y         位置y
     */
    public void showAtLocation(int location, int x,int y){
        popupWindow.showAtLocation(anchorView, location,x,y);
    }

    /**
     * 指定方向显示窗口
     */
    public void showPopup(){
        // 设置菜单显示的位置，并显示
        int[] location = new int[2];
        // Screen position of the anchor's top-left corner; gravity 0 below makes x and y offsets
        // from the screen's top left.
        anchorView.getLocationOnScreen(location);

        // Set on each call, so clicking the content closes the popup only after showPopup has run,
        // not after showAtLocation.
        contentView.setOnClickListener(new ShowPopupClickListener(this));

        View contentView = popupWindow.getContentView();
        //计算View的宽高
        contentView.measure(0,0);
        int height = contentView.getMeasuredHeight();

        switch (direction){
            case DOWN:
                // Uses the platform's default drop-down placement, below the anchor and aligned
                // with its left edge.
                popupWindow.showAsDropDown(anchorView);
                break;
            case RIGHT:
                // Example: an anchor at x=100 with width 50 puts the popup's left edge at 150, its
                // top level with the anchor's top.
                popupWindow.showAtLocation(anchorView, 0, location[0] + anchorView.getWidth(), location[1]);
                break;
            case LEFT:
                // Shifts left by the content's measured width so its right edge meets the anchor's
                // left edge; a 120-wide popup beside an anchor at x=300 starts at 180.
                popupWindow.showAtLocation(anchorView, 0, location[0] - contentView.getMeasuredWidth(), location[1]);
                break;
            case UP:
                // Puts the popup's bottom at the anchor's top: an anchor at y=500 with a 200-tall
                // popup gives y=300.
                popupWindow.showAtLocation(anchorView, 0, location[0], location[1] - height);
                break;
        }
    }

    public interface DismissListener{
        void onDismiss();
    }
}
