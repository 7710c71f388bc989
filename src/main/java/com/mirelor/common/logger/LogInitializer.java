/*
 * Builds the logging chain only once: a logcat node set on Logger, followed by a file node.
 */
package com.mirelor.common.logger;

import android.content.Context;

/**
 * 初始化日志服务
 */
public class LogInitializer {

	private static boolean sHasInit = false;
	
	public static void init(Context context){
		if(!sHasInit){
			sHasInit=true;


			LogcatNode logcat = new LogcatNode();
			Logger.setLogNode(logcat);
			
			FileLogNode fileLogNode = new FileLogNode(context);
			logcat.setNext(fileLogNode);
			
		}
	}
}
