/*
 * Gesture lock screen that lays out a white line background, a status text and nine circle views,
 * and handles every touch itself. A press starts a fresh gesture, each move selects any unselected
 * circle under the finger, and lifting the finger checks the pattern. In unlock style the pattern
 * is compared to the saved password with counted tries; in set style it is entered and then
 * confirmed. Results go to the callback and the status text, and the line background is refreshed
 * after every event. Child order matters: background at index 0, text at 1, circles at 2 to 10.
 */
package com.mirelor.doctor.account.main.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.doctor.account.main.views.GesturePassCallBack.GesturePasswordStateCode;
import com.mirelor.doctor.account.main.views.GesturePassItemView.PassWordItemStateEnum;

import java.util.ArrayList;

/**
 * 手势密码View
 */
public class GesturePassViewGroup extends ViewGroup {
	/**
	 * 手势View显示的样式
	 */
	public enum GesturePassViewStyle {
		/**手势密码开锁*/ GESTURE_UNLOCK,
		/**手势密码设置*/ GESTURE_SETPASSWORD
	}
	
	private static int Screen_Width;
	private static int Screen_Height;
	
	// 当前的Activity
	private Context context;

	// 返回执行的数据。
	private GesturePassCallBack callBack;

	// 手势密码滑动区域位置序列
	ArrayList<Rect> itemRects = new ArrayList<Rect>(); 		
	// 点中的点坐标x,y集合
	private ArrayList<Point> points = new ArrayList<Point>();
	// 点中的顺序
	ArrayList<String> passwordCodes = new ArrayList<String>();
	// 当前选择过的密码项
	private ArrayList<GesturePassItemView> selectedItems = new ArrayList<GesturePassItemView>();

	/**
	 * Used only in set style: 1 is the first entry and 2 is the confirmation.
	 */
	private int step = 1; // 当前步骤。
	private final int initialStep = 1;// 初始值
	private int minLength = 4; // 最小长度。
	/**
	 * Saved with a timestamp after each failed unlock. The constructor restores it if that save is
	 * less than a minute old.
	 */
	private int remainingTries = 5; // 剩余验证次数。

	// 手势密码界面背景。
	GesturePassLineBGView lineBackground;
	// 手势密码的提示文字
	TextView statusText;
	// 是否发生错误
	boolean hasError;
	// 当前显示状态值。
	private String stateStr;
	
	private GesturePassViewStyle style;						// 手势密码样式。
	private ArrayList<String> savedPassword;				// 已保存的密码
	private Handler handler = new Handler();				// 复位任务的Handler
	private GesturePassResetTask resetTask;					// 最近一次手势的复位任务
	

	/********************************* 构造函数 *********************************/
	
	public GesturePassViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public GesturePassViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 手势锁的公共ViewGroup
	 */
	public GesturePassViewGroup(Context context, GesturePassViewStyle style, ArrayList<String> savedPassword) {
		super(context);
		this.style = style;
		this.savedPassword = savedPassword;
		this.context = context;
		
		// 设置Gesture Pass 在屏幕上的显示高宽度
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		
		// 初始状态
		lineBackground = new GesturePassLineBGView(context);
		lineBackground.setBackgroundColor(Color.WHITE);
		addView(lineBackground);
		statusText = new TextView(context);
		statusText.setBackgroundColor(Color.TRANSPARENT);
		statusText.setMaxLines(1);
		statusText.setText(GesturePasswordStateCode.PASSWORD_INPUTPASSWORD.getString());
		statusText.setGravity(Gravity.CENTER);
		addView(statusText);

		// Numbers 1001 to 1009 become the password codes. Index i here matches itemRects entry i
		// and child i + 2.
		for (int i = 0; i < 9; i++) {
			GesturePassItemView itemView = new GesturePassItemView(context);
			itemView.state = PassWordItemStateEnum.PASSWORD_ITEM_STATE_NORMAL;
			itemView.setBackgroundColor(Color.TRANSPARENT);
			itemView.number = (1001 + i);
			addView(itemView);
		}
		// 获取手势密码保存的信息。
		String gesturConfig = AppSettings.getInstance(getContext()).getGesturConfig(
				((AppContext)getContext().getApplicationContext()).getActiveUser().getSn() );
		// The stored value has the form millis,tries. Any other shape, or a save a minute old or
		// more, leaves the count at 5.
		if(!TextUtils.isEmpty(gesturConfig)) {
			String[] status = gesturConfig.split(",");
			if(status.length == 2) {
				long time = Long.parseLong(status[0]);
				long curr = System.currentTimeMillis();
				// 在一分钟内
				if(curr - time < 60 * 1000)  {
					remainingTries = Integer.parseInt(status[1]);
				}
			}
		}
	}
	/********************************* 触碰函数 *********************************/
	
	/**
	 * 判断当前 点是否在区域内
	 * 
	 * @param rect 矩形框
	 * @param p点
	 * @return 存在 true 不存在 false
	 */
	private boolean isInsideItem(Rect rect, Point p) {
		// Tests against the circle inscribed from the rect's top-left corner, with half the
		// shorter side as radius. For a 100x100 rect at (0, 0), a point at (90, 50) is inside, but
		// (100, 50) lies on the edge and is not.
		int width = rect.right - rect.left;
		int height = rect.bottom - rect.top;

		// 每个区域的大小
		int radius = width < height ? width / 2 : height / 2;
		// 区域的圆心圆心坐标
		Point center = new Point(rect.left + radius, rect.top + radius);

		// 圆心到横坐标的距离
		int unsignX = Math.abs(p.x - center.x);
		// 圆心到纵坐标的距离
		int unsignY = Math.abs(p.y - center.y);

		// 到圆心的距离
		double hypotenuse = Math.sqrt(Math.pow(unsignX, 2)
				+ Math.pow(unsignY, 2));

		if (hypotenuse < radius) {
			return true;
		}

		return false;
	}
	/**
	 * 比较密码是否输入一致
	 * @param pass1
	 * @param pass2
	 */
	private boolean isSamePassword(ArrayList<String> pass1, ArrayList<String> pass2) {
		boolean status = false;
		// Order matters: the same codes in a different order do not match, and two empty lists do
		// match.
		if (pass1.size() == pass2.size()) {
			for (int i = 0; i < pass1.size(); i++) {
				if (!pass1.get(i).equals(pass2.get(i))) {
					return status;
				}
			}
			status = true;
		}
		return status;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Taking every event here keeps touches away from the children, so onTouchEvent alone
		// tracks the gesture.
		return true;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int currentStep = 0;
		Screen_Width = getWidth();
		Screen_Height = getHeight();
		
		int childCount = getChildCount();
		// View 父容器。
		if (currentStep < childCount) {
			View targetView = getChildAt(currentStep);
			targetView.layout(0, 0, Screen_Width, Screen_Height);
			currentStep++;
		}
		// TextView 提示的文字标签
		if (currentStep < childCount) {
			// h / 142 is integer division; for a height of 1280 it is 9, so the text spans 171 to
			// 225. Taller screens use a thinner band that ends at 22 units and is raised by 15 dp.
			View targetView = getChildAt(currentStep);
			int h = Screen_Height;
			int w = Screen_Width;
			if(Screen_Height > 1500) {
				targetView.layout(0, (int) (h / 142 * 21 - NetworkUtils.dip2px(context, 15)),w,  h / 142 * (21 + 1));
			} else {
				targetView.layout(0, h / 142 * 19, w, h / 142 * (19 + 6));
			}
			currentStep++;
		}

		// 当前覆盖的区块大小
		int blockWidth = Screen_Width * 15 / 71;
		// 半径
		int blockRadius = blockWidth / 2;
		// 两旁的空余空间
		int blockStart = (Screen_Width - (blockWidth * 4)) / 2;
		// y轴开始的位置。
		int blockYStart = (int) (statusText.getBottom() + NetworkUtils.dip2px(context, 15));
		
		// Each block is 15/71 of the width, and blocks sit half a block apart, so three blocks and
		// two gaps equal four blocks. For a width of 1080, blocks are 228 wide at x = 84, 426 and
		// 768. Rows start 15 dp below the text view, whose bottom was set just above.
		itemRects.clear();
		for (int i = 0; i < 9; i++) {
			if (currentStep < childCount) {
				View targetView = getChildAt(currentStep);
				
				// 行标和列标
				int row = i / 3;
				int c = i % 3;
				int bY = blockYStart + (blockWidth + blockRadius) * row;
				int bX = blockStart + (blockWidth + blockRadius) * c;
				Rect itemRect = new Rect(bX, bY, bX + blockWidth, bY + blockWidth);
				targetView.layout(itemRect.left, itemRect.top, itemRect.right, itemRect.bottom);
				itemRects.add(itemRect);
				currentStep++;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		Point lastPoint = new Point(x, y);
		
		GesturePasswordStateCode stateCode = GesturePasswordStateCode.PASSWORD_UNLOCK_SUCCESSFULLY;
		switch (action) {
			case MotionEvent.ACTION_DOWN:{
				// A new gesture starts from empty lists; a reset still pending from the last gesture
				// runs now, so its circles can be taken again and it clears nothing of this one.
				if (resetTask != null) {
					handler.removeCallbacks(resetTask);
					resetTask.run();
				}
				passwordCodes.clear();
				points.clear();
				selectedItems.clear();
				hasError = false;
				break;
			}
			case MotionEvent.ACTION_MOVE: { // 手指移动的时候
				for (int i = 0; i < itemRects.size(); i++) {
					Rect rect = itemRects.get(i);
					if (isInsideItem(rect, lastPoint)) {
						GesturePassItemView image = (GesturePassItemView) getChildAt(i + 2);
						// Only normal circles are taken, so each circle enters the code list at
						// most once per gesture. A press alone selects nothing; only movement
						// does.
						if (image.state == PassWordItemStateEnum.PASSWORD_ITEM_STATE_NORMAL) {
							image.setState(PassWordItemStateEnum.PASSWORD_ITEM_STATE_SELECT);
							selectedItems.add(image);
							points.add(image.getCenter());
							passwordCodes.add(image.number + "");
						}
					}
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				// Nothing happens on release if no circle was touched or no callback is set.
				if (passwordCodes.size() > 0) {
					if (callBack != null) {
						// 手势解锁下的状态治疗
						if (style == GesturePassViewStyle.GESTURE_UNLOCK) {
							if(savedPassword != null) {
								if(isSamePassword(savedPassword, passwordCodes)) {
									stateCode = GesturePasswordStateCode.PASSWORD_UNLOCK_SUCCESSFULLY;
								} else {
									stateCode = GesturePasswordStateCode.PASSWORD_ERROR_LEFT_TIMES;
									for (int i = 0; i < selectedItems.size(); i++) {
										GesturePassItemView image = selectedItems.get(i);
										image.setState(PassWordItemStateEnum.PASSWORD_ITEM_STATE_ERROR);
										hasError = true;
									}
									// Saved under the active user, so a newly built view keeps the
									// count for one minute.
									remainingTries--;
									
									// 保存手势密码配置信息。
									AppSettings.getInstance(getContext()).setGesturConfig( 
											((AppContext)getContext().getApplicationContext()).getActiveUser().getSn(), 
											System.currentTimeMillis() + "," + remainingTries);
								}
							}
						} 
						// 设置密码状态下的值。
						else if (style == GesturePassViewStyle.GESTURE_SETPASSWORD) {
							if(step == initialStep) {
								if (passwordCodes.size() < minLength) {
									stateCode = GesturePasswordStateCode.PASSWORD_GESTURE_SHORT;
									for (int i = 0; i < selectedItems.size(); i++) {
										GesturePassItemView image = selectedItems.get(i);
										image.setState(PassWordItemStateEnum.PASSWORD_ITEM_STATE_ERROR);
										hasError = true;
									}
								} else {
									// A copy is needed because passwordCodes is cleared at the end
									// of this release.
									savedPassword = (ArrayList<String>)passwordCodes.clone();
									stateCode = GesturePasswordStateCode.PASSWORD_GESTURE_VERIFY;
									
									step = 2;
								}
							} else {
								if(isSamePassword(savedPassword, passwordCodes)) {
									stateCode = GesturePasswordStateCode.PASSWORD_GESTURE_SETSUCCESS;
									
									// After a confirmed set, later gestures are checked as unlocks
									// against the new password.
									style = GesturePassViewStyle.GESTURE_UNLOCK;
								} 
								// 判断是否提供出错
								else {
									stateCode = GesturePasswordStateCode.PASSWORD_GESTURE_DISACCORDED;
									
									// A mismatch goes back to the first entry. The earlier pattern
									// stays in savedPassword until the next first entry replaces
									// it.
									step = initialStep;
									for (int i = 0; i < selectedItems.size(); i++) {
										GesturePassItemView image = selectedItems.get(i);
										image.setState(PassWordItemStateEnum.PASSWORD_ITEM_STATE_ERROR);
										hasError = true;
									}
								}
							}
						}
						// Set before the background refresh below, which skips copying the codes
						// while the state is VERIFY.
						lineBackground.setStateCode(stateCode);
						
						// On a wrong unlock the callback fires only when no tries remain, and the
						// text is formatted with the count either way. The callback receives the
						// live list, which is cleared right after, so a receiver must copy
						// anything it keeps.
						if (stateCode == GesturePasswordStateCode.PASSWORD_ERROR_LEFT_TIMES) {
							if(remainingTries == 0) {
								// 传入密码回调。
								callBack.gestureTouchEnd(stateCode, passwordCodes);
							}
							statusText.setText(getResources().getString(stateCode.getString(), remainingTries));
						} else {
							// 传入密码回调。
							callBack.gestureTouchEnd(stateCode, passwordCodes);
							// 修改显示的文字信息。
							statusText.setText(stateCode.getString());
						}
						// Cleared after the callback returns, so the thumbnail empties unless the
						// state is VERIFY; the reset task runs after 1 s or at the next touch down.
						passwordCodes.clear();
						resetTask = new GesturePassResetTask(this, null,this);
						handler.postDelayed(resetTask, 
								(long) (1.0f * 1000));
					}
					// Removes the trailing line to the finger once the gesture ends.
					lastPoint = null;
				}
			}
		}

		// 刷新显示当前的坐标信息。
		lineBackground.setPasswordPointArrAndLastPoint(points, lastPoint,passwordCodes, hasError);
		// Returning true keeps this view receiving the move and release events of the gesture.
		return true;
	}
	
	/********************************* Setter *********************************/

	/**
	 * 设置手势结束的回调。
	 * @param callBack  当前的回调。
	 */
	public void setCallBackInterface(GesturePassCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * 设置当前显示的状态值
	 * @param stateStr 设置内容
	 */
	public void setStateStr(String stateStr) {
		this.stateStr = stateStr;
		statusText.setText(stateStr);
	}

}
