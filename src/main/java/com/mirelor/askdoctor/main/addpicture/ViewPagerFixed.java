/*
 * A ViewPager that catches an IllegalArgumentException thrown by the stock touch handling. It logs
 * the exception and reports the event as not handled instead of letting it propagate.
 */
package com.mirelor.askdoctor.main.addpicture;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.mirelor.common.logger.Logger;

public class ViewPagerFixed extends ViewPager {

	public ViewPagerFixed(Context context) {
		super(context);
	}

	public ViewPagerFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		try{
			return super.onInterceptTouchEvent(arg0);
		}catch(IllegalArgumentException e){
			Logger.printThrowable(e);
			// Returning false lets the touch go on to the child instead of being intercepted.
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try{
			return super.onTouchEvent(ev);
		}catch(IllegalArgumentException e){
			Logger.printThrowable(e);
			return false;
		}
	}

}
