/*
 * Binds a list of lucky-history entries to list rows. Each row shows the gift picture and name, a
 * status label coloured by shipping status, an optional hint for instant gifts and an optional
 * reply. The adapter holds the list by reference, and updateList swaps in another list and asks
 * the list view to redraw.
 */
package app.fennetia.sdk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import app.fennetia.sdk.result.DeadlineGiftGetLuckyHistoryResult
import app.free.`fun`.lucky.game.R

import com.squareup.picasso.Picasso

class DeadlineGiftGetLuckyHistoryResultAdapter(
    var mContext: Context,
    var mList: ArrayList<DeadlineGiftGetLuckyHistoryResult.LuckyHistoriesBean>
) : BaseAdapter() {
    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getCount(): Int = mList.size

    override fun getItem(position: Int): DeadlineGiftGetLuckyHistoryResult.LuckyHistoriesBean =
        mList[position]

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        // A new row is inflated for every position and convertView is ignored, so the visibility
        // changes made below never carry over from an earlier row.
        val itemView = mInflater.inflate(R.layout.fennetia_listitem_individualpage_luckyhistory, null)
        val bean = this.getItem(position)
        val mainPictureImageView =
            itemView.findViewById<View>(R.id.listitem_individualpage_luckyhistory_main_picture_iv) as ImageView
        val giftNameTextView =
            itemView.findViewById<View>(R.id.listitem_individualpage_luckyhistory_gift_name_tv) as TextView
        val statusTextView =
            itemView.findViewById<View>(R.id.listitem_individualpage_luckyhistory_status_tv) as TextView
        val replyTextView =
            itemView.findViewById<View>(R.id.listitem_individualpage_luckyhistory_reply_tv) as TextView

        // Picasso loads the picture asynchronously into the view, so the row is returned before
        // the image arrives.
        Picasso.get().load(bean.main_picture).into(mainPictureImageView)
        giftNameTextView.text = bean.name
        // A shipping_status other than the three handled values leaves the status text and colour
        // as the layout defines them.
        when (bean.shipping_status) {
            // 0:未確認、1:確認中、2:確定済み
            1 -> {
                statusTextView.text =
                    mContext.getString(R.string.fennetia_listitem_individualpage_luckyhistory_status_confirming)
                statusTextView.setTextColor(mContext.getResources().getColor(R.color.FenneTiaDefaultTextColor))
            }
            2 -> {
                statusTextView.text =
                    mContext.getString(R.string.fennetia_listitem_individualpage_luckyhistory_status_confirmed)
                statusTextView.setTextColor(mContext.getResources().getColor(R.color.fennetia_hyper_link))
            }
            0 -> {
                statusTextView.text =
                    mContext.getString(R.string.fennetia_listitem_individualpage_luckyhistory_status_unconfirmed)
                statusTextView.setTextColor(mContext.getResources().getColor(R.color.FenneTiaHoloRedLight))
            }
        }
        // Instant gifts hide the status label and show a fixed hint string instead, whatever
        // status was set above.
        if (bean.is_instant_gift) {
            statusTextView.visibility = View.GONE
            val hintTextView =
                itemView.findViewById<View>(R.id.listitem_individualpage_luckyhistory_hint_tv) as TextView
            hintTextView.text = "ここタップして賞品をゲットしよう"
        }
        // Only a null reply hides the line; an empty string still leaves an empty reply view
        // visible.
        if (bean.reply == null) {
            replyTextView.visibility = View.GONE
        } else {
            replyTextView.visibility = View.VISIBLE
            replyTextView.text = bean.reply
        }
        return itemView
    }

    /**
     * The given list is stored, not copied, so later changes the caller makes to it appear after
     * the next redraw.
     */
    fun updateList(list: ArrayList<DeadlineGiftGetLuckyHistoryResult.LuckyHistoriesBean>) {
        mList = list
        notifyDataSetChanged()
    }
}
