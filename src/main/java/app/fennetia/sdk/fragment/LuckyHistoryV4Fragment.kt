/*
 * Shows a pull-to-refresh list of lucky-history entries fetched through Retrofit, and opens a
 * DeadlineGiftFragment for a tapped entry. onActivityCreated builds the client and an adapter over
 * an empty list, starts the first fetch, and ties the refresh gesture to the same fetch. Each
 * fetch goes through DeadlineGiftGetLuckyHistoryControl with a pre step that attaches the adapter
 * and shows the spinner, and a post step that hides it and sets the click handler. processResult
 * swaps in the new entries on a "SUCCESS" status. Fetch jobs are kept in mCompositeJob and
 * cancelled in onDestroyView.
 */
package app.fennetia.sdk.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import androidx.fragment.app.Fragment

import app.fennetia.sdk.CompositeJob
import app.fennetia.sdk.adapter.DeadlineGiftGetLuckyHistoryResultAdapter
import app.fennetia.sdk.control.DeadlineGiftGetLuckyHistoryControl
import app.fennetia.sdk.result.DeadlineGiftGetLuckyHistoryResult
import app.free.`fun`.lucky.game.R
import app.free.`fun`.lucky.game.sdk.MainPageV4Activity
import app.free.`fun`.lucky.game.sdk.control.Execute
import app.free.`fun`.lucky.game.sdk.control.RetrofitWithCookie
import app.free.`fun`.lucky.game.sdk.fragment.DeadlineGiftFragment

import kotlinx.android.synthetic.main.fennetia_fragment_luckyhistory.*

import retrofit2.Retrofit

class LuckyHistoryV4Fragment : Fragment() {
    /**
     * Lazily casts the host activity, so first use throws ClassCastException if the fragment sits
     * in any other activity.
     */
    val mActivity: MainPageV4Activity by lazy { activity as MainPageV4Activity }
    /**
     * Collects each job started by getDeadlineGiftLuckyHistory so onDestroyView can cancel them
     * together.
     */
    private val mCompositeJob = CompositeJob()

    private lateinit var mRetrofit: Retrofit
    /**
     * processResult replaces this with a new instance, and the click handler reads whichever
     * instance is current when the tap happens.
     */
    private lateinit var mDeadlineGiftArrayList: ArrayList<DeadlineGiftGetLuckyHistoryResult.LuckyHistoriesBean>
    private lateinit var mDeadlineGiftAdapter: DeadlineGiftGetLuckyHistoryResultAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fennetia_fragment_luckyhistory, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Built here rather than at construction because it needs the attached activity.
        mRetrofit = RetrofitWithCookie(mActivity, MainPageV4Activity.BASE_URL).retrofit
        
        mDeadlineGiftArrayList = ArrayList<DeadlineGiftGetLuckyHistoryResult.LuckyHistoriesBean>()
        mDeadlineGiftAdapter = DeadlineGiftGetLuckyHistoryResultAdapter(mActivity, mDeadlineGiftArrayList)
        
        // Fetches once on creation; the refresh listener below repeats the same fetch on each
        // pull.
        getDeadlineGiftLuckyHistory()

        uiRefreshLayout.setOnRefreshListener {
            getDeadlineGiftLuckyHistory()
        }
    }

    private fun getDeadlineGiftLuckyHistory() {
        val execute_pre = object : Execute {
            override fun run() {
                // Before each request the adapter is attached again and given the current list,
                // then the spinner is turned on.
                uiListView.adapter = mDeadlineGiftAdapter
                mDeadlineGiftAdapter.updateList(mDeadlineGiftArrayList)

                uiRefreshLayout.isRefreshing = true
            }
        }
        val execute_post = object : Execute {
            override fun run() {
                uiRefreshLayout.isRefreshing = false

                // Set again after every request, replacing the earlier listener; position indexes
                // the current list, so a tap opens the gift with that entry's id.
                uiListView.setOnItemClickListener (object : AdapterView.OnItemClickListener {
                    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        val product = mDeadlineGiftArrayList.get(position)
                        mActivity.addFragment(DeadlineGiftFragment.newInstance(product.id))
                    }
                })
            }
        }

        mCompositeJob.add(DeadlineGiftGetLuckyHistoryControl.start(this, mRetrofit, execute_pre, execute_post))

    }

    fun processResult(result: DeadlineGiftGetLuckyHistoryResult) {
        // Any other status, including null, leaves the list, hint and adapter unchanged.
        if("SUCCESS".equals(result.status)) {
            mDeadlineGiftArrayList = ArrayList<DeadlineGiftGetLuckyHistoryResult.LuckyHistoriesBean>()
            mDeadlineGiftArrayList.addAll(result.lucky_histories)

            // The hint shows only for a successful response with no entries.
            uiHint.visibility = if (result.lucky_histories.isEmpty()) View.VISIBLE else View.GONE

            mDeadlineGiftAdapter.updateList(mDeadlineGiftArrayList)
        }

    }

    override fun onDestroyView() {
        // Cancels the tracked fetch jobs before super tears the view down, since their pre and
        // post steps write to uiListView and uiRefreshLayout.
        mCompositeJob.cancelAndClear()

        super.onDestroyView()
    }


}
