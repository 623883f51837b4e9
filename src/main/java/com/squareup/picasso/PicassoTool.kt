/*
 * Empties a Picasso memory cache and logs the amount removed.
 */
package com.squareup.picasso

import android.util.Log

object PicassoTool {
    fun clearCache(picasso: Picasso) {
        val size: Int = picasso.cache.size()
        picasso.cache.clear()
        // Logs size before minus size after, so 10 before and 0 after logs 10.
        Log.d("onTrimMemory", "Clear cache of size: " + (size - picasso.cache.size()))
    }
}
