/*
 * Pairs each gesture outcome with the string resource shown for it. Also declares the callback the
 * gesture view group calls when a touch ends, passing the outcome and the entered circle codes.
 */
package com.mirelor.doctor.account.main.views;

import com.mirelor.doctor.R;

import java.util.ArrayList;

public interface GesturePassCallBack {
	
	/**
	 * 手势密码状态
	 */
	public enum GesturePasswordStateCode {
		PASSWORD_INPUTPASSWORD(R.string.input_password),
		PASSWORD_UNLOCK_SUCCESSFULLY(R.string.gesture_unlockSuccessfully),
		PASSWORD_UNLOCK_ERROR(R.string.gesture_unlockError),
		PASSWORD_GESTURE_SHORT(R.string.gesture_short),
		PASSWORD_GESTURE_VERIFY(R.string.gesture_verify),
		PASSWORD_GESTURE_DISACCORDED(R.string.gesture_disaccorded),
		PASSWORD_GESTURE_SETSUCCESS(R.string.gesture_setsuccess),
		PASSWORD_GESTURE_FORGET(R.string.gesture_forget),
		/**
		 * The group uses this string as a format, filled with the number of tries left.
		 */
		PASSWORD_ERROR_LEFT_TIMES(R.string.doctor_account_gesture_guide_error_left_times),
		;
		
		private int resString;						// 字符串资源文件
		GesturePasswordStateCode(int resString){
			this.resString = resString;
		}
		
		public int getString(){
			return this.resString;
		}
	}
	
	public void gestureTouchEnd(GesturePasswordStateCode stateCode, ArrayList<String> passwordCodes); 
}
