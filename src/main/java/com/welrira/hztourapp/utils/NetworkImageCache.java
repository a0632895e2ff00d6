/*
 * Gives Volley's ImageLoader an in-memory bitmap store keyed by URL that drops least recently used
 * bitmaps once their byte total passes the limit.
 */
package com.welrira.hztourapp.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Memory cache for Volley's ImageLoader, holding at most an eighth of the heap in bitmaps.
 */
public class NetworkImageCache implements ImageLoader.ImageCache {

    private LruCache<String, Bitmap> cache;

    public NetworkImageCache() {
        // maxMemory is in bytes, so a 256 MB heap gives a 32 MB limit; sizeOf must count bytes
        // too.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // A 100 x 100 ARGB_8888 bitmap counts 400 x 100 = 40000 bytes.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
