/*
 * Holds two gift pictures as strings and as lateinit bitmaps, plus a saved flag.
 */
package app.fennetia.sdk.result

import android.graphics.Bitmap

class DeadlineGiftPresentPicResult {
    var isSaved = false
    var pic_origin = ""
    var pic_open = ""
    var description = ""
    lateinit var mOriginPic : Bitmap
    lateinit var mOpenPic : Bitmap
}
