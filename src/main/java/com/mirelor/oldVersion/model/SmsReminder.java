/*
 * Holds one sms_remind row, a contact name and a phone number, filled from a database cursor by
 * getValuesFromCursor after the base class reads its own columns.
 */
package com.mirelor.oldVersion.model;

import android.database.Cursor;

/**
 * 短信提醒
 */
public class SmsReminder extends BaseModelData {

   /** 表名称 */
   public static final String TABLE = "sms_remind";

   private String name;                                // sms_remind.sms_reminder_name
   private String phone;                               // sms_remind.sms_reminder_number
   private boolean notifyEnable = false;               // sms_remind.sms_reminder_allow -- 暂不使用
   
   /**
    * 姓名
    */
   public String getName() {
      return name;
   }

   /**
    * 电话
    */
   public String getPhone() {
      return phone;
   }


   /**
    * 提醒是否可用
    */
   public boolean isNotifyEnable() {
      return notifyEnable;
   }

   /**
    * 从Cursor读取字段值
    * 
    * @param cursor 数据源
    */
   @Override
   public void getValuesFromCursor(Cursor cursor) {
      super.getValuesFromCursor(cursor);

      int index = -1;

      // set name
      index = cursor.getColumnIndex("sms_reminder_name");
      // Name and phone are copied as strings only when their columns are present; an absent column
      // leaves the field as it was, null on a new object.
      if (index > -1) {
         this.name = cursor.getString(index);
      }

      // set phone
      index = cursor.getColumnIndex("sms_reminder_number");
      if (index > -1) {
         this.phone = cursor.getString(index);
      }

	   // notifyEnable -- 暂不使用
	   index = cursor.getColumnIndex("sms_reminder_allow");
	   if (index > -1) {
	   }
   }

}
