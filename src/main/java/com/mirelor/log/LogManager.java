/*
 * Singleton that copies this process's logcat output into a file. The first getInstance call fixes
 * the log directory and later calls ignore their arguments. startLogging launches one
 * LogcatThread, which runs logcat through sh, filtered by grep on "(pid)". It stamps each matching
 * line with LogTimeFormatter and writes it to a model-named file. stopLogging destroys the logcat
 * process and drops the thread, so a later start begins again with a new file.
 */
package com.mirelor.log;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class LogManager {
	
	/**
	 * Later getInstance calls return this and ignore their context and dir.
	 */
	private static LogManager instance = null;
	/**
	 * Null until the first getInstance call runs initLogDir.
	 */
	private static String logDir;
	private int pid;

	private LogcatThread logThread = null;
		
	private LogManager(Context context, String cacheDir){
		initLogDir(context, cacheDir);
		pid = android.os.Process.myPid();
	}
	
	public static LogManager getInstance(Context context, String dir){
		if(instance == null){
			instance = new LogManager(context, dir);
		}
		
		return instance;
	}
	
	public static String getLogDir(){
		return logDir;
	}
	
	/**
	 * Starts at most one thread; after stopLogging a new call creates a fresh one.
	 */
	public void startLogging(){
		if(logThread == null){
			logThread = new LogcatThread(String.valueOf(pid), logDir);
			logThread.start();
		}
	}
	

	/**
	 * Uses external storage when mounted, else the app's internal files dir, and always adds a
	 * "Log" folder: cacheDir "mirelor" becomes <root>/mirelor/Log.
	 */
	public void initLogDir(Context context, String cacheDir) {
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
			logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + cacheDir;
         
        }
        else
        {
        	logDir = context.getFilesDir().getAbsolutePath() + File.separator + cacheDir;
        }
		
		logDir += File.separator + "Log";
		File f = new File(logDir);
		if (!f.exists())
			f.mkdirs();
	}
	
	public void stopLogging(){
		if(logThread != null){
			logThread.requestStop();
			logThread = null;
		}
	}

	private class LogcatThread extends Thread{

		private BufferedReader reader = null;
		private volatile Process process;
		private volatile boolean running = true;

		String command = null;
		private FileOutputStream outputStream  = null;
		private String pidTag;

		public LogcatThread(String pid, String path){
			pidTag = pid;
			try{
				// FileOutputStream without append truncates any earlier log. If opening fails,
				// outputStream stays null and every line is dropped.
				File file = new File(path, "Mirelor_"+Build.MODEL+".log");
				file.createNewFile();
				outputStream = new FileOutputStream(file);
			}catch(IOException e){
				e.printStackTrace();
			}
			
			command = "logcat *:e *:i | grep \"("+ pidTag + ")\"";
		}
		
		/**
		 * Destroying the process ends its output stream, so the blocked readLine in run returns or
		 * throws and the loop ends.
		 */
		public void requestStop() {
			running = false;
			Process p = process;
			if (p != null) {
				p.destroy();
			}
		}
		
		@Override
		public void run() {
			try {
				process = Runtime.getRuntime().exec(new String[]{"sh", "-c", command});
				reader = new BufferedReader(new InputStreamReader(
						process.getInputStream()), 1024);
				while (running) {
					String line = reader.readLine();
					if (line == null) {
						break;
					} else if (running) {
						
						// Keeps only non-empty lines that contain the pid, repeating the grep
						// filter in Java.
						if (line.length() != 0&& outputStream!= null&&line.contains(pidTag)) {  
							outputStream.write((LogTimeFormatter.currentTime() + "  " + line + "\n").getBytes());
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The process, reader and file are released however the loop ends.
				if (process != null) {
					process.destroy();
					process = null;
				}
				
				if (reader != null) {
					try {
						reader.close();
						reader = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				if (outputStream != null) {
			        try {
			        	outputStream.close();
			        } catch (IOException e) {
			        	e.printStackTrace();
			        }
			        outputStream = null;
			    }
			}
	
		}
	}
}
