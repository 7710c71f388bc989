/*
 * Returns the messaging client from RongCloudMessager.getInstance, passing the application context
 * rather than the caller's own context.
 */
package com.mirelor.common.messager;

import android.content.Context;

import com.mirelor.third.im.RongCloudMessager;

/**
 * IM服务管理器
 */
public class MessageClientProvider {
	/**
	 * 获取消息服务
	 * @param ctx
	 * @return
	 */
	public static MessageClient getClient(Context ctx){
		return RongCloudMessager.getInstance(ctx.getApplicationContext());
	}
}
