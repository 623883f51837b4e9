/*
 * Shows leaderboard entries as list rows of rank, nickname and entry count. The adapter owns its
 * list and starts empty. update replaces the contents with the result's leaders and triggers a
 * redraw.
 */
package app.fennetia.sdk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import app.fennetia.sdk.result.LeaderboardResult
import app.free.`fun`.lucky.game.R

class LeaderboardResultAdapter(var mContext: Context) :
    BaseAdapter() {
    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)
    private var mList: ArrayList<LeaderboardResult.LeaderboardBean> =
        ArrayList()

    override fun getCount(): Int = mList.size

    override fun getItem(position: Int): LeaderboardResult.LeaderboardBean = mList[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        // A fresh row is inflated for each position; convertView is not reused.
        val view = mInflater.inflate(
            R.layout.fennetia_listitem_leaderboard,
            null
        )
        val bean: LeaderboardResult.LeaderboardBean = getItem(position)
        var textView = view.findViewById<View>(R.id.uiPosition) as TextView
        // A rank of 3, for example, shows as "#3"; the score column below shows the entries count.
        textView.text = "#" + bean.rank.toString()
        textView = view.findViewById<View>(R.id.uiName) as TextView
        textView.text = bean.nickname
        textView = view.findViewById<View>(R.id.uiScore) as TextView
        textView.text = bean.entries.toString()
        return view
    }

    fun update(result: LeaderboardResult) {
        // Clearing before adding keeps the rows equal to exactly the latest result, with nothing
        // left over from earlier calls.
        mList.clear()
        mList.addAll(result.leaders)
        notifyDataSetChanged()
    }

}
