/*
 * Wraps Universal-Image-Loader display calls with one set of options per instance. One image
 * resource is shown while loading, for an empty address and on failure, and caching in memory and
 * on disk is on. The loader singleton must be initialised before displayImage is called.
 * chosePhoto, a separate static helper, starts the system image picker.
 */
package com.vellavia.appbase.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载工具，通过 BaseApplication 中初始化的 Universal-Image-Loader 加载网络图片
 */
public class ImageUtils {
    private DisplayImageOptions options;

    /**
     * 不设占位图
     */
    public ImageUtils() {
        this(0);
    }

    /**
     * @param defaultResId 加载中、地址为空和加载失败时显示的图片资源，0 表示不显示
     */
    public ImageUtils(int defaultResId) {
        // Built once in the constructor and reused by every displayImage call on this instance.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public void displayImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public void displayImage(String url, ImageView imageView, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(url, imageView, options, listener);
    }

    /**
     * 打开系统相册选择一张图片，结果以 requestCode 4 返回 activity 的 onActivityResult，图片 Uri 在 data.getData()
     */
    public static void chosePhoto(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The request code is fixed at 4, so the caller can tell this result apart only by that
        // number.
        activity.startActivityForResult(intent, 4);
    }
}
