/*
 * Static helpers for picked photos. They decode files at a reduced size (powers of two until both
 * sides fit 1000 pixels, or the screen), correct EXIF rotation, and re-encode JPEGs to about 100
 * KB, either in memory or into a file. Uri and path entry points resolve a source and write a
 * compressed copy. They return the new path, or the original path if decoding failed, and delete
 * the source when it lies in the crop directory. The shared paths and bitmaps lists are handed out
 * as the live static objects, so every caller edits the same state.
 */
package com.mirelor.askdoctor.main.addpicture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.WindowManager;

import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.logger.Logger;
import com.mirelor.user.main.BitmapUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Static state shared by all screens: bitmaps holds decoded bitmaps and paths holds file paths. Callers
 * keep both lists aligned by index.
 */
public class ImageUtils {

	/**
	 * Set by PictureGridAdapter.loading() to the number of paths, which can be more than the
	 * number of decoded bitmaps.
	 */
	public static int max = 0;
	/**
	 * When true, revitionImageSize decodes the file at full size instead of shrinking it to fit
	 * 1000 by 1000.
	 */
	public static boolean isOriginalPic = false;
	public static List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	public static List<String> paths = new ArrayList<String>();

	/**
	 * Example from compressFromUri: a 3000x4000 photo against a 1080x1920 screen gives ratios 2.78
	 * and 2.08; the smaller one, 2.08, becomes 2.
	 */
	private static int calculateInSampleSize(int realWidth, int realHeight,
			int maxWidth, int maxHeight) {
		final double heightRatio = (double) realWidth / (double) maxWidth;
		final double widthRatio = (double) realHeight / (double) maxHeight;

		// Choose the smallest ratio as inSampleSize value, this will guarantee
		// a final image with both dimensions larger than or equal to the
		// requested height and width.
		double inSampleSize = Math.min(heightRatio, widthRatio);

		float inSampleSizeFloat = 1;
		// Rounds down to a power of two, so any ratio below 2 yields 1, which is a full-size
		// decode.
		while (inSampleSizeFloat * 2 <= inSampleSize) {
			inSampleSizeFloat = inSampleSizeFloat * 2;
		}

		return (int) inSampleSizeFloat;

	}

	/**
	 * 根据Uri 添加添加到数组中
	 * 
	 * @param context
	 * @param uri
	 */
	public static void addImageUriToPaths(Context context, Uri uri) {
		// A null uri adds nothing.
		if (uri != null) {
			File f = new File(AppSettings.SAVE_CUT_PHO_PATH,
					System.currentTimeMillis() + ".jpg");
			// Only paths grows here; bitmaps is rebuilt from paths by
			// PictureGridAdapter.loading().
			paths.add(ImageUtils.getCompressImageFormUri(context, uri, f));
		}
	}

	/**
	 * 图片压缩到指定大小之内，并保存为文件
	 * 
	 * @param bitmap
	 *            Bitmap对象。
	 * @param saveFile
	 *            目标文件。
	 * @param compress
	 *            为 true 时按原质量保存，不限制大小。
	 */
	public static void compressBmpToFile(Bitmap bitmap, File saveFile,
			boolean compress) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if (compress) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		} else {
			// Qualities tried are 100, 100 again, 90, 80 and so on down to 10. The loop then stops
			// with options at 0, so the file can still exceed 100 KB.
			int options = 100;
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);

			int dataLength = baos.toByteArray().length / 1024;
			while (dataLength > 100 && options > 0) {
				baos.reset();
				bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
				options = options - 10;
				dataLength = baos.toByteArray().length / 1024;
			}
		}

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(saveFile);
			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
		} catch (Exception e) {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ignored) {
				}
			}
			// The stream is closed before the failure is rethrown unchecked, so callers see a
			// RuntimeException rather than an IOException.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reads EXIF rotation, measures the file, decodes it scaled against the screen size, and
	 * returns it upright. A null path returns null.
	 */
	public static Bitmap compressFromUri(Context context, String path) {
		if (path == null) {
			return null;
		}

		// 对图片进行读取并进行旋转矫正
		int degree = getBitmapDegree(path);

		BitmapFactory.Options options = new BitmapFactory.Options();
		// 还没压缩就已经获取了宽度值，因为 options.inJustDecodeBounds = true;
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this returns null and only fills outWidth and outHeight.
		Bitmap mBitmap = BitmapFactory.decodeFile(path, options);

		// 获取图片的宽度高度
		int spliteWidth = options.outWidth;
		int spliteHeight = options.outHeight;
		Log.d("getBitmapFromUri", "没压缩前 宽：" + spliteWidth + "高：" + spliteHeight);

		// The shorter side is paired with the screen width and the longer side with its height, so
		// a landscape photo is measured as if it were portrait.
		int width = Math.min(spliteWidth, spliteHeight);
		int height = Math.max(spliteWidth, spliteHeight);

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int displayWidth = wm.getDefaultDisplay().getWidth();
		int displayHeight = wm.getDefaultDisplay().getHeight();

		// 原始图片的宽高分别与目标view的宽高之比，最小为inSampleSize。
		options.inJustDecodeBounds = false; // 注意这里，一定要设置为false，因为上面我们将其设置为true来获取图片尺寸了
		options.inSampleSize = calculateInSampleSize(width, height,
				displayWidth, displayHeight);

		mBitmap = BitmapFactory.decodeFile(path, options);
		// Rotation makes a new bitmap and recycles the decoded one.
		if (degree != 0) {
			// 旋转图片
			mBitmap = rotateBitmapByDegree(mBitmap, degree);
		}
		return mBitmap;
	}

	/**
	 * 质量压缩方法
	 * 
	 * @param image
	 * @return
	 */
	public static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		int options = 100;
		// Qualities step by 10 down to 10, then by 1 down to 0. Each pass re-encodes the original
		// image, not the previous result.
		while (baos.toByteArray().length / 1024 > 100 && options >= 0) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);//
												// 这里压缩options%，把压缩后的数据存放到baos中
			if (options > 10) {
				options = options - 10;
			} else {
				options--;
			}
		}
		// The re-encoded bytes are decoded into a new bitmap with the same pixel size; the input
		// bitmap is left as it was.
		ByteArrayInputStream isBm = new ByteArrayInputStream(
				baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}

	/**
	 * 图片压缩
	 * @param context
	 * @param path
	 */

	public static void compressImage(Context context, String path) {
		// Overwrites the same file with its shrunken, size-limited copy; if decoding fails the
		// file is left untouched.
		Bitmap bitmap = revitionImageSize(path);
		if (null != bitmap) {
			String url = "" + path;
			File file = new File(url);
			compressBmpToFile(bitmap, file, false);
		}
	}

	/**
	 * Shrinks the file in place to fit 1000 by 1000 and saves it at quality 100 with no size cap.
	 * Example: 4000x3000 stops at i=2, giving inSampleSize 4 and about 1000x750.
	 */
	public static void compressionImg(String path) throws IOException {

		BufferedInputStream in = new BufferedInputStream(new FileInputStream(
				new File(path)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap scr = BitmapFactory.decodeStream(in, null, options); // 此时返回bm为空

		in.close();
		int i = 0;
		int Screen_width = 1000, Screen_height = 1000;
		while (true) {
			// If the bounds pass fails, outWidth and outHeight are -1, which passes at i=0. The
			// second decode then returns null, and the IOException below is thrown.
			if ((options.outWidth >> i <= Screen_width)
					&& (options.outHeight >> i <= Screen_height)) {
				break;
			}
			i += 1;
		}
		in = new BufferedInputStream(new FileInputStream(new File(path)));
		options.inSampleSize = (int) Math.pow(2.0D, i);
		options.inJustDecodeBounds = false;
		scr = BitmapFactory.decodeStream(in, null, options);
		in.close();
		if (scr == null) {
			throw new IOException("Cannot decode image: " + path);
		}
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(new File(path)));

		scr.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		bos.close();
	}

	/**
	 * Maps EXIF orientation to 0, 90, 180 or 270 degrees. Flipped or transposed orientations, a
	 * missing tag, and read errors all yield 0.
	 */
	public static int getBitmapDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			Logger.printThrowable(e);
		}
		return degree;
	}

	/**
	 * 根据Uri 获取图片
	 * 
	 * @param context
	 * @param uri
	 * @return
	 */
	public static Bitmap getBitmapFromUri(Context context, Uri uri) {
		Bitmap bitmap = null;
		try {
			// Decodes at full resolution with no scaling; an IOException is logged and returns
			// null.
			bitmap = MediaStore.Images.Media.getBitmap(
					context.getContentResolver(), uri);
		} catch (IOException e) {
			Logger.d("getBitmapFromUri", "uri:  " + uri);
			Logger.printThrowable(e);
			return null;
		}
		return bitmap;
	}

	/**
	 * Returns the live shared list, so removals and clears by callers change what every adapter
	 * shows.
	 */
	public static List<Bitmap> getBitmaps() {
		return bitmaps;
	}

	/**
	 * Writes a compressed copy of path into file and returns its absolute path. If path cannot be
	 * decoded, it returns path unchanged and writes nothing.
	 */
	public static String getCompressImageFormPath(Context context, String path,
			File file) {
		Bitmap bitmap = revitionImageSize(path);
		if (null != bitmap) {
			compressBmpToFile(bitmap, file, false);
			// The source is deleted only when it lies under the crop-photo directory; other
			// originals are kept.
			if (path.contains(AppSettings.SAVE_CUT_PHO_PATH)) {
				new File(path).delete();
			}
			path = file.getAbsolutePath();
		}
		return path;
	}

	/**
	 * 根据Uri 获取图片的绝对路径 压缩
	 * 
	 * @param context
	 * @param uri
	 * @return
	 */
	public static String getCompressImageFormUri(Context context, Uri uri,
			File file) {
		// Same as getCompressImageFormPath, except the source path is first resolved from the
		// content uri.
		String path = BitmapUtils.getRealFilePath(context, uri);
		Bitmap bitmap = revitionImageSize(path);
		if (null != bitmap) {
			compressBmpToFile(bitmap, file, false);
			if (path.contains(AppSettings.SAVE_CUT_PHO_PATH)) {
				new File(path).delete();
			}
			path = file.getAbsolutePath();
		}
		return path;
	}

	/**
	 * Returns the live list; setPaths can swap in a new list, after which earlier references no
	 * longer follow updates.
	 */
	public static List<String> getPaths() {
		return paths;
	}

	public static int getMax() {
		return max;
	}

	/**
	 * Example: 4032x3024 needs i=3, since 504 and 378 both fit within 1000, so inSampleSize is 8.
	 * It returns null when the file is missing, unreadable or cannot be decoded.
	 */
	public static Bitmap revitionImageSize(String path) {
		Bitmap bitmap = null;
		try {
			if (!isOriginalPic) {
				BufferedInputStream in = new BufferedInputStream(
						new FileInputStream(new File(path)));
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				Bitmap scr = BitmapFactory.decodeStream(in, null, options); // 此时返回bm为空

				in.close();
				int i = 0;
				int displayWidth = 1000, displayHeight = 1000;
				while (true) {
					if ((options.outWidth >> i <= displayWidth)
							&& (options.outHeight >> i <= displayHeight)) {
						break;
					}
					i += 1;
				}
				in = new BufferedInputStream(new FileInputStream(new File(path)));
				options.inSampleSize = (int) Math.pow(2.0D, i);
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeStream(in, null, options);
				in.close();
			} else {
				// The full-size branch ignores the 1000-pixel limit.
				FileInputStream fis = new FileInputStream(path);
				bitmap = BitmapFactory.decodeStream(fis);
				fis.close();
			}
		} catch (FileNotFoundException e) {
			Logger.printThrowable(e);
			Logger.printThrowable(e);
		} catch (IOException e) {
			Logger.printThrowable(e);
		}
		return bitmap;

	}

	/**
	 * 将图片按照某个角度进行旋转
	 * 
	 * @param bm
	 *            需要旋转的图片
	 * @param degree
	 *            旋转角度
	 * @return 旋转后的图片
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		// If the rotated copy cannot be allocated, the original is returned unrotated.
		Bitmap returnBm = null;
		// 根据旋转角度，生成旋转矩阵
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		try {
			// 将原始图片按照旋转矩阵进行旋转，并得到新的图片
			returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
					bm.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
		}
		if (returnBm == null) {
			returnBm = bm;
		}
		// The input is recycled only when a different bitmap came back, so callers must switch to
		// the returned one.
		if (bm != returnBm) {
			bm.recycle();
		}
		return returnBm;
	}

	/**
	 * Replaces the shared list object itself, not its contents.
	 */
	public static void setPaths(List<String> paths) {
		ImageUtils.paths = paths;
	}

	public static void setMax(int max) {
		ImageUtils.max = max;
	}

}
