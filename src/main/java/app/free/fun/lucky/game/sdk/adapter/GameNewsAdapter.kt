/*
 * RecyclerView adapter that shows news items, with row 0 in a large layout and every other row in
 * a compact one. Binding loads the cover through Picasso into a Target kept in the ImageView tag,
 * then reshapes it with roundBitmapByShader, which uses cropBitmap for square rows. A row click
 * passes the item link to the fragment's loadWebView and logs an analytics event. The item's
 * timestamp becomes relative text: minutes, hours, yesterday, or a weekday name. The list is held
 * by reference, so getItemCount reflects it directly.
 */
package app.free.`fun`.lucky.game.sdk.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.fennetia.sdk.result.GetNewsResult
import app.free.`fun`.lucky.game.R
import app.free.`fun`.lucky.game.sdk.UtilsV4
import app.free.`fun`.lucky.game.sdk.fragment.GameNewsFragment

import com.google.firebase.analytics.FirebaseAnalytics
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class GameNewsAdapter(context: Context, data: ArrayList<GetNewsResult.NewsBean>, fragment: GameNewsFragment) : RecyclerView.Adapter<GameNewsAdapter.ViewHolder>() {

    private var context = context
    private var data = data
    private var mFirebaseAnalytics: FirebaseAnalytics ?= FirebaseAnalytics.getInstance(context)

    var mFragment = fragment

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mImage = itemView.findViewById<ImageView>(R.id.uiCoverImage)
        val mContainer = itemView.findViewById<LinearLayout>(R.id.uiAllContainer)
        val mTitle = itemView.findViewById<TextView>(R.id.uiTitle)
        val mPublisher = itemView.findViewById<TextView>(R.id.uiPublisher)
        val mTimeText = itemView.findViewById<TextView>(R.id.uiTimeText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Type 0 (TYPE_FIRST) inflates the large layout and any other value the compact one; both
        // branches build a holder, so the !! below cannot fail.
        val holder:ViewHolder ?= when (viewType) {
            0 -> {
                ViewHolder(LayoutInflater.from(context).inflate(R.layout.fennetia_game_news_large_layout, parent, false))
            }
            else -> {
                ViewHolder(LayoutInflater.from(context).inflate(R.layout.fennetia_game_news_layout, parent, false))
            }
        }
        return holder!!
    }

    override fun getItemViewType(position: Int): Int {
        // Only position 0 gets TYPE_FIRST, so a non-empty list has exactly one large row.
        return if (position == 0) {
            TYPE_FIRST
        } else {
            TYPE_NORMAL
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val mData = data[position]
        var image: Bitmap? = null
        // Picasso keeps only a weak reference to a Target, so the setTag call below is what keeps
        // this one alive until loading finishes.
        val target = object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                // The !! throws if Picasso reports a null bitmap.
                image = bitmap!!
                if (position == 0) {
                    // Keeps the aspect ratio at 170 units tall: a 400x200 pixel image gives ratio
                    // 200/170 ≈ 1.18 and newWidth ≈ 340, which is then converted as dp.
                    val ratio = image!!.height / 170f
                    val newWidth = image!!.width / ratio
                    val new = roundBitmapByShader(image!!,
                            UtilsV4.convertDpToPixel(context, newWidth).toInt(),
                            UtilsV4.convertDpToPixel(context, 170f).toInt(),
                            UtilsV4.convertDpToPixel(context, 8f).toInt(),
                            false)
                    holder.mImage.setImageBitmap(new)
                } else {
                    // Compact rows are centre-cropped to a square and drawn 90dp by 90dp with 8dp
                    // corners.
                    val new = roundBitmapByShader(image!!,
                            UtilsV4.convertDpToPixel(context, 90f).toInt(),
                            UtilsV4.convertDpToPixel(context, 90f).toInt(),
                            UtilsV4.convertDpToPixel(context, 8f).toInt(),
                            true)
                    holder.mImage.setImageBitmap(new)
                }
            }

            override fun onBitmapFailed(e: java.lang.Exception?, errorDrawable: Drawable?) {

            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
            }
        }
        // A recycled holder may still have a load running for its previous item; cancelling it
        // stops a late bitmap from landing in this row.
        val oldTarget = holder.mImage.getTag() as? Target
        if (oldTarget != null) {
            Picasso.get().cancelRequest(oldTarget)
        }
        holder.mImage.setTag(target)
        // The placeholder stays if loading fails, since onBitmapFailed does nothing.
        holder.mImage.setImageResource(R.drawable.fennetia_loading)
        Picasso.get().load(mData.img_url).into(target)

        holder.mContainer.setOnClickListener {
            mFragment.loadWebView(mData.link)
            mFirebaseAnalytics?.logEvent("game_news_click", Bundle())
        }
        holder.mTitle.text = mData.title
        holder.mPublisher.text = mData.publisher

        var date: Date? = null
        val now = Date()

        // Tries whole-second ISO time first, then millisecond time, both in GMT; a null or
        // malformed time throws in both, which leaves date null.
        try {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT")
            date = simpleDateFormat.parse(mData.time)
        } catch (e: Exception) {
            try {
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT")
                date = simpleDateFormat.parse(mData.time)
            } catch (e: Exception) {
            }
        }

        if (date == null) {
            holder.mTimeText.text = ""
            // Clearing the text stops a recycled row from showing the previous item's time.
            return
        }
        // A timestamp in the future gives a negative diff, which falls into the minutes branch.
        val diff = now.time - date.time
        val minute = TimeUnit.MILLISECONDS.toMinutes(diff)

        // For example, 59 minutes shows "59" plus the minutes suffix, 150 shows "2" hours, 1500
        // (at least 1440, below 2880) shows yesterday, and 2880 or more shows a weekday.
        if (minute < 60) {
            holder.mTimeText.text = minute.toString() + context.resources.getString(R.string.game_news_minutes_ago)
        } else if (minute < (60 * 24)) {
            holder.mTimeText.text = (minute / 60).toString() + context.resources.getString(R.string.game_news_hours_ago)
        } else if (minute < (60 * 24 * 2)) {
            holder.mTimeText.text = context.resources.getString(R.string.game_news_yesterday)
        } else {
            // The Calendar uses the device's default time zone, so the weekday is local even
            // though parsing used GMT.
            val c = Calendar.getInstance()
            c.time = date

            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 maps it onto 0..6.
            when (c.get(Calendar.DAY_OF_WEEK) - 1) {
                0 -> holder.mTimeText.text = context.resources.getString(R.string.game_news_sunday)
                1 -> holder.mTimeText.text = context.resources.getString(R.string.game_news_monday)
                2 -> holder.mTimeText.text = context.resources.getString(R.string.game_news_tuesday)
                3 -> holder.mTimeText.text = context.resources.getString(R.string.game_news_wednesday)
                4 -> holder.mTimeText.text = context.resources.getString(R.string.game_news_thursday)
                5 -> holder.mTimeText.text = context.resources.getString(R.string.game_news_Friday)
                6 -> holder.mTimeText.text = context.resources.getString(R.string.game_news_saturday)
            }
        }
    }

    /**
     * Centre square crop on the shorter side: 300x200 gives retX 50, retY 0, side 200.
     */
    private fun cropBitmap(bitmap: Bitmap): Bitmap {
        val w = bitmap.width
        val h = bitmap.height

        val retX = if (w < h) 0 else (w - h) / 2
        val retY = if (w < h) (h - w) / 2 else 0

        val wh = if (w < h) w else h

        return Bitmap.createBitmap(bitmap, retX, retY, wh, wh)
    }

    /**
     * A scaling matrix maps the source onto the output rectangle, and drawing a rounded rect with
     * the shader both fills the image and clips the corners. CLAMP repeats edge pixels if the
     * scaled image falls short of the rectangle.
     */
    private fun roundBitmapByShader(sourceBitmap: Bitmap, outWidth: Int, outHeight: Int, radius: Int, isSquare: Boolean): Bitmap {
        var bitmap = sourceBitmap
        if (isSquare) {
            bitmap = cropBitmap(sourceBitmap)
        }

        val scaleWidth = 1f * outWidth / bitmap.width
        val scaleHeight = 1f * outHeight / bitmap.height
        // After cropBitmap the bitmap is square, so outWidth / height equals scaleWidth;
        // non-square rows scale each axis separately and are stretched to fill exactly.
        val scale = if (isSquare) {
            1f * outWidth / bitmap.height
        } else {
            scaleWidth
        }

        val matrix = Matrix()
        matrix.setScale(scale, scaleHeight)

        //将bitmap作为着色器给paint
        val mBitmapShader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        mBitmapShader.setLocalMatrix(matrix)

        // ARGB_8888 keeps the area outside the rounded corners transparent.
        val targetBitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888)

        //将bitmap作为着色器给paint
        val canvas = Canvas(targetBitmap)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.shader = mBitmapShader
        canvas.drawRoundRect(RectF(0f, 0f, outWidth.toFloat(), outHeight.toFloat()), radius.toFloat(), radius.toFloat(), paint)

        return targetBitmap
    }

    companion object {
        /**
         * TYPE_FIRST must stay 0, since onCreateViewHolder matches on the literal 0.
         */
        private const val TYPE_FIRST = 0
        private const val TYPE_NORMAL = 1
    }

}
