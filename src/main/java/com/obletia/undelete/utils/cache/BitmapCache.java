package com.obletia.undelete.utils.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Memory Cache class of Bitmaps
 */

public class BitmapCache {

    private static LruCache<Integer, Bitmap> cache;
    private static LruCache<Integer, Bitmap> secondaryCache;


    /**
     * initCache must run before put, get or clear, because until then cache is null. Example: a
     * 256 MB heap gives 262144 KB, so the cache holds 65536 KB.
     */
    public static void initCache() {
        if (cache == null) {
            // Get max available VM memory, in kilobytes as the cache takes an
            // int in its constructor.
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

            // Use 1/4th of the available memory for this memory cache.
            final int cacheSize = maxMemory / 4;

            // The weight returned below is in KB to match cacheSize. A 1000x1000 ARGB_8888 bitmap
            // is 4000000 bytes, so it weighs 3906. Bitmaps under 1 KB weigh 0.
            cache = new LruCache<Integer, Bitmap>(cacheSize) {
                @Override
                protected int sizeOf(Integer integer, Bitmap bitmap) {

                    // The cache size will be measured in kilobytes rather than
                    // number of items.
                    return bitmap.getByteCount() / 1024;
                }
            };
        }
    }

    public static void put(Integer key, Bitmap value) {
        cache.put(key, value);
    }

    public static Bitmap get(Integer key) {
        return cache.get(key);
    }

    public static void clear() {
        cache.evictAll();
    }
}
