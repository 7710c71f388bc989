/*
 * Static image helpers with no shared state. One scales an in-memory bitmap to an exact size,
 * another decodes a file subsampled to roughly fit a target box, another decodes a file at full
 * size, two write a bitmap as a quality-100 JPEG into the cache or a configured directory, and one
 * resolves a file or content Uri to a file system path. Null or empty inputs and write failures
 * come back as null.
 */
package com.mirelor.user.main;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore.MediaColumns;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.settings.AppSettings;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 描述：图像处理工具类
 */
public class BitmapUtils {
	
    /** 
     * 图片按比例大小缩放 
     * @param orgBitmap 
     * @param newWidth 
     * @param newHeight 
     * @return 
     */  
    public static Bitmap getBitmap(Bitmap orgBitmap, int newWidth, int newHeight) {  
    	
    	if (orgBitmap == null) {  
            return null;  
        }  
    	
        int width = orgBitmap.getWidth();  
        int height = orgBitmap.getHeight();  

        Matrix matrix = new Matrix();  
        // The x and y factors are independent, so aspect ratio is not kept: a 200x100 bitmap
        // scaled to 50x50 gets factors 0.25 and 0.5.
        float scaleWidht = ((float) newWidth / width);  
        float scaleHeight = ((float) newHeight / height);  
        matrix.postScale(scaleWidht, scaleHeight);  
        
        // The matrix is applied to the whole source rectangle; true turns on filtering for
        // smoother scaling.
        return Bitmap.createBitmap(orgBitmap, 0, 0, width, height, matrix, true);  
    }  
    
    /**
     * 缩放比例
     * 1、图片为方形时，宽和高都小于或等于最长边的缩放比例
     * 2、图片为长方形时，宽度方向小于或等于最长边的缩放比例
     * @param fileUrl
     * @param newbitmapWidth
     * @param newbitmapHeight
     * @return
     */
    public static Bitmap getBitmap(String fileUrl, final int newbitmapWidth, final int newbitmapHeight) {
    	Bitmap bitmap = null; 
		if (fileUrl == null || "".equals(fileUrl)) {
			return bitmap;
		}

	   BitmapFactory.Options opt = new BitmapFactory.Options();


	   int inSampleSize = 1;
	   // First pass reads bounds only: with inJustDecodeBounds set, decodeFile fills outWidth and
	   // outHeight without allocating pixels.
	   opt.inJustDecodeBounds = true;
	   opt.inSampleSize = inSampleSize;
	   BitmapFactory.decodeFile(fileUrl, opt);

	   // sourceWidthHeight holds the source height and widthHeight the source width.
	   int sourceWidthHeight = opt.outHeight; // 原图长宽
	   int widthHeight = opt.outWidth;
	   float sourceScale = (float) sourceWidthHeight / (float) newbitmapHeight;
	   float widthScale = (float) widthHeight / (float) newbitmapWidth;

	   // The larger ratio wins so both sides fit the target: 4000x3000 into 1000x1000 gives
	   // widthScale 4.0 and sourceScale 3.0, so inSampleSize is 4 and the decode is about
	   // 1000x750.
	   if (sourceScale < widthScale) {
	    inSampleSize = (int) Math.ceil(widthScale);
	   } else {
	    inSampleSize = (int) Math.ceil(sourceScale);
	   }
	   // The decoder uses a power of two and rounds other values down, so the result can be larger
	   // than the target.
	   opt.inSampleSize = inSampleSize;// 缩放要求不会很精确

	   opt.inJustDecodeBounds = false; // 获取sample后的图片
	   // Second pass decodes the pixels with the chosen sample size; a file that cannot be decoded
	   // gives null.
	   bitmap = BitmapFactory.decodeFile(fileUrl, opt);
		
		return bitmap;
    }
	
	/**
     * 从文件路径读取图片
     */
    public static Bitmap getBitmapFromPath(String path) {
    	Bitmap newBitmap = null;
		if (path == null || "".equals(path)) {
			return newBitmap;
		}
		
		// Full-size decode with no sampling; a file that cannot be decoded gives null.
		newBitmap = BitmapFactory.decodeFile(path);
		
		return newBitmap;
    }
 
    /**
     * bitmap转换成file
     */
    public static File getFileFromBitmap(Context context, Bitmap bitmap) {
    	File file = null;
    	BufferedOutputStream bos = null;
    	
    	if(context == null || bitmap == null){
    		return file;
    	}
    	
    	// The name is fixed, and the stream opens with append false, so each call overwrites the
    	// file from the previous call.
    	file = new File(context.getCacheDir() + File.separator + "headPhoto.jpg");
    	
    	try {
    		bos = new BufferedOutputStream(new FileOutputStream(file, false));
    		// Quality 100 keeps the most detail; JPEG has no alpha channel, so transparency is
    		// lost.
    		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
    		bos.flush();
    		bos.close();
		} catch (FileNotFoundException e) {
			Logger.printThrowable(e);
			// On a failed write the caller gets null instead of a File.
			file = null;
		} catch (IOException e) {
			Logger.printThrowable(e);
			file = null;
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					Logger.printThrowable(e);
				}
			}
		}
		
		return file;
    }
    
    /**
     * bitmap转换成file
     */
    public static File getFileFromBitmap(Context context, Bitmap bitmap, String fileName, boolean isCutPath) {
    	File file = null;
    	BufferedOutputStream bos = null;
    	
    	if(context == null || bitmap == null){
    		return file;
    	}
    	
    	// isCutPath picks the AppSettings.SAVE_CUT_PHO_PATH directory or the app cache, and
    	// fileName gets a .jpg suffix, so "avatar" becomes avatar.jpg there. The directory is not
    	// created here; if it is missing, FileOutputStream throws FileNotFoundException and the
    	// result is null.
    	File cutPath = new File(AppSettings.SAVE_CUT_PHO_PATH);
    	File cacheDirPath = isCutPath ? cutPath : context.getCacheDir();
    	file = new File(cacheDirPath + File.separator + fileName + ".jpg");
    	
    	try {
    		bos = new BufferedOutputStream(new FileOutputStream(file, false));
    		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
    		bos.flush();
    		bos.close();
		} catch (FileNotFoundException e) {
			Logger.printThrowable(e);
			file = null;
		} catch (IOException e) {
			Logger.printThrowable(e);
			file = null;
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					Logger.printThrowable(e);
				}
			}
		}
		
		return file;
    }
    
    /**
     * Uris with no scheme or with the file scheme use their path directly. Content Uris query the
     * MediaStore DATA column of the first row. Any other scheme, an empty cursor or a missing
     * column gives null.
     */
    public static String getRealFilePath(final Context context, final Uri uri ) {
        if ( null == uri ) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if ( scheme == null )
            data = uri.getPath();
        else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {
            data = uri.getPath();
        } else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {
            // context is only used on this content branch.
            Cursor cursor = context.getContentResolver().query( uri, new String[] { MediaColumns.DATA }, null, null, null );
            if ( null != cursor ) {
                if ( cursor.moveToFirst() ) {
                    int index = cursor.getColumnIndex( MediaColumns.DATA );
                    if ( index > -1 ) {
                        data = cursor.getString( index );
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return data;
    }
}
