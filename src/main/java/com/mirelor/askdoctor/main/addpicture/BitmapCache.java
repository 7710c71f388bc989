/*
 * Caches bitmaps under their source path or URL through soft references, which the runtime may
 * clear under memory pressure. displayBmp either serves a cached bitmap straight to an ImageView
 * or clears the view and starts a BitmapLoadThread with this cache, the chosen key and the
 * callback. put stores results. revitionImageSize decodes a file downsampled by a power of two
 * until both sides are at most 256 pixels.
 */
package com.mirelor.askdoctor.main.addpicture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 利用软引用防止加载大量图片时，内存溢出
 *
 *
 */
public class BitmapCache extends Activity {
    public Handler handler = new Handler();
    public final String simpleName = getClass().getSimpleName();
    private ConcurrentHashMap<String, SoftReference<Bitmap>> bitmapCache; // 缓存图片


    public interface ImageLoadCallback {
        void imageLoad(ImageView sender, Bitmap image, Object... extras);
    }

    public BitmapCache() {
        bitmapCache = new ConcurrentHashMap<>();
    }

    /**
     * 显示图片
     * @param tempView
     * @param networkFileName
     * @param localFileName
     * @param callback
     */
    public void displayBmp(final ImageView tempView, final String networkFileName, final String localFileName, final ImageLoadCallback callback) {
        if (TextUtils.isEmpty(networkFileName) && TextUtils.isEmpty(localFileName)) return;

        final String url;  // 需要展示的图片地址
        final boolean isFromNetword; // 远程地址标记

        // 判断使用远程图片缓存还是使用本地图片图片缓存、
        if (!TextUtils.isEmpty(networkFileName)) {
            url = networkFileName;
            isFromNetword = true;
        } else if (!TextUtils.isEmpty(localFileName)) {
            url = localFileName;
            isFromNetword = false;
        } else {
            return;
        }

        // 如果相关缓存中包含当前图片则直接使用该图片
        if (bitmapCache.containsKey(url)) {
            // A soft reference can be cleared while its key stays in the map, so a null bitmap
            // falls through to a reload.
            Bitmap icon = bitmapCache.get(url).get();
            if (icon != null) {
                // 存在缓存
                if (callback != null) callback.imageLoad(tempView, icon, localFileName);
                tempView.setImageBitmap(icon);
                return;
            }
        }

        // Clearing first keeps the view from showing its previous bitmap while the load runs.
        tempView.setImageBitmap(null);

        // 在缓存不存在时
        new BitmapLoadThread(this, isFromNetword, networkFileName, localFileName, url, callback, tempView).start();
    }


    public void put(String url, Bitmap bitmap) {
        if(!TextUtils.isEmpty(url) && bitmap != null){
            bitmapCache.put(url, new SoftReference<>(bitmap));
        }
    }
    /**
     * 根据给定的压缩比例压缩图片文件，然后返回给定大小的Bitmap码
     * @param filePath 源文件地址
     * @return
     * @throws IOException
     */
    public Bitmap revitionImageSize(String filePath) throws IOException {

        final int width = 256;
        final int height = 256;

        // 获得图片的宽高
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(filePath)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.close();

        int i = 0;
        while (true) {
            // This finds the smallest i where both sides shifted right by i fit in 256. For
            // example, 1000x600 needs i=2 (250x150), so inSampleSize is 4.
            if ((options.outWidth >> i <= width) && (options.outHeight >> i <= height)) {
                break;
            }
            i += 1;
        }

        in = new BufferedInputStream(new FileInputStream(new File(filePath)));
        options.inSampleSize = (int) Math.pow(2.0D, i);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bitmap;
    }
}
