/*
 * Writes warning, error and assert entries to a per-package log file as one link in a chain of log
 * nodes. Both constructors run setupLogDir, which fixes the directory and package name. println
 * filters by priority, queues a FileWriteTask on ThreadPools.SERIAL_EXECUTOR, and then forwards
 * every call to the next node. Each task appends a timestamped entry on the executor's thread, and
 * deletes the file first once it reaches the size cap.
 */
package com.mirelor.common.logger;

import android.content.Context;
import android.util.Log;

import com.mirelor.common.task.ThreadPools;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

/**
 * 日志在sd卡中的输出方式，
 */
public class FileLogNode implements LogNode {

	/**
	 * 下一个日志节点（为责任链模式）
	 */
	private LogNode next;

	/**
	 * 日志目录：${sdcard-directory}/Mirelor/Log/，日志文件为${package_name}.log
	 */
	private String logDir;
	
	/**
	 * 包名
	 */
	private String packageName;
	
	/**
	 * 日志文件最大大小
	 */
	private static final int MAX_LOG_SIZE = 5 * 1024*1024;
		
	/**
	 * Creates a node with no successor; a successor can be attached later through setNext.
	 */
	public FileLogNode(Context mContext){
		setupLogDir(mContext);
	}
	public FileLogNode(Context mContext, LogNode next) {
		this.next = next;
		setupLogDir(mContext);
	}
	
	
	/**
	 * 设置需要的目录信息
	 */
	private synchronized void setupLogDir(Context mContext){
		// packageName becomes the log file name, and FileWriteTask reads both this and logDir from
		// the executor's thread.
		packageName = mContext.getApplicationInfo().packageName;
		// Without an SD card path, the app's internal files directory is used. With "/sdcard", the
		// file is "/sdcard/Mirelor/Log/packageName.log".
		String SDPath =  NetworkUtils.getSDCardPath();
		if(SDPath==null){
			SDPath = mContext.getFilesDir().getPath();
		}
		logDir = SDPath + File.separator + "Mirelor"
				+ File.separator + "Log" + File.separator;
		
		File dir = new File(logDir);
		// The result of mkdirs is not checked; if the directory is missing, the task's
		// createNewFile throws and its catch block reports the error.
		if(!dir.exists()){
			dir.mkdirs();
		}
	}

	public LogNode getNext() {
		return next;
	}

	@Override
	public void println(int priority, String tag, String msg, Throwable tr) {

		//仅仅接受警告级别的错误信息
		boolean isWarnMsg =priority ==Log.WARN||
							priority==Log.ERROR||
							priority==Log.ASSERT;
		
		// Debug, info and verbose entries skip the file and go straight to the next node.
		if(isWarnMsg){
	        String priStr = "NONE";
	        
	        switch (priority) {
	            case Log.VERBOSE:
	            	priStr = "VERBOSE";
	                break;
	            case Log.DEBUG:
	            	priStr = "DEBUG";
	                break;
	            case Log.INFO:
	            	priStr = "INFO";
	                break;
	            case Log.WARN:
	            	priStr = "WARN";
	                break;
	            case Log.ERROR:
	            	priStr = "ERROR";
	                break;
	            case Log.ASSERT:
	            	priStr = "ASSERT";
	                break;
	            default:
	                break;
	        }
			// The write runs on the executor instead of the caller's thread, so println returns
			// before the entry reaches disk.
			FileWriteTask currentTask = new FileWriteTask(tag,msg,tr,priStr);
			ThreadPools.SERIAL_EXECUTOR.execute(currentTask);
					
		}
		
		// Runs at every priority, so later nodes still see the entries this node filters out.
		if (next != null) {
			next.println(priority, tag, msg, tr);
		}
	}

	public void setNext(LogNode node) {
		this.next = node;
	}
	
	/**
	 * 将错误日志写入到文件中
	 */
	private class FileWriteTask implements Runnable{
		private String tag;
		private String message;
		private Throwable throwable;
		private String level;
		
		public FileWriteTask(String tag,String message,Throwable ex,String level){
			this.tag = tag;
			this.message = message;
			this.throwable = ex;
			this.level = level;
		}
		@Override
		public void run() {
			String currentTag = tag;
			String currentMessage = message;
			Throwable currentTr = throwable;
			String currentLevel = level;
			//保存日志

			if(!logDir.endsWith(File.separator)){
				logDir+=File.separator;
			}
			StringBuffer sb = new StringBuffer(logDir);
			sb.append(packageName).append(".log");
			File file = new File(sb.toString());
			
			OutputStream os = null;
			try{
				// Once the file holds 5,242,880 bytes or more it is deleted and this entry starts
				// a new file, so all older entries are lost; a missing file has length 0 and
				// passes.
				if (file.length() >= MAX_LOG_SIZE) {
					file.delete();
				}
				if (!file.exists()) {
	                file.createNewFile();
	            }

	            // Append mode keeps the earlier entries that are below the cap.
	            os = new FileOutputStream(file, true);
	            StringBuffer info = new StringBuffer();
	            
	            String dateFormatStr = DateUtils.formatDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd HH:mm:ss");
	            
	            info.append(dateFormatStr);
	            // For example, level ERROR, tag "Net" and message "timeout" give the timestamp
	            // line, then "[ERROR][Net]: ", then "User Message: timeout".
	            info.append("\r\n[").append(currentLevel).append("][").append(currentTag).append("]: \r\n");
	            info.append("User Message: ").append(currentMessage).append("\r\n");
	            
	            if(currentTr!=null){
	            	info.append("Throwable Message: ").append(currentTr.getMessage()).append("\r\n");
	            	info.append("Throwable StackTrace: ").append(Log.getStackTraceString(currentTr)).append("\r\n");
	            }
	            
	            // The entry is encoded as UTF-8 regardless of the platform default.
	            os.write(info.toString().getBytes("utf-8"));
	            os.flush();
	            
	            
			}catch(Exception e){
				// Errors are reported through Logger instead of being thrown, so a failed write
				// does not end the task with an exception.
				Logger.printThrowable(e);
			}finally{
				// os stays null if the failure happens before the stream is opened.
				if(os != null){
					try {
						os.close();
					} catch (IOException e1) {
						Logger.printThrowable(e1);
					}
				}
			}
		}
		
	}
}
