/*
 * Filename filter that accepts only names ending in ".cr", case-sensitively.
 */
package com.mirelor.app;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 错误报告筛选器
 */
final class CrashReportFilter implements FilenameFilter {
	@Override
	public boolean accept(File dir, String name) {
		return name.endsWith(".cr");
	}
}
