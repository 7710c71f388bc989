/*
 * Schedules and cancels exact RTC_WAKEUP broadcasts to ReminderReceive through AlarmManager. The
 * request-code methods keep changing one shared Intent, so an action or extra set by one call
 * stays for the next, while setAlarm(ModelReminder) builds a fresh Intent and stores it back in
 * that field. A cancel only hits an alarm when its action and request code match the ones used to
 * set it, since PendingIntent matching ignores extras.
 */
package com.mirelor.reminder.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.mirelor.common.utils.DateUtils;
import com.mirelor.foodsport.db.model.TimePoint;
import com.mirelor.reminder.db.bean.ModelDrugPlan;
import com.mirelor.reminder.db.bean.ModelMonitorPlan;
import com.mirelor.reminder.db.bean.ModelReminder;
import com.mirelor.reminder.db.bean.ReminderType;

/**
 * 
 * 提醒闹钟的设置与取消
 */
public class ReminderAlarm {

	private Context context;
	
	private Intent intent;
	
	private AlarmManager alarmManager;
	
	private long alarmTime;
	
	// 请求码
	private int requestCode;
	
	// Context
	public ReminderAlarm(Context context) {
		super();
		this.context = context;
		alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		intent = new Intent(context, ReminderReceive.class);
	}
	
	/**
	 * 关闭闹铃
	 */
	public void cancelAlarm() {
		// The requestCode field defaults to 0, the code setAlarm(ModelReminder) uses with this
		// same action.
		intent.setAction("com.mirelor.reminder.broadcast");
		PendingIntent sender = PendingIntent.getBroadcast(context, requestCode,
				intent,PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(sender);
	}
	
	// 使用请求码取消闹铃
	public void cancelAlarm(int requestCode) {
		Log.e(getClass().getName(), "取消闹铃");
		// Must pick the same action setAlarm(long, int) used for this code, or the pending intent
		// will not match.
		if (requestCode == AlarmCode.MONITOR_ALARM_CODE.getId()) {
			intent.setAction("com.mirelor.reminder.after.meal");
		} else if (requestCode == AlarmCode.LAUNCH_ALARM_CODE.getId()) {
			intent.setAction("com.mirelor.reminder.launch");
		} else {
			intent.setAction("com.mirelor.reminder.broadcast");
		}
		PendingIntent sender = PendingIntent.getBroadcast(context, requestCode,
				intent,PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(sender);
	}
	
	/**
	 * 开启闹铃
	 */
	public void enableAlarm(ModelReminder reminder) {
		Log.e("REMIND_TEMP_TAG", "34");
		setAlarm(reminder);
	}

	// 使用请求码设置闹钟
	public void setAlarm(long alarmTime, int requestCode) {
		// Only the monitor and launch codes set an action and type; any other code keeps those
		// already on the shared intent.
		if (requestCode == AlarmCode.MONITOR_ALARM_CODE.getId()) {
			intent.setAction("com.mirelor.reminder.after.meal");
			intent.putExtra("type", ReminderType.After_Meal.getTypeId());
		} else if (requestCode == AlarmCode.LAUNCH_ALARM_CODE.getId()) {
			intent.setAction("com.mirelor.reminder.launch");
			intent.putExtra("type", ReminderType.Launch.getTypeId());
		}
		intent.putExtra("repeated",1 );
		Log.d(getClass().getName(), "--设置闹钟-" + alarmTime);
		PendingIntent sender = PendingIntent.getBroadcast(context,
				requestCode, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		// From KitKat set() may be deferred, so setExact keeps the exact time. RTC_WAKEUP wakes
		// the device.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, sender);
		}else{
			alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, sender);
		}
	}

	/**
	 * 设置闹铃
	 */
	public void setAlarm(ModelReminder reminder) {
		// A negative repeated value leaves this at Long.MAX_VALUE.
		long alarmTime = Long.MAX_VALUE;
		
		long currentTime = System.currentTimeMillis();
		
		long weekTime =  DateUtils.getThisWeekStartTime();
		if(reminder!=null){
			if (reminder.getRepeated() > 0) {
				for (int i = 0; i < 7; i++) {
					// repeated is a weekday bitmask, bit i meaning day i from this week's start.
					// Example: repeated 5 sets bits 0 and 2, so at 08:30 the candidates are days 0
					// and 2 at 08:30, each moved on a week if already past, and the earlier one
					// wins.
					if (((reminder.getRepeated() >> i) & 1) > 0) {
						// The this.alarmTime field holds each candidate; the local alarmTime keeps
						// the smallest.
						this.alarmTime = i * 24 * 60 * 60 * 1000L + weekTime + reminder.getHour()
								* 60 * 60 * 1000L + reminder.getMinute() * 60
								* 1000L;
						// 不晚于当前时间则推迟7天
						if (this.alarmTime <= currentTime) {
							this.alarmTime += 7 * 24 * 60 * 60 * 1000L;
						}

						// 取最近的一次闹铃
						if (this.alarmTime < alarmTime) {
							alarmTime = this.alarmTime;
						}
					}
				}
				
			} else if (reminder.getRepeated() == 0) {
				// With repeated 0 the alarm fires once: today at the set time, or tomorrow if that
				// time has passed.
				alarmTime = DateUtils.getTodayStartTime() + reminder.getHour()
						* 60 * 60 * 1000L + reminder.getMinute() * 60 * 1000L;
				if (alarmTime <= currentTime) {
					alarmTime += 24 * 60 * 60 * 1000L;
				}
			}
			
			intent = new Intent(context,ReminderReceive.class);
			intent.putExtra("uid", reminder.getUid());
			intent.putExtra("did", reminder.getDid());
			intent.putExtra("type", reminder.getType().getTypeId());
			intent.putExtra("repeated", reminder.getRepeated());
			
			// Only monitor reminders carry a time point, read by casting to ModelMonitorPlan.
			if(reminder.getType().getTypeId() == ReminderType.Monitor.getTypeId()){
				TimePoint tp = ((ModelMonitorPlan)reminder).getTimePoint();
				intent.putExtra("timePoint", tp.getPointId());
			}
			intent.setAction("com.mirelor.reminder.broadcast");
			Log.d(getClass().getName(), "--设置闹钟-" + reminder.getHour()
					+ "---" + reminder.getMinute() + "--");
			// Every reminder uses request code 0 and this action, so each call replaces the alarm
			// set by the one before.
			PendingIntent sender = PendingIntent.getBroadcast(context, 0,
					intent, PendingIntent.FLAG_CANCEL_CURRENT);
			alarmManager.cancel(sender);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
				alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, sender);
			}else{
				alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, sender);
			}
		}
	}
	
	public void setDelayedAlarm(long triggerTime,int requestCode,ModelDrugPlan model,String text){
		intent.setAction("com.mirelor.reminder.delayed.alarm");
		// Plan, repeat flag and text go both as plain extras and inside a Bundle under "bundle".
		intent.putExtra("drugPlan", model);
		intent.putExtra("repeated", 1);
		intent.putExtra("text", text);
		Bundle bundle = new Bundle();
		bundle.putParcelable("drugPlan", model);
		bundle.putInt("repeated", 1);
		bundle.putString("text", text);
		intent.putExtra("bundle", bundle);
		Log.e(getClass().getName(), (System.currentTimeMillis()-triggerTime)  + "--设置闹钟-");
		// FLAG_UPDATE_CURRENT keeps any pending intent for this action and code and swaps in the
		// new extras.
		PendingIntent sender = PendingIntent.getBroadcast(context, requestCode,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, sender);
		}else{
			alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, sender);
		}
	}
	
}
