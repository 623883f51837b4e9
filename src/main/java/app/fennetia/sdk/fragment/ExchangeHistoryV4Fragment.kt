/*
 * Shows the user's lucky-draw history in a pull-to-refresh list and opens a gift's detail screen
 * when a row is tapped. On activity creation it builds a cookie-carrying Retrofit client, an empty
 * list and its adapter, then starts the first fetch; each swipe repeats the fetch. Every fetch
 * goes through DeadlineGiftGetExchangeHistoryControl with two callbacks: one binds the list and
 * shows the spinner, the other hides it and wires the click handler. processResult replaces the
 * shared list on a successful status. All started jobs are gathered in one CompositeJob and
 * cancelled when the view is destroyed.
 */
package app.fennetia.sdk.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.fennetia.sdk.CompositeJob
import app.fennetia.sdk.adapter.DeadlineGiftGetLuckyHistoryResultAdapter
import app.fennetia.sdk.control.DeadlineGiftGetExchangeHistoryControl
import app.fennetia.sdk.result.DeadlineGiftGetLuckyHistoryResult
import app.free.`fun`.lucky.game.R
import app.free.`fun`.lucky.game.sdk.MainPageV4Activity
import app.free.`fun`.lucky.game.sdk.control.Execute
import app.free.`fun`.lucky.game.sdk.control.RetrofitWithCookie
import app.free.`fun`.lucky.game.sdk.fragment.DeadlineGiftFragment
import retrofit2.Retrofit

class ExchangeHistoryV4Fragment: Fragment() {

    /**
     * Lazy cast to the host activity; a host of another type throws ClassCastException on first
     * access.
     */
    val mActivity by lazy { activity as MainPageV4Activity }
    private val mCompositeJob = CompositeJob()
    private lateinit var mRetrofit: Retrofit
    /**
     * Replaced (not cleared) by processResult, so code that reads this field later sees the newest
     * result.
     */
    private lateinit var mDeadlineGiftArrayList: ArrayList<DeadlineGiftGetLuckyHistoryResult.LuckyHistoriesBean>
    private lateinit var mDeadlineGiftAdapter: DeadlineGiftGetLuckyHistoryResultAdapter


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fennetia_fragment_luckyhistory, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        mRetrofit = RetrofitWithCookie(mActivity, MainPageV4Activity.BASE_URL).retrofit
        mDeadlineGiftArrayList = arrayListOf()
        mDeadlineGiftAdapter = DeadlineGiftGetLuckyHistoryResultAdapter(mActivity, mDeadlineGiftArrayList)
        getDeadlineGiftLuckyHistory()

        view!!.findViewById<SwipeRefreshLayout>(R.id.uiRefreshLayout).setOnRefreshListener {
            getDeadlineGiftLuckyHistory()
        }

    }

    private fun getDeadlineGiftLuckyHistory() {
        // The returned job is kept so onDestroyView can cancel it.
        mCompositeJob.add(DeadlineGiftGetExchangeHistoryControl.start(this, mRetrofit,
            // Before the request: bind the list and show the refresh indicator
            object : Execute {
                override fun run() {
                    view!!.findViewById<ListView>(R.id.uiListView).adapter = mDeadlineGiftAdapter
                    mDeadlineGiftAdapter.updateList(mDeadlineGiftArrayList)
                    view!!.findViewById<SwipeRefreshLayout>(R.id.uiRefreshLayout).isRefreshing = true
                }
            },
            // After the request: hide the indicator and open the gift on item click
            object: Execute{
                override fun run() {
                    view!!.findViewById<SwipeRefreshLayout>(R.id.uiRefreshLayout).isRefreshing = false
                    // The listener reads the field at click time, so a tap at position i indexes
                    // the latest list handed to the adapter.
                    view!!.findViewById<ListView>(R.id.uiListView).setOnItemClickListener { adapterView, itemView, i, l ->
                       mDeadlineGiftArrayList[i].let {
                           mActivity.addFragment(DeadlineGiftFragment.newInstance(it.id))
                       }
                    }
                }
            }))
    }

    fun processResult(result: DeadlineGiftGetLuckyHistoryResult) {
        // Any other status leaves the list, hint and adapter unchanged.
        if(result.status == "SUCCESS") {
            mDeadlineGiftArrayList = arrayListOf()
            mDeadlineGiftArrayList.addAll(result.lucky_histories)
            // The empty hint shows only when the server returns zero histories, e.g. 0 items gives
            // VISIBLE and 3 gives GONE.
            view!!.findViewById<TextView>(R.id.uiHint).visibility = if(result.lucky_histories.isEmpty()) View.VISIBLE else View.GONE
            mDeadlineGiftAdapter.updateList(mDeadlineGiftArrayList)
        }
    }

    override fun onDestroyView() {
        // Cancel before the view goes away, since the callbacks dereference view!! and would throw
        // without it.
        mCompositeJob.cancelAndClear()
        super.onDestroyView()
    }
}
