/*
 * Hosts the present screen and carries a helper that greys part of a bitmap. The Retrofit client
 * is built once the activity exists, and refresh_present runs then and again each time the
 * fragment is shown after being hidden. convertGreyImg copies all pixels into an array, rewrites
 * them row by row, and returns a new RGB_565 bitmap, leaving the input bitmap untouched.
 */
package app.fennetia.sdk.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import app.free.`fun`.lucky.game.R
import app.free.`fun`.lucky.game.sdk.MainPageV4Activity
import app.free.`fun`.lucky.game.sdk.control.Execute
import app.free.`fun`.lucky.game.sdk.control.RetrofitWithCookie

import cn.pedant.SweetAlert.SweetAlertDialog

import kotlinx.coroutines.experimental.Job

import retrofit2.Retrofit

class PresentV4Fragment : Fragment() {
    /**
     * First use throws ClassCastException if the host is any other activity.
     */
    private val mActivity: MainPageV4Activity by lazy { activity as MainPageV4Activity }

    private var mRetrofit: Retrofit? = null

    private var mJobGetList: Job? = null

    private var mPresentDialog: SweetAlertDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fennetia_fragment_deadlinegift_present, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        mRetrofit = RetrofitWithCookie(mActivity, MainPageV4Activity.BASE_URL).retrofit

        refresh_present()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Refreshes only when the fragment becomes visible, not when it is hidden.
        if (!hidden) {
            refresh_present()
        }
    }

    fun refresh_present() {
        // Cancels any earlier list job first; while none has been set the call is skipped.
        mJobGetList?.cancel(null)

        val present_result = object : Execute {
            override fun run() {
            }
        }

        val mWebView_post = object : Execute{
            override fun run() {
            }
        }

    }

    //去色
    //ratio : 取值0~1，高度 (1 - ratio) 以上的行转为灰色
    fun convertGreyImg(img: Bitmap, ratio: Float): Bitmap {
        val width = img.width            //获取位图的宽
        val height = img.height          //获取位图的高

        // One int per pixel, so a 100x200 image needs 20,000 entries.
        val pixels = IntArray(width * height) //通过位图的大小创建像素点数组

        img.getPixels(pixels, 0, width, 0, 0, width, height)
        for (i in 0..height - 1) {
            for (k in 0..width - 1) {
                // Row-major index: row i starts at i * width.
                val pos = i * width + k
                val grey = pixels[pos]
                val red = grey and 0x00FF0000 shr 16
                val green = grey and 0x0000FF00 shr 8
                val blue = grey and 0x000000FF
                // Only the alpha byte is kept, so this marks fully transparent pixels, which get
                // the light background colour.
                val is_white = grey ushr 24 == 0

                // Only columns past four fifths of the width use the standard luma weights; for
                // width 100 that is k from 81 to 99.
                val isRight = (k > width * 4 / 5)
                // Compared against a Float: height 200 with ratio 0.25 greys rows 0 to 149, ratio
                // 0 greys every row and ratio 1 none.
                val isTop = (i < height * (1 - ratio))

                // The other weights sum to 1.30 and brighten the result: grey 100 becomes 130, and
                // white gives 331, capped to 255.
                val gray: Int = if (isRight) {
                    (red.toFloat() * 0.30 + green.toFloat() * 0.59 + blue.toFloat() * 0.11).toInt()
                }
                else {
                    (red.toFloat() * 0.40 + green.toFloat() * 0.75 + blue.toFloat() * 0.15).toInt().coerceAtMost(255)
                }

                // Checked first, so transparent pixels get the light fill even inside the greyed
                // rows.
                if(is_white) {
                    pixels[pos] = 0xefefef
                }
                else if(isTop) {
                    // Putting one value in red, green and blue gives a neutral grey; opaque pixels
                    // below the cut keep their colour.
                    pixels[pos] = (gray shl 16) or 0 or (gray shl 8) or gray
                }


            }
        }

        // RGB_565 stores no alpha, so no transparency carries over into the returned bitmap.
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        result.setPixels(pixels, 0, width, 0, 0, width, height)
        return result

    }
}
