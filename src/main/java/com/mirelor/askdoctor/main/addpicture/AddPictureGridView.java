/*
 * A GridView that lays out every row instead of scrolling, so it fits inside a scroll container.
 * It lets a listener decide how touches that land outside any item are handled. Without a
 * listener, touch handling is the stock GridView's.
 */
package com.mirelor.askdoctor.main.addpicture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 自定义的GridView，使得高度能够适应ScrollView，并可以监听TouchEvent
 *
 *
 */
public class AddPictureGridView extends GridView {
    public AddPictureGridView(Context context) {
        super(context);
    }

    public AddPictureGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddPictureGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //以AT_MOST方式测量最大高度，使GridView全部展开
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //为了支持原有功能，判断是否有实现开发者的监听 
        if (touchInvalidListener == null)
            return super.onTouchEvent(ev);

        // A disabled view still consumes the touch if it is clickable or long-clickable, as the
        // stock View does.
        if (!isEnabled() ) {
            return (isClickable() || isLongClickable());
        }
        //得到落点位置
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        if (position == INVALID_POSITION) {
            //如果落点位置不可用，则将事件处理交给开发者 
            super.onTouchEvent(ev);//仍然交给gridview第一次处理，保证其他功能可用
            // The listener's return value decides whether the event is consumed; it receives only
            // the masked action, not the coordinates.
            return touchInvalidListener.onTouchInvalidPosition(ev.getActionMasked());
        } else {
            //如果落点可用，则让事件由系统处理即可 
            return super.onTouchEvent(ev);
        }
    }

    private OnTouchInvalidPositionListener touchInvalidListener;


    public void setOnTouchInvalidPositionListener(
            OnTouchInvalidPositionListener listener) {
		/*
		* 设置监听，参数为开发者定义的监听接口 
		*/
        touchInvalidListener = listener;
    }

    public interface OnTouchInvalidPositionListener {
		/*
		 * 一个用于开发者处理GridView非法位置触屏事件的接口
		 */

        boolean onTouchInvalidPosition(int action);
    }
}
