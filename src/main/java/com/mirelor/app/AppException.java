/*
 * Typed checked exception that doubles as the process-wide uncaught-exception handler. Static
 * factories classify a cause into a TYPE_ byte and code, and getExceptionDescprit and makeToast
 * map that type to a string resource. The handler instance from getAppExceptionHandler keeps the
 * previous default handler. On a crash with a current activity, it may start an error toast thread
 * and writes a report of app, user, device and stack traces to a ".cr" file. It then waits five
 * seconds and kills the process; with no activity it defers to the previous handler.
 * sendCrashReportsToServer later uploads the stored reports and deletes those that were sent.
 */
package com.mirelor.app;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.format.Time;
import android.util.Log;

import com.mirelor.R;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.bean.User;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Date;
import java.util.TreeSet;

public class AppException extends Exception implements
		Thread.UncaughtExceptionHandler {

	private static final boolean Debug = false;

	private static final String TAG = "AppException";

	private static final long serialVersionUID = 8392861922148780972L;

	/**
	 * Set only by the no-arg constructor; typed instances leave it null.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	// 异常类型
	public static final byte TYPE_NETWORK = 0x01;
	public static final byte TYPE_SOCKET = 0x02;
	public static final byte TYPE_HTTP_CODE = 0x03;
	public static final byte TYPE_HTTP_ERROR = 0x04;
	public static final byte TYPE_XML = 0x05;
	public static final byte TYPE_IO = 0x06;
	public static final byte TYPE_RUN = 0x07;
	public static final byte TYPE_JSON = 0x08;
	public static final byte TYPE_FORBIDDEN = 0x09;
	public static final byte TYPE_PARAM = 0x0a;

	/**
	 * Set true once a crash is handled and reset just before the process is killed; public static,
	 * so other code can read it.
	 */
	public static boolean IN_THE_WRONG = false;

	// 错误代码
	private int code;
	// 异常类型
	private byte type;

	/**
	 * Captures whatever handler is the default at construction, so it must be created before
	 * Thread.setDefaultUncaughtExceptionHandler replaces it, as AppContext.onCreate does.
	 */
	private AppException() {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	/**
	 * excp may be null, as http(int) passes, leaving the exception without a cause.
	 */
	private AppException(byte type, int code, Exception excp) {
		super(excp);
		this.type = type;
		this.code = code;
	}

	/**
	 * When true, handleException skips starting the error toast thread.
	 */
	public static boolean notToast = false;

	/**
	 * Suffix appended to every report file name by saveCrashReport.
	 */
	private static final String CRASH_REPORTER_EXTENSION = ".cr";

	/**
	 * 创建报告内容
	 */
	private String buildReport(final Context cxt, final Throwable ex) {
		// Assumes the application context is an AppContext. The user name falls back to "temp"
		// when there is no user or no name, and a null exception message is appended as the text
		// "null".
		PackageInfo packagefo = null;
		User user = null;
		String name = "temp";
		packagefo = ((AppContext) cxt.getApplicationContext()).getPackageInfo();
		user = ((AppContext) cxt.getApplicationContext()).getActiveUser();

		if (user != null && user.getName() != null) {
			name = user.getName();
		}

		final StringBuffer exceptionStr = new StringBuffer();
		exceptionStr.append("dattime: " + new Date() + "\n");
		exceptionStr.append("name: " + name + "\n");
		exceptionStr.append("appid: " + packagefo.packageName + "\n");
		exceptionStr.append(getPhoneInfo());
		exceptionStr.append("Version: " + packagefo.versionName + "("
				+ packagefo.versionCode + ")\n");
		exceptionStr.append("Service:"
				+ (!AppConfig.isDevelopeMode() ? "release" : "developer"));
		exceptionStr.append("\nException: \n" + ex.getMessage() + "\n");

		final StackTraceElement[] elements = ex.getStackTrace();
		for (int i = 0; i < elements.length; i++) {
			exceptionStr.append(elements[i].toString() + "\n");
		}

		// Only one level of cause is added, and only its stack frames, not its message.
		if (ex.getCause() != null) {
			final StackTraceElement[] causeElements = ex.getCause()
					.getStackTrace();
			exceptionStr.append("\n\nCaused by:\n");
			for (int i = 0; i < causeElements.length; i++) {
				exceptionStr.append(causeElements[i].toString() + "\n");
			}
		}

		return exceptionStr.toString();
	}

	/**
	 * 保存错误信息到文件中
	 *
	 * @return 是否已处理该异常
	 */
	private boolean handleException(final Throwable exception) {
		// Returns false for null or when AppManager has no current activity, so uncaughtException
		// defers to the previous handler when there is one. Otherwise it uses the activity as the
		// context for the report.
		if (exception == null) {
			return false;
		}

		Activity activi = AppManager.getAppManager().currentActivity();
		if (activi == null) {
			return false;
		}

		Log.d("ygc", "handleException------");
		if (!notToast) {
			(new ErrorToastThread(this, activi)).start();
		}

		IN_THE_WRONG = true;
		saveCrashReport(activi, exception);
		return true;
	}

	/**
	 * 获取APP崩溃异常报告列表
	 */
	private static String[] listCrashReports(final Context ctx) {
		// File.list returns null if the directory cannot be read, which sendCrashReportsToServer
		// checks for.
		final File dir = ctx.getFilesDir();
		return dir.list(new CrashReportFilter());
	}

	/**
	 * 写入崩溃报告文件
	 *
	 * @return 报告文件名，失败时返回null
	 */
	private String saveCrashReport(final Context ctx, final Throwable ex) {
		// Returns the file name, or null after logging when building or writing fails. A second
		// crash in the same second produces the same name, and FileWriter then overwrites the
		// earlier file.
		FileWriter writer = null;
		final String report = buildReport(ctx, ex);
		try {
			final Time now = new Time("GMT+8");
			now.setToNow();
			// Time.month is zero-based, so 1 is added for the calendar month. At 9:05:07, time is 90500 and
			// sec is 90507, giving "crash-<date>-90507.cr".
			final int date = now.year * 10000 + (now.month + 1) * 100 + now.monthDay;
			final int time = now.hour * 10000 + now.minute * 100;
			final int sec = time + now.second;
			final String reportFileName = "crash-" + date + "-" + sec
					+ CRASH_REPORTER_EXTENSION;

			final File reportFile = new File(ctx.getFilesDir(), reportFileName);

			writer = new FileWriter(reportFile);
			writer.write(report);
			NetworkUtils.writeToSd(report);
			return reportFileName;
		} catch (final Exception anotherEx) {
			Log.e(TAG, "an error occured while writing report file...",
					anotherEx);
		} finally {
			try {
				if (writer != null)
					writer.close();
			} catch (IOException e1) {
				Logger.printThrowable(e1);
			}
		}

		return null;
	}

	public static AppException forbidden(Exception e) {
		return new AppException(TYPE_FORBIDDEN, 0, e);
	}

	/**
	 * Each call creates a new instance, capturing the default handler that is current at that
	 * moment.
	 */
	public static AppException getAppExceptionHandler() {
		return new AppException();
	}

	/**
	 * Has no cause; the code is inserted into the http_status_code_error message.
	 */
	public static AppException http(int code) {

		return new AppException(TYPE_HTTP_CODE, code, null);
	}

	public static AppException http(Exception e) {

		return new AppException(TYPE_HTTP_ERROR, 0, e);
	}

	/**
	 * UnknownHostException or ConnectException becomes NETWORK, any other IOException becomes IO,
	 * and anything else becomes RUN. For example, SocketTimeoutException is an IOException but
	 * neither of the first two, so it yields TYPE_IO.
	 */
	public static AppException io(Exception e) {
		if (((e instanceof UnknownHostException))
				|| ((e instanceof ConnectException)))
			return new AppException(TYPE_NETWORK, 0, e);
		if ((e instanceof IOException))
			return new AppException(TYPE_IO, 0, e);
		return run(e);
	}

	public static AppException json(Exception e) {
		return new AppException(TYPE_JSON, 0, e);
	}

	/**
	 * 网络异常
	 */
	public static AppException network(Exception e) {
		// ConnectException is a subclass of SocketException, so this test must come first, or
		// connection failures would be classed as SOCKET. Anything unmatched becomes
		// TYPE_HTTP_ERROR.
		if (((e instanceof UnknownHostException))
				|| ((e instanceof ConnectException)))
			return new AppException(TYPE_NETWORK, 0, e);
		if ((e instanceof SocketException))
			return socket(e);
		return http(e);
	}

	public static AppException param(Exception e) {
		return new AppException(TYPE_PARAM, 0, e);
	}

	/**
	 * 以行为单位读取文件，常用于读面向行的格式化文件
	 *
	 * @param fileName
	 *            文件名
	 */
	public static String readFileByLines(File fileName) {
		// Ends every line with "\n", so a file without a trailing newline gains one. On
		// IOException, returns whatever was read so far, possibly an empty string, and logs the
		// whole content.
		BufferedReader reader = null;
		StringBuilder content = new StringBuilder();
		try {
			reader = new BufferedReader(new FileReader(fileName));
			String tempString = null;
			int line = 1;
			while ((tempString = reader.readLine()) != null) {
				content.append(tempString);
				content.append("\n");
				line++;
			}
			reader.close();
		} catch (IOException e) {
			Logger.printThrowable(e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
		}
		Log.d("ygc", content.toString());
		return content.toString();
	}

	public static AppException run(Exception e) {
		return new AppException(TYPE_RUN, 0, e);
	}

	/**
	 * Sends all stored crash reports to the server and deletes each one
	 * from local storage once it has been sent.
	 */
	public static void sendCrashReportsToServer(final Context ctx) {
		// Files that are empty, or whose upload returns false, stay on disk and are tried again on
		// the next call.
		final String[] crashReports = listCrashReports(ctx);
		if (crashReports != null && crashReports.length > 0) {
			// TreeSet orders names as strings, and the time part is not zero-padded, so
			// "crash-<date>-100000.cr" sorts before "crash-<date>-90507.cr".
			final TreeSet<String> sortedCrashReports = new TreeSet<String>();
			sortedCrashReports.addAll(Arrays.asList(crashReports));

			for (final String fileName : sortedCrashReports) {
				final File reportFile = new File(ctx.getFilesDir(), fileName);
				String contents = readFileByLines(reportFile);
				if (contents.length() > 0) // 如果日志文件不为空，就提交服务器
					if (ToastUtils.sendBug2(ctx, contents)) {
						reportFile.delete();
					}
			}
		}
	}

	public static AppException socket(Exception e) {
		return new AppException(TYPE_SOCKET, 0, e);
	}

	public static AppException xml(Exception e) {
		return new AppException(TYPE_XML, 0, e);
	}

	public int getCode() {
		return this.code;
	}

	/**
	 * IO, XML and JSON share the network_faled text. Returns null for any other type, such as the
	 * handler instance, whose type stays 0.
	 */
	public String getExceptionDescprit(final Context ctx) {
		String errorStr = null;
		switch (getType()) {
		case AppException.TYPE_HTTP_CODE:
			errorStr = ctx.getString(R.string.http_status_code_error, getCode());
			break;
		case AppException.TYPE_HTTP_ERROR:
			errorStr = ctx.getString(R.string.http_exception_error);
			break;
		case AppException.TYPE_SOCKET:
			errorStr = ctx.getString(R.string.socket_exception_error);
			break;
		case AppException.TYPE_NETWORK:
			errorStr = ctx.getString(R.string.network_not_connected);
			break;
		case AppException.TYPE_IO:
			errorStr = ctx.getString(R.string.network_faled);
			break;
		case AppException.TYPE_XML:
			errorStr = ctx.getString(R.string.network_faled);
			break;
		case AppException.TYPE_RUN:
			errorStr = ctx.getString(R.string.app_run_code_error);
			break;
		case AppException.TYPE_JSON:
			errorStr = ctx.getString(R.string.network_faled);
			break;
		case AppException.TYPE_FORBIDDEN:
			errorStr = ctx.getString(R.string.forbidden_exception_error);
			break;
		case AppException.TYPE_PARAM:
			errorStr = ctx.getString(R.string.param_exception_error);
			break;
		}
		return errorStr;
	}

	/**
	 * 获取APP异常崩溃时的手机信息
	 */
	public String getPhoneInfo() {

		// Starts with a space and ends with "\n", so in buildReport it forms its own line after
		// "appid".
		StringBuffer sb = new StringBuffer();
		sb.append(" android:").append(android.os.Build.VERSION.RELEASE);
		sb.append(" manufacturer:").append(Build.MANUFACTURER);
		sb.append(" model:").append(Build.MODEL);
		sb.append(" brand:").append(Build.BRAND);
		sb.append(" device:").append(Build.DEVICE);
		sb.append(" hardware:").append(Build.HARDWARE);
		sb.append(" display:").append(Build.DISPLAY);
		sb.append("\n");
		return sb.toString();
	}

	public int getType() {
		return this.type;
	}

	/**
	 * Uses the same type-to-message mapping as getExceptionDescprit; a type outside the listed
	 * constants shows no toast.
	 */
	public void makeToast(Context context) {
		switch (getType()) {
		case AppException.TYPE_HTTP_CODE:
			ToastUtils
					.ToastMessage(context, context.getString(
							R.string.http_status_code_error, getCode()));
			break;
		case AppException.TYPE_HTTP_ERROR:
			ToastUtils.ToastMessage(context, R.string.http_exception_error);
			break;
		case AppException.TYPE_SOCKET:
			ToastUtils.ToastMessage(context, R.string.socket_exception_error);
			break;
		case AppException.TYPE_NETWORK:
			ToastUtils.ToastMessage(context, R.string.network_not_connected);
			break;
		case AppException.TYPE_IO:
			ToastUtils.ToastMessage(context, R.string.network_faled);
			break;
		case AppException.TYPE_XML:
			ToastUtils.ToastMessage(context, R.string.network_faled);
			break;
		case AppException.TYPE_RUN:
			ToastUtils.ToastMessage(context, R.string.app_run_code_error);
			break;
		case AppException.TYPE_JSON:
			ToastUtils.ToastMessage(context, R.string.network_faled);
			break;
		case AppException.TYPE_FORBIDDEN:
			ToastUtils.ToastMessage(context, R.string.forbidden_exception_error);
			break;
		case AppException.TYPE_PARAM:
			ToastUtils.ToastMessage(context, R.string.param_exception_error);
			break;
		}
	}

	/**
	 * The stack trace is printed before anything else, whether or not the crash is then handled
	 * here.
	 */
	@Override
	public void uncaughtException(Thread thread,
			Throwable throwable) {

		throwable.printStackTrace();

		// During the five-second pause, the toast thread started by handleException can run before
		// the process is killed. The process is also killed when there is no previous handler to
		// defer to.
		if ((handleException(throwable)) || (defaultHandler == null)) {
			try {
				Thread.sleep(5000L);

			} catch (InterruptedException e) {
			}

			// Cleared just before the kill.
			IN_THE_WRONG = false;
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(10);
			return;
		}

		defaultHandler.uncaughtException(thread, throwable);
	}
}
