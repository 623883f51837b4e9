/*
 * Holds one Volley RequestQueue and one ImageLoader for the process. getInstance builds them on
 * its first call from the application context of whatever context it gets, and later calls ignore
 * their argument. Callers add requests through addToRequestQueue or use getImageLoader, which
 * fetches through the same queue.
 */
package com.synelix.commonlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue for the process, on the application context, and an image loader on
 * it that keeps up to 20 bitmaps in memory.
 */
public class MySingleton {
    private static MySingleton mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    private final Context mContext;

    private MySingleton(Context context) {
        // The application context keeps the singleton from holding an activity that is later
        // destroyed.
        mContext = context.getApplicationContext();
        // Goes through the lazy getter, so the image loader below always gets a non-null queue.
        mRequestQueue = getRequestQueue();

        mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
            // An LruCache without sizeOf counts entries, so it keeps at most 20 bitmaps of any
            // size and drops the least recently used.
            private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public static synchronized MySingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MySingleton(context);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mContext);
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }
}
