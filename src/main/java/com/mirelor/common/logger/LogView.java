/*
 * A TextView that is also a log node. println formats each entry as tab-separated fields, posts a
 * LogViewAppender to the UI thread to add the entry as a new line of text, and then forwards the
 * call to the next node. The cast requires the view's context to be an Activity.
 */
package com.mirelor.common.logger;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

/**
 * 日志的View形式的日志输出节点
 */
public class LogView extends TextView implements LogNode {


	/**
	 * 下一个日志节点（为责任链模式）
	 */
    LogNode next;

    public LogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LogView(Context context) {
        super(context);
    }
    
    /**
     * Appends addStr followed by the delimiter to the StringBuilder if addStr != null.
     * If addStr is empty, the delimiter is not added.
     */
    private StringBuilder appendIfNotNull(StringBuilder source, String addStr, String delimiter) {
        // For example, "WARN", a null tag and an empty message add only "WARN\t"; null or empty
        // fields add no tab.
        if (addStr != null) {
            if (addStr.length() == 0) {
            	delimiter = "";
            }

            return source.append(addStr).append(delimiter);
            
        }
        return source;
    }

    /** Takes a string and adds to it as a new line in the LogView. */
    public void appendToLog(String s) {
        // Every entry starts with a newline, so the text shows a blank first line before the first
        // entry.
        append("\n" + s);
    }


	public LogNode getNext() {
		return next;
	}

	@Override
	public void println(int priority, String tag, String msg, Throwable tr) {
        // priStr stays null for unknown priorities, so appendIfNotNull leaves the level field out.
        String priStr = null;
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
        String exceptionStr = null;
        if (tr != null) {
            exceptionStr = Log.getStackTraceString(tr);
        }
        
        final StringBuilder outputBuilder = new StringBuilder();
        
        // The last field that is not empty still gets a trailing tab.
        String delimiter = "\t";
        appendIfNotNull(outputBuilder, priStr, delimiter);
        appendIfNotNull(outputBuilder, tag, delimiter);
        appendIfNotNull(outputBuilder, msg, delimiter);
        appendIfNotNull(outputBuilder, exceptionStr, delimiter);
        
        // Make sure the update occurs within the UI thread.
        ((Activity) getContext()).runOnUiThread((new Thread(new LogViewAppender(this,outputBuilder))));
        
        // Forwarding happens right away, usually before the posted append has run on the UI
        // thread.
        if (next != null) {
        	next.println(priority, tag, msg, tr);
        }
	}

    public void setNext(LogNode node) {
        this.next = node;
    }
}
