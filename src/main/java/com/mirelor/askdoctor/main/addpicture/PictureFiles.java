/*
 * Static helpers over one folder under AppSettings.DIR_IN_SDCARD. saveBitmap writes a bitmap as a
 * JPEG at quality 90. delFile removes one file by its name in the folder. deleteDir removes the
 * files in the folder, then the folder itself.
 */
package com.mirelor.askdoctor.main.addpicture;

import android.graphics.Bitmap;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.settings.AppSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The folder where the picked pictures are kept as JPEG files (named without extension by the
 * callers, saved with ".JPEG"), and its cleaning.
 */
public class PictureFiles {

    public static final String SDPATH = AppSettings.DIR_IN_SDCARD + "/pictures/";

    public static void saveBitmap(Bitmap bm, String picName) {
        File dir = new File(SDPATH);
        if (!dir.exists()) {
            // If the folder can't be made, opening the stream throws FileNotFoundException, an
            // IOException, which is logged.
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            // For example, picName "a1" is written as SDPATH + "a1.JPEG", replacing any file of
            // that name.
            out = new FileOutputStream(new File(dir, picName + ".JPEG"));
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            Logger.printThrowable(e);
        } finally {
            // Closed in finally, so the file handle is released even when flush fails.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.printThrowable(e);
                }
            }
        }
    }

    public static void delFile(String fileName) {
        // Nothing is appended here, so fileName must include the ".JPEG" ending used by
        // saveBitmap.
        File file = new File(SDPATH + fileName);
        if (file.isFile()) {
            file.delete();
        }
    }

    public static void deleteDir() {
        File dir = new File(SDPATH);
        File[] files = dir.listFiles();
        // listFiles returns null when the folder is missing or unreadable, and then there is
        // nothing to delete.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Only plain files are removed; File.delete removes the folder itself only when it is
            // empty.
            if (file.isFile()) {
                file.delete();
            }
        }
        dir.delete();
    }
}
