package com.mirelor.common.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * The address of the file a take-a-photo request hands to the camera as EXTRA_OUTPUT: from Android N on
 * a content address of the app's FileProvider (the manifest's, paths in xml/file_paths), since a plain
 * file address handed to another app throws there; before N the plain file address.
 */
public class CameraOutput {

	/** the authority of the FileProvider in the manifest */
	public static final String AUTHORITY = "com.mirelor.doctor.fileprovider";

	public static Uri uriFor(Context context, File file) {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(context, AUTHORITY, file) : Uri.fromFile(file);
	}
}
