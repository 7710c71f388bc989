/*
 * Stores and reads string caches as files in one directory, chosen once when the shared instance
 * is first made. A write recreates the named file empty and then writes the string's bytes. A read
 * returns the file's text, or an empty string when the file is missing, empty or unreadable. The
 * CacheType overloads build the file name from the type's name plus optional suffixes and pass it
 * to the String versions, so reads and writes meet only when both compose the name the same way.
 */
package com.mirelor.common.utils;

import android.content.Context;
import android.os.Environment;

import com.mirelor.common.bean.CacheType;
import com.mirelor.common.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Description：缓存管理类<br>
 */
public class DiskCacheManager {

    /**
     * 缓存管理的实例
     */
    private static DiskCacheManager instance;

    /**
     * 缓存文件的目录
     */
    private File cacheDir;

    /**
     * 缓存管理器的构造函数，初始化cacheDir
     * @param context 上下文环境，主要用于判断是否可以使用sd卡存储，完成基本的初始化
     */
    private DiskCacheManager(Context context) {
        // The directory is fixed here; a later change in storage state does not move it.
        this.cacheDir = this.getDiskCacheDir(context);
    }

    /**
     * 创建缓存文件，如果在目录下文件存在且是存文件，那么就删除再创建;<br>
     *
     * @param cacheDir 缓存文件的目录
     * @param cacheFileName 缓存文件的文件名
     * @return 返回创建的文件信息，创建失败返回null
     */
    public File createCache(File cacheDir, String cacheFileName) {
        // Uses the directory passed in, not the field. An existing regular file is deleted so the
        // cache starts empty; if a directory has this name, createNewFile fails and null is
        // returned.
        File cacheFile = new File(cacheDir, cacheFileName);
        if(cacheFile.exists() && cacheFile.isFile()) {
            cacheFile.delete();
        }
        try {
            if(cacheFile.createNewFile()) {
                return cacheFile;
            }
        } catch (IOException e) {
            Logger.printThrowable(e);
        }

        return null;
    }

    /**
     * 获得缓存文件，如果文件可以存在，且是文件而不是文件夹那么返回此文件信息，否则返回null
     *
     * @param cacheFileName 缓存文件名
     * @return 如果文件可以存在，且是文件而不是文件夹那么返回此文件信息，否则返回null
     */
    public File getCacheFile(String cacheFileName) {
        File cacheFile = new File(cacheDir, cacheFileName);
        if(cacheFile.exists() && cacheFile.isFile()) {
            return cacheFile;
        } else {
            return null;
        }
    }

    /**
     *获得缓存管理文件的目录，缓存文件会被放置到这里。<br>
     *SD卡已挂载或不可移除时优先使用外部缓存目录，否则使用内部存储<br>
     *  <br>
     *
     * @param context 中间件信息
     * @return 返回缓存文件的目录位置
     */
    public File getDiskCacheDir(Context context) {
        File cacheDir ;
        // The external cache is used when storage is mounted or built in. getExternalCacheDir can
        // still return null, so the internal cache directory is the fallback.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            cacheDir = context.getExternalCacheDir();
            if(cacheDir == null) {
                cacheDir = context.getCacheDir();
            }
        } else {
            cacheDir = context.getCacheDir();
        }
        return cacheDir;
    }

    /**
     * 获取缓存管理类的实例
     *
     * @param context 中间件
     * @return 返回此缓存管理的实体类
     */
    public static DiskCacheManager getInstance(Context context) {
        // The context from the first call decides the directory; contexts passed later are
        // ignored.
        if(instance == null) {
            instance = new DiskCacheManager(context);
        }
        return instance;
    }


    /**
     * 从缓存文件中读取文件内容
     *
     * @param cacheFile 缓存文件信息{@link java.io.File }
     * @return 返回缓存文件中的内容，
     */
    private String readCacheFile(File cacheFile) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(cacheFile);
            int read = -1;
            // The buffer is sized to the whole file, so one read usually gets it all. Bytes are
            // decoded with the platform default charset, the same one writeCacheFile encodes with.
            byte [] buffer = new byte[(int)cacheFile.length()];
            StringBuffer sBuffer = new StringBuffer();
            while((read = in.read(buffer)) != -1) {
                sBuffer.append(new String(buffer, 0, read));
            }
            return sBuffer.toString();
        } catch (FileNotFoundException e) {
            Logger.printThrowable(e);
        } catch (IOException e) {
            Logger.printThrowable(e);
        } finally {
            if(in != null){
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.printThrowable(e);
                }
            }
        }
        // Reached only after an error, matching readCacheString's empty-string result.
        return "";
    }

    /**
     * 将缓存写入文件
     *
     * @param cacheFile 缓存文件信息{@link java.io.File }
     * @param caCheStr 缓存内容
     */
    private void writeCacheFile(File cacheFile,String caCheStr){
        // A null file means createCache failed, so the write is skipped without notice.
        if(cacheFile == null || !cacheFile.exists())
            return;
        byte[] buffer = caCheStr.getBytes();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(cacheFile);
            try{
                fos.write(buffer, 0, buffer.length);
            } catch (IOException e) {

                Logger.printThrowable(e);
            }

        } catch (FileNotFoundException e) {
            Logger.printThrowable(e);
        } finally {
            if(fos != null ) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Logger.printThrowable(e);
                }
            }
        }
    }

    /**
     * 读取缓存内容，如果读取不到，或者失败那么返回空字符串("")
     *
     * @param cacheFileName 缓存文件名
     * @return 获取文件缓存内容，如果读取不到，或者失败那么返回空字符串("")
     */
    public String readCacheString(CacheType cacheFileName) {
        String cacheFileName0 = cacheFileName.getFileName();
        return readCacheString(cacheFileName0);
    }

    public String readCacheString(CacheType cacheFileName,String append)
    {
        String cacheFileName0 = cacheFileName.getFileName();
        // Name built as base_append: base 'list' and append '5' give 'list_5'.
        return readCacheString(cacheFileName0 + "_" + append);
    }
    public String readCacheString(CacheType cacheFileName,String append, String subapeend)
    {
        String cacheFileName0 = cacheFileName.getFileName();
        // Here append joins the base without an underscore: base 'list', append '5' and subapeend
        // 'a' give 'list5_a', the same name the matching write overload builds.
        return readCacheString(cacheFileName0 + append + "_" + subapeend);
    }

    /**
     * 写入缓存内容
     *
     * @param caCheStr 缓存功能
     * @param cacheFileName 缓存文件名
     */
    public void writeCacheString(String caCheStr, CacheType cacheFileName) {
        String cacheFileName0 = cacheFileName.getFileName();
        writeCacheString(caCheStr, cacheFileName0);
    }

    public void writeCacheString(String caCheStr, CacheType cacheFileName, String append) {
        String cacheFileName0 = cacheFileName.getFileName();
        writeCacheString(caCheStr, cacheFileName0 + "_" + append);
    }

    public void writeCacheString(String caCheStr, CacheType cacheFileName, String append,
                                 String subapeend) {
        String cacheFileName0 = cacheFileName.getFileName();
        writeCacheString(caCheStr, cacheFileName0 + append + "_" + subapeend);
    }

    /**
     * 读取缓存内容，如果读取不到，或者失败那么返回空字符串("")
     *
     * @param cacheFileName 缓存文件名
     * @return 获取文件缓存内容，如果读取不到，或者失败那么返回空字符串("")
     */
    public String readCacheString(String cacheFileName) {

        File cacheFile = getCacheFile(cacheFileName);
        // Missing and zero-length files both read as an empty string.
        if(cacheFile == null || cacheFile.length() == 0) {
            return "";
        }
        return readCacheFile(cacheFile);
    }

    /**
     * 写入缓存内容
     *
     * @param caCheStr 缓存功能
     * @param cacheFileName 缓存文件名
     */
    public void writeCacheString(String caCheStr, String cacheFileName) {

        // Each write replaces the previous file and its whole content.
        File cacheFile = createCache(cacheDir, cacheFileName);
        writeCacheFile(cacheFile, caCheStr);
    }
}
