/*
 * Stores and reads per-user local data through a content provider: user accounts, profile info,
 * safety-alert settings, experience values, third-party login records, glyco notes, cached
 * pictures and usage-behavior records. It also derives a basal metabolic rate and daily intake
 * figures from profile values. Callers get the one shared instance from getInstance, which keeps
 * the first non-null Context passed to it. Most add methods look a row up by its key and then
 * either update it or insert a new one. Switching accounts clears the actived flag on every user
 * row, sets it on one SN, and pushes the result into AppContext. The behavior methods read the
 * active user's SN from AppContext, and updateUserBehavior closes the record that
 * insertUserBehavior opened through keys saved in AppSettings, so an insert must come before the
 * matching update.
 */
package com.mirelor.user.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.push.PushReceiver;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.user.db.bean.Experience;
import com.mirelor.user.db.bean.GlycoBeanInfo;
import com.mirelor.user.db.bean.PicBeanInfo;
import com.mirelor.user.db.bean.SafeInfo;
import com.mirelor.user.db.bean.ThirdLoginInfoBean;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserBehavior;
import com.mirelor.user.db.bean.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用户数据库操作管理类。
 */
public class UserDataManager {

    /** 获取数据库实例对象。
     * @param context 上下文对象。
     * @return 数据库实例对象。
     */
    public static UserDataManager getInstance(Context context) {
        // Double-checked locking: the unlocked test skips the monitor once the instance exists.
        // The second test inside the lock stops two threads that both saw null from building two
        // instances, and it relies on sSingleton being volatile.
        if (sSingleton == null) {
            synchronized (UserDataManager.class) {
                if (sSingleton == null) {
                    // A null context leaves the singleton unset, so a first call with null returns
                    // null and a later call with a real context can still create it. Once the
                    // instance exists, every later context, null or not, is ignored.
                    if(context != null){
                        sSingleton = new UserDataManager(context);
                    }
                }
            }
        }
        return sSingleton;
    }
    
    /**
     * 添加数据库
     * @param sn 设备
     * @param glyco 数据实体
     */
    public void addGlycoInfo(String sn,GlycoBeanInfo glyco){
    	// Upsert keyed on did: an existing row with the same did is rewritten through updateGloy,
    	// otherwise the bean's values go in as a new row.
    	if(glyco == null)return;
    	GlycoBeanInfo info = queryGlycoBysn(glyco.getDid(),sn);
    	if(info != null){
    		updateGloy(glyco);
    	}else{
    		context.getContentResolver().insert(UserDbContract.GlycoInfoContract.AUTHORITY_URI, glyco.getValues());
        }
    }
    
    /**
     * 添加网络图片数据库
     * @param pic 数据实体
     */
    public void addPicInfo(PicBeanInfo pic){
    	// Rows without a did are never stored. A did that is already present makes the call a
    	// no-op rather than an update, so changed fields of an existing picture must go through
    	// updatePicInfo.
    	if(pic == null)return;
    	if(StringUtils.isEmpty(pic.getDid()))return;
    	if(queryPicInfoByDid(pic.getDid()) != null)return;
    	context.getContentResolver().insert(UserDbContract.PicInfoContract.AUTHORITY_URI, pic.getValues());
    }
    
    /**
     * 添加极端安全模式
     * @param safeInfo 极端安全模式配置
     */
    public void addSafeInfo(SafeInfo safeInfo){
    	if(safeInfo == null)return;
    	if(StringUtils.isEmpty(safeInfo.getSn()))return;
    	
    	// Upsert keyed on SN; updateSafeInfo rewrites every row with that SN using the bean's full
    	// ContentValues.
    	if(getSafeInfoBySn(safeInfo.getSn()) != null){
    		updateSafeInfo(safeInfo);
    	} else {
    		// ContentUris.parseId reads the row id from the last path segment of the returned uri
    		// and throws when that segment is not a number; that exception is caught and logged.
    		Uri uri = context.getContentResolver().insert(UserDbContract.SafeInfoContract.AUTHORITY_URI, safeInfo.getContentValues());
    		if(uri != null){
    			try {
    				ContentUris.parseId(uri);
    			} catch (Exception e) {
    				Logger.printThrowable(e);
    			}
    		}
    	}
    }
    
    /**
     * 添加第三方登录信息
     * @param thirdLoginInfoBean 登录信息
     */
    public void addThirdLoginInfo(ThirdLoginInfoBean thirdLoginInfoBean){
    	if(thirdLoginInfoBean == null)return;
    	if(StringUtils.isEmpty(thirdLoginInfoBean.getOpenid()))return;
    	
    	// The third-party login cache is keyed on openid: an empty openid is ignored, an existing
    	// openid is updated in place, and a new one is inserted.
    	if(queryThirdLoginInfo(thirdLoginInfoBean.getOpenid()) != null){
    		updateThirdLoginInfo(thirdLoginInfoBean);
    	} else {
    		context.getContentResolver().insert(UserDbContract.ThirdLoginInfoContract.AUTHORITY_URI, thirdLoginInfoBean.getValues());
    	}
    }

	/**
	 * 添加用户记录。
	 * @param user 用户记录。
	 * @return 添加用户的ID。
	 */
	public long addUser(User user) {
		// Only unsaved users, those with id 0, are inserted. A null user, a nonzero id, a null
		// result uri or a non-numeric last uri segment all yield 0, so callers should treat 0 as
		// no usable row id.
		if (user == null || user.getId() != 0) return 0;

		long userId = 0;
		Uri uri = context.getContentResolver().insert(
				  UserDbContract.UserContract.AUTHORITY_URI, user.getValues());
		if(uri != null) {
			try {
				userId = ContentUris.parseId(uri);			
			} catch(Exception e){
				Logger.printThrowable(e);
			}
		}
		return userId;
	}
	
	/**
	 * 添加用户天赋值记录
	 * @param experience 用户的天赋值信息。
	 */
	public void addUserExperience(Experience experience) {
		if (experience == null) return;
		if (StringUtils.isEmpty(experience.getSn()))return;
		
		// Upsert keyed on SN; both the insert and the update path build their values with the
		// static Experience.getContentValue.
		if (queryUserExperienceBySn(experience.getSn()) != null) {
			updateUserExperience(experience);
		} else {
			context.getContentResolver().insert(UserDbContract.UserExperienceContract.AUTHORITY_URI, Experience.getContentValue(experience));
		}
	}

	/**
	 * 添加用户信息。
	 */
	public void addUserInfo(UserInfo userInfo) {
		if (userInfo == null) return;
		if (StringUtils.isEmpty(userInfo.getSn())) return;
		// Upsert keyed on SN. Taking the update path lets updateUserInfo compare the old and new
		// birth, complication and dmType and broadcast the changes; a first insert sends no
		// broadcast.
		if (getUserInfoBySn(userInfo.getSn()) != null) {
			updateUserInfo(userInfo);
		} else {
			context.getContentResolver().insert(
					UserDbContract.UserInfoContract.AUTHORITY_URI,
					userInfo.getContentValues());
		}
	}

	/**
	 * 根据userSN 删除用户备注数据
	 * @param sn 用户sn
	 * @return 是否删除了数据
	 */
	public boolean deleteClycoBySN(String sn) {
		boolean bool = false;
		if (sn != null) {
			// Removes every glyco row for the SN. A null SN deletes nothing, and the result is
			// true only when the provider reports at least one deleted row.
			StringBuilder where = new StringBuilder();
			where.append("SN").append("= ?");
			String[] selectionArgs = { sn };
			int s = context.getContentResolver().delete(UserDbContract.GlycoInfoContract.AUTHORITY_URI, where.toString(), selectionArgs);
			if(s > 0){
				bool = true;
			}
		}
		return bool;
	}

	/**
	 * 根据数据的ID和uerSN 删除用户的备注数据
	 * @param userSN 用户sn
	 * @param glyco 要删除的数据
	 * @return 是否删除了数据
	 */
	public boolean deleteClycoInfo(String userSN,GlycoBeanInfo glyco){
		boolean bool = false;
		// Deletes only the row that matches both the note's did and the userSN parameter; the SN
		// comes from the parameter, not from the bean.
		if (glyco != null) {
			StringBuilder where = new StringBuilder();
			where.append("did").append("= ? and ");
			where.append("SN").append("= ? ");
			String[] selectionArgs = { glyco.getDid(),userSN };
			Log.d("==========", glyco.getDid() + "=====" + glyco.getSn());
			int s = context.getContentResolver().delete(UserDbContract.GlycoInfoContract.AUTHORITY_URI, where.toString(), selectionArgs);
			if(s > 0){
				bool = true;
			}
		}
		return bool;
	}
	
	/**
	 * 删除该时间之前的记录
	 * @param beforeTime 要删除的时间
	 * @return 删除的记录数量
	 */
	public int deleteDeprecatedUserBehaviors(long beforeTime){
		// The cutoff is appended to the clause as a number literal. For beforeTime 1000 the clause
		// reads "modifyTime <1000", which removes rows modified strictly before it. The method
		// returns the provider's deleted-row count.
		StringBuilder where = new StringBuilder();
		where.append("modifyTime").append(" <").append(beforeTime);
		return context.getContentResolver().delete(UserDbContract.UserBehaviorContract.AUTHORITY_URI, where.toString(), null);
	}

	/**
	 * Deletes the picture's rows by did, then its local file. The file is removed whenever
	 * localPath names an existing regular file, even if no row matched, and the return value
	 * reflects only the row deletion.
	 */
	public boolean deletePicInfo(PicBeanInfo pic){
		boolean result = false;
		if (pic != null) {
			StringBuilder where = new StringBuilder();
			where.append(
					"did")
					.append(" = ?");
			String[] selectionArgs = { pic.getDid() };
			int s = context.getContentResolver().delete(
					UserDbContract.PicInfoContract.AUTHORITY_URI,
					where.toString(), selectionArgs);
			
			File file = TextUtils.isEmpty(pic.getLocalPath()) ? null : new File(pic.getLocalPath());
			if(file != null && file.isFile() && file.exists()){
				file.delete();
			}
			
			if(s > 0){
				result = true;
			}
		}
		return result;
	}
	/**
	 * 根据用户删除图片信息
	 * @param f 用户
	 * @return 成功失败
	 */
	public boolean deletePicInfoByUser(ModelFriend f){
		boolean result = false;
		if(f != null && !TextUtils.isEmpty(f.getDid())){
			// The friend's did is used as the SN of the picture rows, so every picture stored
			// under that SN is affected.
			String sn = f.getDid();
			// Local files are removed first, using the rows that still exist, because the row
			// delete below leaves no record of their paths.
			ArrayList<PicBeanInfo> pics = queryPicBySn(sn);
			if(pics != null){
				for(PicBeanInfo pic : pics){
					if(pic != null && !TextUtils.isEmpty(pic.getLocalPath())){
						File file = new File(pic.getLocalPath());
						if(file != null){
							if (file.isFile() && file.exists()) {
								file.delete();
							}
						}
					}
				}
			}
			
			StringBuilder where = new StringBuilder();
			where.append(
					"SN")
					.append(" = ?");
			String[] selectionArgs = { sn };
			int s = context.getContentResolver().delete(
					UserDbContract.PicInfoContract.AUTHORITY_URI,
					where.toString(), selectionArgs);
			if(s > 0){
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * 根据用户sn，删除用户信息。
	 * @param sn 用户sn。
	 * @return true 成功，false：失败
	 */
	public boolean deleteUserBySn(String sn) {
		// Deletes user rows by SN; an empty or null SN returns false without touching the
		// provider.
		if (StringUtils.isEmpty(sn)) return false;
		boolean bool = false;
		StringBuilder where = new StringBuilder();
		where.append("sn").append(" = ?");
		String[] selectionArgs = { sn };
		int s = this.context.getContentResolver().delete(UserDbContract.UserContract.AUTHORITY_URI, where.toString(), selectionArgs);
		if(s > 0){
			bool = true;
		}
		return bool;
	}
	
	
	/**
	 * 生成一条临时用户，直接插入临时用户数据库并返回。
	 * @param deviceSn 用户sn。
	 * @return 插入当前表的数据id。
	 */
	public long genTempUser(String deviceSn) {
		long userId = 0;
		// At most one temp user is reused: if any row has temp = 1, its id is returned and
		// deviceSn is ignored.
		User user = getTempUser();
		if(user == null) {
			user = User.newInstance();
			user.setName(deviceSn);
			user.setSn(deviceSn);	
			user.setTemp(true);
			user.setActived(true);			
			// The access token is the literal prefix "TEMP:" followed by the device SN, for
			// example "TEMP:ABC123" for SN "ABC123".
			user.setAccessToken("TEMP:" + deviceSn);
			
			// addUser returns 0 when the insert yields no usable row id, so genTempUser returns 0
			// in that case too.
			userId = addUser(user);
		} else {
			userId = user.getId();
		}
		return userId;
	}

	/** 获取处于激活状态且非临时帐号。
	 * @return 用户记录。
	 */
	public User getActiveUserNotTemp() {
		Cursor cursor = null;
		StringBuilder whereActive = new StringBuilder();
		// An active user qualifies only if it is also non-temp and has migrate = 1. No order is
		// given, so when several rows match, the first row the provider returns is used.
		whereActive.append("actived").append(" = 1 AND ");
		whereActive.append("temp").append(" = 0 AND ");
		whereActive.append("migrate").append(" = 1");
		
		try {
			cursor =  this.context.getContentResolver().query(
					UserDbContract.UserContract.AUTHORITY_URI, null,whereActive.toString(), null, null);
			// moveToNext on a fresh cursor moves to the first row, and false means no match, which
			// gives null. Exceptions are logged and also give null, and the finally block closes
			// the cursor on every path.
			if(cursor != null && cursor.moveToNext()) {
				return User.getFromCusor(cursor);
			}
			return null;
		} catch(Exception e) {
			Logger.printThrowable(e);
			return null;
		} finally {
			if(cursor!=null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	/** 查询正在使用的用户。
	 * @return 正在使用的用户对象。
	 */
	public User getActivedUser(){
	    Cursor cursor = null;
        StringBuilder whereActive = new StringBuilder();
        // Any row with actived = 1 counts, temp users included. switchActivedUser clears every
        // flag before setting the flag on rows with the chosen SN.
        whereActive.append("actived").append(" = 1");
        
        try {
            cursor =  this.context.getContentResolver().query(
                    UserDbContract.UserContract.AUTHORITY_URI, null,whereActive.toString(), null, null);
            if(cursor != null && cursor.moveToNext()) {
                return User.getFromCusor(cursor);
            }
            return null;
        } catch(Exception e) {
            Logger.printThrowable(e);
            return null;
        } finally {
            if(cursor!=null && !cursor.isClosed()) {
                cursor.close();
            }
        }
	}
	
	/**
	 * 获取所有非正被使用的非临时用户。
	 * @return 用户集合。
	 */
	public List<User> getAllNotActiveUser() {
        Cursor cursor = null;
        // Excludes temp, deleted and active users and orders the rest by logintime, newest first.
        // Rows that User.getFromCusor turns into null are skipped.
        List<User> listUsers = new ArrayList<User>();
        
        StringBuilder where = new StringBuilder();
        where.append("temp").append(" =0 AND ");
        where.append("deleted").append(" =0 AND ");
        where.append("actived").append(" =0 ");
        
        StringBuilder orderBy = new StringBuilder();
        orderBy.append("logintime").append(" DESC ");
        try {
	        cursor =  context.getContentResolver().query(
					UserDbContract.UserContract.AUTHORITY_URI, null, where.toString(), null, orderBy.toString());
			
			while(cursor!=null && cursor.moveToNext() ) {
				User user = User.getFromCusor(cursor);
				if(user != null) {
					listUsers.add(user);
				}
			}
			return listUsers;
        } catch(Exception e) {
            Logger.printThrowable(e);
            // On any exception the method returns null instead of the partial list, so callers
            // must handle null as well as an empty list.
            return null;
        } finally {
            if(cursor!=null && !cursor.isClosed()) {
                cursor.close();
            }
        }
	}
	
	/**
	 * 获取所有非临时且不被删除的用户。
	 * @return 用户集合，出错时为null。
	 */
	public List<User> getAllUsers() {
        Cursor cursor = null;
        // Same filter as getAllNotActiveUser without the actived test and without ordering. The
        // active user is therefore included, and rows come in whatever order the provider returns.
        // Errors give null.
        List<User> listUsers = new ArrayList<User>();
        
        StringBuilder where = new StringBuilder();
        where.append("temp").append("=0 AND ");
        where.append("deleted").append("=0");
        
        try {
	        cursor =  context.getContentResolver().query(
					UserDbContract.UserContract.AUTHORITY_URI, null, where.toString(), null, null);
			
			while(cursor!=null && cursor.moveToNext() ) {
				User user = User.getFromCusor(cursor);
				if(user != null) {
					listUsers.add(user);
				}
			}
			return listUsers;
        } catch(Exception e) {
            Logger.printThrowable(e);
            return null;
        } finally {
            if(cursor!=null && !cursor.isClosed()) {
                cursor.close();
            }
        }
	}
	
	/**
	 * 获取用户的基础代谢值。
	 * @param age 年龄。
	 * @param sex 性别。
	 * @param height 身高。
	 * @param weight 体重。
	 * @return 基础代谢值。
	 */
	public float getBMR(int age,int sex,int height,int weight){
		float BMR = 0.0f;
		// Only sex 2 selects the first coefficient set. Every other value, including 0 or an
		// unknown code, falls to the second set.
		if(sex==2){
			// Example: age 30, height 170 and weight 70 give 655 + 672 + 289 − 141 = 1475.
			BMR = 655f+(9.6f*weight)+(1.7f*height)-(4.7f*age);
		}else{
			// The same inputs here give 66 + 959 + 850 − 204 = 1671. Height is taken as
			// centimetres and weight as kilograms, matching how getIntakeAndConsume divides height
			// by 100.
			BMR = 66f+(13.7f*weight)+(5f*height)-(6.8f*age);
		}
		return BMR;
	}
	
	/**
	 * 获取用户的基础代谢值。
	 * @param userInfo 用户信息。
	 * @return 基础代谢值。
	 */
	public float getBMR(UserInfo userInfo){
	    // A null profile falls back to UserInfo's default age, gender, height and weight
	    // constants.
	    if (userInfo == null) {
	        return getBMR(UserInfo.DEFAULT_AGE, UserInfo.DEFAULT_GENDER, UserInfo.DEFAULT_HEIGHT, UserInfo.DEFAULT_WEIGHT);            
	    }
	    
		// Age comes from the stored birth value through DateUtils.millis2Age.
		int age = DateUtils.millis2Age(userInfo.getBirth());
		int height = userInfo.getHeight();
		int weight = userInfo.getWeight();
		int sex = userInfo.getGender();
		
		return getBMR(age,sex,height,weight);
	}
	
	/**
	 * 获取摄入量和计算消耗数据。
	 * @param age 年龄
	 * @param height 身高
	 * @param weight 体重
	 * @param sex 性别
	 * @param sportType 锻炼方式。
	 * @return 摄入量和消耗数据。下标0为摄入量，1为消耗。
	 */
	public float[] getIntakeAndConsume(int age,int height,int weight,int sex,int sportType){
	    // 根据体重身高比（BMI）判断：偏瘦：低于18.5；正常：18.5-23.9；其余为偏胖。
	    // 每天每公斤体重摄入：偏瘦：25/35/40/45；正常：20/30/35/40；偏胖：15/25/30/35（依锻炼方式1/2/3/其他）
		// 锻炼方式：1：每天锻炼很少；2：每周锻炼3-5次；3：每周锻炼2次以上.
	    float hcount = 0.0f;    //每公斤体重摄入
	    
	    //BMI = 体重/(身高m)^2
	    float BMI = weight / ((height / 100f) * (height / 100f));	    
	    // Example: height 170 and weight 70 give a BMI of 70 / 2.89 ≈ 24.2, which is above 23.9,
	    // so the last branch runs. A BMI between 23.9 and 24.0 also lands there, because the
	    // middle band ends at 23.9 inclusive. Height 0 makes the BMI infinite, or NaN if weight is
	    // also 0; both fail the first two tests and reach the last branch.
	    if(BMI< 18.5 ){
	    	// In each band, a sportType outside 1 to 3, including 0, takes the highest
	    	// per-kilogram value.
	    	if(sportType==1){		// 1：每天锻炼很少
				hcount = 25f;
			}else if(sportType==2){	//2：每周锻炼3-5次
				hcount = 35f;
			}else if(sportType==3){  // 3：每周锻炼2次以上
				hcount = 40f;
			}else{
				hcount = 45f;
			}
	    }else if(BMI >= 18.5 && BMI <= 23.9){
	    	if(sportType==1){		// 1：每天锻炼很少
				hcount = 20f;
			}else if(sportType==2){	//2：每周锻炼3-5次
				hcount = 30f;
			}else if(sportType==3){  // 3：每周锻炼2次以上
				hcount = 35f;
			}else{
				hcount = 40f;
			}
	    }else{
	    	if(sportType==1){		// 1：每天锻炼很少
				hcount = 15f;
			}else if(sportType==2){	//2：每周锻炼3-5次
				hcount = 25f;
			}else if(sportType==3){  // 3：每周锻炼2次以上
				hcount = 30f;
			}else{
				hcount = 35f;
			}
	    }
	    // 标准体重(kg)=身高（m）* 身高（m） * 22（性别为1）/20（其他）
	    float cv = 0.0f;
	    // sex 1 uses factor 22 and every other value uses 20. getBMR singles out 2 instead, so sex
	    // 0 gets factor 20 here and the second BMR formula there. For height 170 and sex 1 the
	    // reference weight is 2.89 × 22 = 63.58.
	    if(sex==1){
	    	cv = height/100.0f * (height/100.0f) * 22;
	    }else{
	    	cv = height/100.0f * (height/100.0f) * 20;
	    }

        // 摄入
        float intake = hcount * cv;
        // 消耗
        float consume = intake - getBMR(age,sex,height,weight);
        
        // Continuing the example with age 30, sex 1 and sportType 2: intake = 25 × 63.58 = 1589.5
        // and consume = 1589.5 − 1671 = −81.5. Consume can therefore be negative. Index 0 holds
        // intake and index 1 holds consume.
        float[] intakeAndConsume = new float[2];
        intakeAndConsume[0] = intake;
        intakeAndConsume[1] = consume;
        
        return intakeAndConsume;
	}
	
	/**
	 * 获取摄入量和消耗量。
	 * @param userInfo 用户信息。
	 * @return 摄入量和消耗量。下标0为摄入，1为消耗。
	 */
	public float[] getIntakeAndConsume(UserInfo userInfo){
	    if (userInfo == null) {
	        // The argument order here is age, height, weight, gender, sport, which differs from
	        // getBMR's age, sex, height, weight; keep it that way when adding calls.
	        return getIntakeAndConsume(UserInfo.DEFAULT_AGE, UserInfo.DEFAULT_HEIGHT, UserInfo.DEFAULT_WEIGHT, UserInfo.DEFAULT_GENDER, UserInfo.DEFAULT_SPORT);
	    }
	    
		int age = DateUtils.millis2Age(userInfo.getBirth());
		int height = userInfo.getHeight();
		int weight =userInfo.getWeight();
		int sex = userInfo.getGender();
		int sportType = userInfo.getSport();
		
		return getIntakeAndConsume(age,height,weight,sex,sportType);
	}

	/** 获取最后添加的记录
	 * @return 行为记录数据
	 */
	public UserBehavior getLastBehavior() {
		Cursor cursor = null;
		try {
			cursor =  context.getContentResolver().query(
					UserDbContract.UserBehaviorContract.AUTHORITY_URI,
					null, null, null, "start_time DESC");
			// Returns only the newest row by start_time across all users, since this query has no
			// SN filter.
			if(cursor != null && cursor.moveToNext()) {
				return UserBehavior.fromCursor(cursor);
			}
			return null;
		} catch(Exception e) {
			Logger.printThrowable(e);
			return null;
		} finally {
			if(cursor!=null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}
	
	/** 获取指定sn的安全预警配置数据
	 * @param sn 设备sn
	 * @return 安全预警配置数据
	 */
	public SafeInfo getSafeInfoBySn(String sn){
		Cursor cursor = null;
		// An empty SN returns null before any query; a query error is logged and also gives null.
		if(StringUtils.isEmpty(sn))return null;
		StringBuilder where = new StringBuilder();
		where.append(SafeInfo.Columns.SN).append("=?");
		
		String[] selectionArgs = { sn };
		
		try{
			cursor = context.getContentResolver().query(UserDbContract.SafeInfoContract.AUTHORITY_URI, null, where.toString(), selectionArgs, null);
			if(cursor != null && cursor.moveToNext()) {
				return SafeInfo.fromCursor(cursor);
			}
		} catch(Exception e) {
			Logger.printThrowable(e);
		} finally {
			if(cursor!=null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return null;
	}
	
	/** 获取传入sn数据对应的用户数
	 * @param sn 设备sn
	 * @return 用户数据*/
	public User getUserBySn(String sn){
		// Only null is rejected here, so an empty SN still runs a query. The first matching row is
		// returned.
		if(sn == null)return null;
		Cursor cursor = null;
		StringBuilder where = new StringBuilder();
		String[] selectionArgs = { sn };
		where.append("sn").append(" = ?");
		try {
			cursor =  context.getContentResolver().query(
					UserDbContract.UserContract.AUTHORITY_URI,
					null, where.toString(), selectionArgs, null);
			
			if(cursor != null && cursor.moveToNext()) {
				return User.getFromCusor(cursor);
			}
			return null;
		} catch(Exception e) {
			Logger.printThrowable(e);
			return null;
		} finally {
			if(cursor!=null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}
	
	/** 获取临时用户。
	 * @return 临时用户记录。
	 */
	public User getTempUser() {
		Cursor cursor = null;
		StringBuilder whereTemp = new StringBuilder();
		// Any row with temp = 1 counts; genTempUser and switchToTempUser both rely on this first
		// match.
		whereTemp.append("temp").append(" = 1");
		
		try {
			cursor =  context.getContentResolver().query(
					UserDbContract.UserContract.AUTHORITY_URI,
					null,
					whereTemp.toString(), null, null);
			
			if(cursor != null && cursor.moveToNext()) {
				return User.getFromCusor(cursor);
			}
			return null;
		} catch(Exception e) {
			Logger.printThrowable(e);
			return null;
		} finally {
			if(cursor!=null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	
	/**
	 * 查询指定用户的信息。
	 * @param sn 用户的设备SN。
	 */
	public UserInfo getUserInfoBySn(String sn) {
		Cursor cursor = null;
		// An empty SN returns null. Otherwise the first row with that SN is read, and errors are
		// logged and give null.
		if(StringUtils.isEmpty(sn)) return null;
		StringBuilder where = new StringBuilder();
		where.append("sn").append("= ? ");
		
		String [] selectionArgs = {sn};
		
		try {
			cursor = context.getContentResolver().query(UserDbContract.UserInfoContract.AUTHORITY_URI, null, where.toString(), selectionArgs, null);
			if(cursor != null && cursor.moveToNext()) {
				return UserInfo.fromCursor(cursor);
			}
		} catch(Exception e) {
			Logger.printThrowable(e);
		} finally {
			if(cursor!=null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		
		return null;
	}
	
	/**
	 * Shared by the behavior methods. Each of them overwrites it on entry with the active user's
	 * SN from AppContext, so it holds the SN of the most recent call.
	 */
	private String currentSn;
    /**
     * Opens a behavior record for module modId under the active user by inserting a row with start
     * time now. It saves modId in AppSettings under the SN key and the new row id under the key SN
     * + modId, so updateUserBehavior can find and close the record. Returns the row id, or -1 when
     * the SN or modId is empty or no id comes back.
     */
    public long insertUserBehavior(String modId) {
        Log.e("UserBehavior", "insertUserBehavior = "+modId);
        currentSn = appContext.getActiveUser().getSn();
        long rowId = -1;
        // 不能传空的参数
        if(TextUtils.isEmpty(currentSn)){
            return rowId;
        }
        // 不能传空的参数
        if(TextUtils.isEmpty(modId)){
            return rowId;
        }
        UserBehavior userBehavior = new UserBehavior();
        userBehavior.setSn(currentSn);
        userBehavior.setbId(modId);
        userBehavior.setStartTime(System.currentTimeMillis());
        Uri uri = context.getContentResolver().insert(
                UserDbContract.UserBehaviorContract.AUTHORITY_URI, userBehavior.getValues());
        if(uri != null) {
            try {
                rowId = ContentUris.parseId(uri);
            } catch(Exception e){
                Logger.printThrowable(e);
            }
        }
        // For SN "S1" and modId "m2" the keys are "S1" → "m2" and "S1m2" → row id. Both keys are
        // written even when the insert gave no id, in which case -1 is stored and queryBehavior
        // later rejects it.
        AppSettings.getInstance(context).saveStringValue(currentSn, modId);
        AppSettings.getInstance(context).saveLongValue(currentSn+modId, rowId);
        return rowId;
    }
    
    /**
     * Keeps one record per user per day for behavior id "d6", whose start_time is that day's
     * midnight from DateUtils.getDateZero. Each call appends title_id to that record, or creates
     * the record when none exists. Returns the number of rows updated on the append path and the
     * new row id on the insert path.
     */
    public long updateTitleID(String title_id) {
        currentSn = appContext.getActiveUser().getSn();
        long rowId = 0;
        long startTime = DateUtils.getDateZero(System.currentTimeMillis()).getTime();
        StringBuffer where = new StringBuffer();
        where.append("sn").append(" = ?").append(" AND ");
        where.append("b_id").append(" = ? ").append(" AND ");
        where.append("start_time").append(" = ? ");
        // The start_time match is exact, so only rows written with today's midnight value, as the
        // insert branch below writes them, are found.
        String [] selectionArgs = { currentSn, "d6", String.valueOf(startTime)};
        Cursor cursor = context.getContentResolver().query(
                UserDbContract.UserBehaviorContract.AUTHORITY_URI, null, where.toString(), selectionArgs, null);
        if(cursor != null && cursor.moveToNext()){
            UserBehavior userBehavior  = new UserBehavior();
            userBehavior.getValuesFromCursor(cursor);
            // Example: a stored "t1" and title_id "t2" give "t1,t2". Values are always appended
            // and never deduplicated.
            userBehavior.setTitleID(userBehavior.getTitleID()+","+title_id);
            // The row is addressed by its _id, which is concatenated into the clause.
            rowId = context.getContentResolver().update(
                    UserDbContract.UserBehaviorContract.AUTHORITY_URI, userBehavior.getValues(), "_id = "+userBehavior.getId(), null);
        }else{
            UserBehavior userBehavior = new UserBehavior();
            userBehavior.setSn(currentSn);
            userBehavior.setbId("d6");
            userBehavior.setStartTime(startTime);
            userBehavior.setTitleID(title_id);
            Uri uri = context.getContentResolver().insert(
                    UserDbContract.UserBehaviorContract.AUTHORITY_URI, userBehavior.getValues());
            if(uri != null) {
                try {
                    rowId = ContentUris.parseId(uri);
                } catch(Exception e){
                    Logger.printThrowable(e);
                }
            }
        }
        if(cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return rowId;
    }
    
    /**
     * Closes the record opened by insertUserBehavior. With an empty modId, the module last saved
     * under the user's SN is used, and the row id is then read from the SN + modId key. Returns
     * the update count, the id of a newly inserted record, or -1 when no record is found.
     */
    public long updateUserBehavior(String modId) {
        Log.e("UserBehavior", "updateUserBehavior = "+modId);
        currentSn = appContext.getActiveUser().getSn();
        long rowId = -1;
        
        if(StringUtils.isEmpty(modId)){
            modId = AppSettings.getInstance(context).getStringValue(currentSn);
        }
        long lastId = AppSettings.getInstance(context).getLongValue(currentSn+modId);
        UserBehavior lastBehavior = queryBehavior(lastId);
        
        if(lastBehavior != null){
            lastBehavior.setEndTime(System.currentTimeMillis());
            Date startTime = DateUtils.getDateZero(lastBehavior.getStartTime());
            Date endTime = DateUtils.getDateZero(lastBehavior.getEndTime());
            // If start and end fall on the same calendar day, both truncated by getDateZero, the
            // end time is written to the existing row. Otherwise the session crossed midnight: a
            // fresh record for the same module is opened with start time now through
            // insertUserBehavior, which also saves both AppSettings keys again.
            if(startTime.getTime() == endTime.getTime()){
                rowId = context.getContentResolver().update(
                        UserDbContract.UserBehaviorContract.AUTHORITY_URI, lastBehavior.getValues(), "_id = "+lastId, null);
            }else{
                lastBehavior.setStartTime(0L);
                rowId = insertUserBehavior(lastBehavior.getbId());
            }
        }
        // The saved module id is cleared on every path, even when no record was found, so a later
        // call with an empty modId no longer resolves a module. On the cross-day path this runs
        // after insertUserBehavior saved modId, while the row-id key stays set.
        AppSettings.getInstance(context).saveStringValue(currentSn, "");
        return rowId;
    }
    
    /**
     * 根据id查询
     * @param id 记录id
     * @return 返回UserBehavior
     */
    public UserBehavior queryBehavior(long id){
        // Non-positive ids, such as the -1 saved after an insert with no id, return null without a
        // query.
        if(id <= 0){
            return null;
        }
        Cursor cursor = null;
        try{
            cursor = context.getContentResolver().query(
                    UserDbContract.UserBehaviorContract.AUTHORITY_URI, null, "_id = "+id, null, null);
            if(cursor != null && cursor.moveToNext()){
                return UserBehavior.fromCursor(cursor);
            }
        }catch(Exception e){
            Logger.printThrowable(e);
        }finally {
            if(cursor!=null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }
    
    /**
     * 查询当前用户指定行为在该时间之前的记录
     * @param bid 行为id
     * @param modifyTime 修改时间上限
     */
    public ArrayList<UserBehavior> queryUserBehaviors(String bid, long modifyTime){
        // Matches the active user's SN, the given behavior id and a modifyTime strictly below the
        // cutoff. The cutoff is written as a literal, while SN and bid are bound arguments. After
        // an error, the list holds whatever rows were read before it.
        currentSn = appContext.getActiveUser().getSn();
        Cursor cursor = null;
        ArrayList<UserBehavior> userBehaviors = new ArrayList<UserBehavior>();
        StringBuffer where = new StringBuffer();
        where.append("sn");
        where.append(" = ?");
        where.append(" AND ");
        where.append("b_id").append(" = ?");
        where.append(" AND ");
        where.append("modifyTime").append(" < ").append(modifyTime);
        String[] selectionArgs = { currentSn, bid };
        try{
            cursor = context.getContentResolver().query(
                    UserDbContract.UserBehaviorContract.AUTHORITY_URI, null, where.toString(), selectionArgs, null);
            if(cursor != null){
                while(cursor.moveToNext()){
                    UserBehavior userBehavior = UserBehavior.fromCursor(cursor);
                    userBehaviors.add(userBehavior);
                }
            }
        }catch(Exception e){
            Logger.printThrowable(e);
        }finally {
            if(cursor!=null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return userBehaviors;
        
    }
    
	/**
	 * 根据did查询
	 * @param did 要查询的数据标识
     * @return 查询到的数据
	 */
	public GlycoBeanInfo queryGlycoBysn(String did,String sn){
		// Rows are matched on did, and the loop keeps the last one read. With several rows for one
		// did, the result depends on provider order; it is null when nothing matches or on error.
		GlycoBeanInfo glyco = null;
		Cursor c = null;
		StringBuilder where = new StringBuilder();
		where.append("did").append("= ? ");
		String [] selectionArgs = {did};
		try {
			c = context.getContentResolver().query(UserDbContract.GlycoInfoContract.AUTHORITY_URI,
					null, where.toString(), selectionArgs, null);
			if(c != null){
				while(c.moveToNext()){
					glyco = GlycoBeanInfo.fromCursor(c);
				}
			}
		}catch(Exception e){
			Logger.printThrowable(e);
		}finally{
			if(c!=null && !c.isClosed()){
				c.close();
			}
		}
		return glyco;
	}
	
	/**
	 * 根据sn查询所有数据，按日期降序排列
	 * @param sn 要查询的用户sn
	 * @return ArrayList<GlycoBeanInfo>
	 */
	public ArrayList<GlycoBeanInfo> queryAllGlyco(String sn){
		Cursor c = null;
		ArrayList<GlycoBeanInfo> ready_list = new ArrayList<GlycoBeanInfo>();
		StringBuilder where = new StringBuilder();
		where.append("SN").append("= ? ");
		String [] selectionArgs = {sn};
		
		try {
			// Matches on SN, newest date first. Returns an empty list, never null, when nothing
			// matches or on error.
			c = context.getContentResolver().query(UserDbContract.GlycoInfoContract.AUTHORITY_URI,
					null, where.toString(), selectionArgs, "date desc");
			if(c != null){
				while(c.moveToNext()){
					GlycoBeanInfo glyco = GlycoBeanInfo.fromCursor(c);
					ready_list.add(glyco);
				}
			}
		}catch(Exception e){
			Logger.printThrowable(e);
		}finally{
			if(c!=null && !c.isClosed()){
				c.close();
			}
		}
		return ready_list;
	}
	
	/**
	 * 根据sn查找对应的图片数据
	 * @param sn 对应用户
	 * @return 网络图片数据
	 */
	public ArrayList<PicBeanInfo> queryPicBySn(String sn){
		Cursor c = null;
		// Every picture row for the SN, in provider order. Errors give a possibly partial list and
		// never null.
		ArrayList<PicBeanInfo> pic_list = new ArrayList<PicBeanInfo>();
		StringBuilder where = new StringBuilder();
		where.append("SN").append("= ? ");
		String[] selectionArgs = { sn };
		
		try{
			c = context.getContentResolver().query(UserDbContract.PicInfoContract.AUTHORITY_URI, null, where.toString(), selectionArgs, null);
			if(c != null){
				while(c.moveToNext()){
					PicBeanInfo pic = PicBeanInfo.fromCursor(c);
					pic_list.add(pic);
				}
			}
		}catch(Exception e){
			Logger.printThrowable(e);
		}finally{
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return pic_list;
	}
	
	/**
	 * 根据唯一标识查找对应但图片数据
	 * @param did 唯一标识
	 * @return 图片数据
	 */
	public PicBeanInfo queryPicInfoByDid(String did){
		Cursor c = null;
		// An empty did returns null without a query. Otherwise only the first matching row is
		// returned.
		if(StringUtils.isEmpty(did))return null;
		StringBuilder where = new StringBuilder();
		where.append("did").append("= ? ");
		String [] selectionArgs = {did};

		try {
			c = context.getContentResolver().query(UserDbContract.PicInfoContract.AUTHORITY_URI,
					null, where.toString(), selectionArgs, null);
			if(c != null && c.moveToNext()){
				return PicBeanInfo.fromCursor(c);
			}
		}catch(Exception e){
			Logger.printThrowable(e);
		}finally{
			if(c!=null && !c.isClosed()){
				c.close();
			}
		}
		return null;
	}

	/**
	 * 通过网络地址，或去PicInfo
	 * @param networkPath 网络地址
	 * @return 图片数据
	 */
	public PicBeanInfo queryPicInfoByNetworkPath(String networkPath){
		Cursor c = null;
		// Looks up a cached picture by its remote address. Empty input returns null, and only the
		// first match is returned.
		if (StringUtils.isEmpty(networkPath)) {
			return null;
		}
		StringBuilder where = new StringBuilder();
		where.append("networkPath").append("= ? ");
		String[] selectionArgs = { networkPath };

		try {
			c = context.getContentResolver().query(UserDbContract.PicInfoContract.AUTHORITY_URI, null, where.toString(), selectionArgs, null);
			if (c != null && c.moveToNext()) {
				return PicBeanInfo.fromCursor(c);
			}
		} catch (Exception e) {
			Logger.printThrowable(e);
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return null;
	}
	
	/**
	 * 根据uerSN和type查找对应的网络图片数据
	 * @param sn 对应用户
	 * @param type 对应类型
	 * @return 返回网络图片
	 */
	public ArrayList<PicBeanInfo> queryPicInfoBySNAndFlag(String sn, String type) {
		Cursor c = null;
		// Unlike queryPicBySn, this returns null for an empty SN or type and when the cursor is
		// null. It returns an empty list only when the query ran and no row qualified.
		if (StringUtils.isEmpty(sn) || StringUtils.isEmpty(type)) return null;
		StringBuilder where = new StringBuilder();
		where.append("SN").append("= ? and ");
		where.append("flag").append("= ? ");
		String[] selectionArgs = { sn, type };
		ArrayList<PicBeanInfo> ready_list = null;
		try {
			c = context.getContentResolver().query(UserDbContract.PicInfoContract.AUTHORITY_URI, null, where.toString(), selectionArgs, "date desc");
			if (c != null) {
				ready_list = new ArrayList<PicBeanInfo>();
				while (c.moveToNext()) {
					PicBeanInfo pic = PicBeanInfo.fromCursor(c);
					// Rows without a networkPath are left out, so the list holds only pictures
					// with a remote address, newest date first.
					if(!TextUtils.isEmpty(pic.getNetworkPath())){
						ready_list.add(pic);
					}
				}
			}
		} catch (Exception e) {
			Logger.printThrowable(e);
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return ready_list;
	}

    /**
     * 查询指定用户提供天赋值的信息
     * @param sn   用户的设备SN
     */
	public Experience queryUserExperienceBySn(String sn) {
		Cursor cursor = null;
		if (StringUtils.isEmpty(sn)) return null;
		StringBuilder where = new StringBuilder();
		where.append("sn").append("=?");
		String[] selectionArgs = { sn };

		try {
			cursor = context.getContentResolver().query(UserDbContract.UserExperienceContract.AUTHORITY_URI, null, where.toString(), selectionArgs, null);
			// If Experience.fromCursor gives null, the method falls through to the final null.
			if (cursor != null && cursor.moveToNext()) {
				Experience experience = Experience.fromCursor(cursor);
				if (experience != null) {
					return experience;
				}
			}
		} catch (Exception e) {
			Logger.printThrowable(e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return null;
	}
	
	/**
	 * 通过openid查询并获取本地的三方登录缓存
	 * @param openid 三方登录的openid
	 * @return null-没有缓存
	 */
	public ThirdLoginInfoBean queryThirdLoginInfo(String openid){
		Cursor c = null;
		if(StringUtils.isEmpty(openid))return null;
		StringBuilder where = new StringBuilder();
		where.append("openid").append("= ? ");
		String[] selectionArgs = { openid };
		try {
			c = context.getContentResolver().query(UserDbContract.ThirdLoginInfoContract.AUTHORITY_URI, null, where.toString(), selectionArgs, null);
			if (c != null && c.moveToNext()) {
				
				return ThirdLoginInfoBean.fromCursor(c);
			}
		} catch (Exception e) {
			Logger.printThrowable(e);
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return null;
	}
	
	/**
	 * 根据三方登录信息更新对应的缓存
	 * @param thirdLoginInfo 三方登录信息
	 * @return 更新成功：true，更新失败：false
	 */
	public boolean updateThirdLoginInfo(ThirdLoginInfoBean thirdLoginInfo){
		if(thirdLoginInfo == null)return false;
		boolean bool = false;
		StringBuilder where = new StringBuilder();
		where.append("openid").append("=?");
		// Rewrites every row with the bean's openid and returns true when at least one row
		// changed.
		String [] selectionArgs = {thirdLoginInfo.getOpenid()};
		int s = context.getContentResolver().update(UserDbContract.ThirdLoginInfoContract.AUTHORITY_URI, thirdLoginInfo.getValues(),where.toString(),selectionArgs);
		if(s > 0){
			bool = true;
		}
		return bool;
	}

	/**
	 * 通过sn查询安全预警，并更新数据
	 * @param safeInfo 安全预警配置
	 * @return 成功：true，失败：false
	 */
	public boolean updateSafeInfo(SafeInfo safeInfo){
		if(safeInfo == null)return false;
		boolean bool = false;
		StringBuilder where = new StringBuilder();
		where.append(SafeInfo.Columns.SN).append("=?");
		
		String [] selectionArgs = {safeInfo.getSn()};
		int s = context.getContentResolver().update(UserDbContract.SafeInfoContract.AUTHORITY_URI, safeInfo.getContentValues(),where.toString(),selectionArgs);
		if(s > 0){
			bool = true;
		}
		return bool;
	}
	
	/**
	 * 通过userSN查询用户信息，并更新数据
	 * @param userInfo 用户信息。
	 * @return 更新成功：true，失败：false。
	 */
	public boolean updateUserInfo(UserInfo userInfo){
		if(userInfo == null) return false;
		boolean bool = false;
		// The stored row is read before the update so that the old birth, complication and dmType
		// can be compared afterward. If no row existed, the update changes nothing and returns
		// false.
		UserInfo old = getUserInfoBySn(userInfo.getSn());
		StringBuilder where = new StringBuilder();
		where.append("sn").append("=?");
		String [] selectionArgs = {userInfo.getSn()};
		int s = context.getContentResolver().update(UserDbContract.UserInfoContract.AUTHORITY_URI, userInfo.getContentValues(),where.toString(),selectionArgs);
		if(s > 0){
			bool = true;
			// 生日变化
			if(old != null && old.getBirth() != userInfo.getBirth()){
				// Broadcasts fire only when a row was updated and an old row exists. Each changed
				// field sends its own action, so one call can send up to three.
				UIBroadcastReceiver.sendBroadcast(context, UIBroadcastReceiver.BROADCAST_ACTION_SYNC_USR_BIRTH_CHANGED, null);
			}
			// 并发症变化
			if(old != null && old.getComplication() != null && !old.getComplication().equals(userInfo.getComplication())){
				// A null old complication sends nothing here, even when the new value is set. A
				// non-null old value compared against a null new one does send.
				UIBroadcastReceiver.sendBroadcast(context, UIBroadcastReceiver.BROADCAST_ACTION_SYNC_USR_COMPLICATION_CHANGED, null);
			}
			// 糖尿病类型变化
			if(old != null && old.getDmType() != userInfo.getDmType()){
				UIBroadcastReceiver.sendBroadcast(context, UIBroadcastReceiver.BROADCAST_ACTION_SYNC_USR_DMTYPE_CHANGED, null);
			}
		}
		return bool;
	}
	
	 /**
     * 通过userSN更新用户的健康信息
     * @param userInfo 用户信息。
     * @return 更新成功：true，失败：false。
     */
	public boolean updateUserInfoHeal(UserInfo userInfo){
		if (userInfo == null) return false;
		boolean bool = false;
		StringBuilder where = new StringBuilder();
		where.append("sn").append("=?");
		String[] selectionArgs = { userInfo.getSn() };
		// 只更新健康信息
		ContentValues customizeTags = new ContentValues();
		// Only the Health column is written, so other profile fields stay as they are and none of
		// updateUserInfo's change broadcasts are sent.
		customizeTags.put("Health", userInfo.getHealth());
		int s = context.getContentResolver().update(UserDbContract.UserInfoContract.AUTHORITY_URI, customizeTags, where.toString(), selectionArgs);
		if (s > 0) {
			bool = true;
		}
		return bool;
	}

	/**
	 * 根据图片数据更新数据
	 * @param pic 图片数据
	 * @return 成功：true，失败：false
	 */
	public boolean updatePicInfo(PicBeanInfo pic){
		if(pic == null)return false;
		boolean bool = false;
		StringBuilder where = new StringBuilder();
		where.append(
				"did")
				.append("=?");
		String[] selectionArgs = { pic.getDid() };
		int s = context.getContentResolver().update(
				UserDbContract.PicInfoContract.AUTHORITY_URI,
				pic.getValues(),
				where.toString(), selectionArgs);
		if(s > 0){
			bool = true;
		}
		return bool;
	}
	
	/**
	 * 通过userSN查询用户并更新数据
	 * @param user 用户。
	 */
	public void updateUser(User user) {
		// Rewrites every row with the user's SN using all of user.getValues(). Nothing is
		// returned, so callers cannot tell whether a row matched.
		if (user == null) return;
		StringBuilder where = new StringBuilder();
		where.append("sn").append("=?");
		String[] selectionArgs = { user.getSn() };
		context.getContentResolver().update(UserDbContract.UserContract.AUTHORITY_URI, user.getValues(), where.toString(), selectionArgs);
	}
	/**
	 * 通过userSN查询用户的天赋值信息并更新
	 * @param experience 用户的天赋值信息
	 */
	public void updateUserExperience(Experience experience){
		if(experience == null) return;
		StringBuilder where = new StringBuilder();
		where.append("sn").append("=?");
		String [] selectionArgs = {experience.getSn()};
		context.getContentResolver().update(UserDbContract.UserExperienceContract.AUTHORITY_URI, Experience.getContentValue(experience),where.toString(),selectionArgs);
	}

    /**
     * 用户信息是否足够计算热卡。
     * @param userInfo 用户信息对象。
     * @return
     *   true: 用户信息足够<br>
     *   false: 用户信息不够
     */
    public boolean isEnoughUserInfo(UserInfo userInfo) {
        // All five fields must be nonzero; a single zero, such as an unset height, makes the
        // profile count as not enough.
        return userInfo != null &&
                userInfo.getGender() != 0 &&
                userInfo.getHeight() != 0 &&
                userInfo.getWeight() != 0 &&
                userInfo.getSport() != 0 &&
                userInfo.getBirth() != 0;
    }

	/**
	 * 用户信息是否足够计算热卡。
	 * @param sn 用户记录。
	 * @return 返回值
	 *   true: 用户信息足够<br>
	 *   false: 用户信息不够
	 */
	public boolean isEnoughUserInfo(String sn) {
		if(StringUtils.isEmpty(sn)) {
			return false;
		}
    	
    	// A missing profile row counts as not enough.
    	UserInfo userInfo = getUserInfoBySn(sn);
    	if (userInfo != null) {
    		return isEnoughUserInfo(userInfo);
    	}
    	
    	return false;
	}
	
	/** 切换当前正在使用的用户为指定数据。
	 * @param sn 用户数据的SN。
	 * @param isNotify 是否发送切换账号的广播
	 */
	public boolean switchActivedUser(String sn , boolean isNotify) {
		boolean result = false;
		// An empty SN returns false before any write.
		if(StringUtils.isEmpty(sn))return result;
		int updateSize;
		
		// 取消其他用户并更新
        StringBuilder whereActive = new StringBuilder();
        // Clearing every active flag first means only rows with the chosen SN are active
        // afterward. If no row has that SN, the clear still happens and the method returns false
        // with no user active.
        whereActive.append("actived").append(" = 1");
        
        ContentValues contentValue = new ContentValues();
        contentValue.put("actived", 0);
		
        context.getContentResolver().
                update(UserDbContract.UserContract.AUTHORITY_URI, contentValue, whereActive.toString(), null);
		
		//切换用户为活动状态。
		ContentValues values = new ContentValues();
		values.put("actived", 1);
		
		StringBuilder where = new StringBuilder();
		where.append("sn").append(" = ?");		

		String[] selectionArgs = { sn };
		
		// The two updates are separate provider calls, so a query that runs between them finds no
		// active user.
		updateSize = this.context.getContentResolver().update(
				UserDbContract.UserContract.AUTHORITY_URI, values, where.toString(), selectionArgs);
		if(updateSize > 0) {
			result = true;
			AppContext mContext = (AppContext) context.getApplicationContext();
			// The active user is read back from the provider rather than built from sn, so
			// AppContext receives the row as stored. getActivedUser returns null on error.
			User user = getActivedUser();
			mContext.setActiveUser(user);			
			// 重新绑定推送别名
			PushReceiver.sendBindAliasMessage(context,sn);
			if(isNotify){
                UIBroadcastReceiver.sendBroadcast(context, UIBroadcastReceiver.BROADCAST_ACTION_LOGIN, null);
			}
			
		}
		return result;
	}

	/** 切换到临时用户
	 * @return true：切换成；false：切换失败。
	 */
	public boolean switchToTempUser() {
		boolean result = false;
		// Switches to the first temp user found and always sends the login broadcast. Returns
		// false when there is no temp user or its SN is empty.
		User user = getTempUser();
		if(user!=null && !StringUtils.isEmpty(user.getSn())) {
			result = switchActivedUser(user.getSn(), true);
		}
		return result;
	}
	
	/**
	 * 根据did更新数据
	 * @param glyco 要更新的数据
	 * @return 成功代表ture
	 */
	public boolean updateGloy(GlycoBeanInfo glyco){
		if(glyco == null){
            return false;
        }
		boolean result = false;
		
		StringBuilder where = new StringBuilder();
		where.append("did").append("=?");
		// Rewrites all rows with the did, whatever their SN; addGlycoInfo reaches this when its
		// lookup finds the did.
		String [] selectionArgs = {glyco.getDid()};
		
		int s = context.getContentResolver().update(UserDbContract.GlycoInfoContract.AUTHORITY_URI,
				glyco.getValues(), where.toString(),selectionArgs);
		if(s > 0){
			result = true;
		}
		return result;
	}
	
	/**
	 * 上下文、应用上下文与本类的单例
	 */
	private Context context;
	/**
	 * The application context cast to AppContext; the behavior methods read the active user from
	 * it.
	 */
	private AppContext appContext;
	/**
	 * volatile so that the unlocked test in getInstance sees a fully constructed instance.
	 */
	private static volatile UserDataManager sSingleton = null;
	
	/**
	 * 构造方法
	 * @param cxt 做初始化操作
	 */
	private UserDataManager(Context cxt){
		// The context passed to the first successful getInstance call is kept for as long as the
		// class stays loaded. Only its application context is cast, so any Context whose
		// application is an AppContext works.
		context = cxt;
		appContext = (AppContext) context.getApplicationContext();
	}
}
