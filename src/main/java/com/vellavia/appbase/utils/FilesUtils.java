/*
 * Provides small file helpers: a check that external storage is mounted for reading and writing,
 * creation of a directory together with its parents, and copying a raw resource into a file
 * through the base application's context.
 */
package com.vellavia.appbase.utils;

import android.os.Environment;

import com.vellavia.appbase.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作工具
 */
public class FilesUtils {

    /**
     * 外部存储是否已挂载可读写
     */
    public static boolean isSDCardReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 创建目录（含上级目录），已存在时不做处理
     */
    public static void createPath(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 把 raw 资源 resId 的内容写入 file，已有内容会被覆盖
     */
    public static void writeFileFromRaw(File file, int resId) throws IOException {
        InputStream in = BaseApplication.getBaseAppContext().getResources().openRawResource(resId);
        OutputStream out = new FileOutputStream(file);
        try {
            // Copies in chunks of 8192 bytes; read returns -1 at the end of the resource, and only
            // the first len bytes of each chunk are written.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            out.close();
            in.close();
        }
    }
}
