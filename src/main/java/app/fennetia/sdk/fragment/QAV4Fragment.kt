/*
 * Shows a question-and-answer list in an expandable list, with each question as a group and its
 * answer as the only child. Once the activity exists it builds a cookie-aware Retrofit, sets up
 * the adapter, then starts a fetch through QAGetListControl whose pre and post hooks turn the
 * refresh spinner on and off. processResult replaces the lists when the status is SUCCESS, and
 * onDestroyView cancels the fetch job.
 */
package app.fennetia.sdk.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.fennetia.sdk.CompositeJob
import app.fennetia.sdk.control.QAGetListControl
import app.free.`fun`.lucky.game.R
import app.free.`fun`.lucky.game.sdk.MainPageV4Activity
import app.free.`fun`.lucky.game.sdk.adapter.QAGetListResultAdapter
import app.free.`fun`.lucky.game.sdk.control.Execute
import app.free.`fun`.lucky.game.sdk.control.RetrofitWithCookie
import app.free.`fun`.lucky.game.sdk.result.QAGetListResult
import retrofit2.Retrofit

class QAV4Fragment : Fragment() {
    /**
     * Cast lazily on first use, so it only works once the fragment is attached to a
     * MainPageV4Activity.
     */
    private val mActivity by lazy {
        activity as MainPageV4Activity
    }

    private lateinit var mGroupList: MutableList<String>
    private lateinit var mChildList: MutableList<MutableList<String>>
    private lateinit var mAdapter: QAGetListResultAdapter
    /**
     * Index of the group last expanded, or -1 before any group has been expanded.
     */
    private var mLastExpandedPosition = -1
    private lateinit var mRetrofit: Retrofit
    private val mCompositeJob = CompositeJob()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fennetia_fragment_qa, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // mRetrofit must be set before getList runs, because getList passes it to the control.
        val retrofitBuilder = RetrofitWithCookie(mActivity, MainPageV4Activity.BASE_URL)
        mRetrofit = retrofitBuilder.retrofit

        // Pull-to-refresh gestures are off, but the layout is still used so getList can show its
        // spinner through isRefreshing.
        view!!.findViewById<SwipeRefreshLayout>(R.id.uiSwipeRefreshLayout).isEnabled = false

        // initial list adapter
        initListAdapter()

        // Get list
        getList()
    }

    private fun initListAdapter() {
        mGroupList = ArrayList()
        mChildList = ArrayList()
        mAdapter = QAGetListResultAdapter(mActivity, mGroupList, mChildList)
        view!!.findViewById<ExpandableListView>(R.id.uiExpandList).setAdapter(mAdapter)

        view!!.findViewById<ExpandableListView>(R.id.uiExpandList).setOnGroupExpandListener(object : ExpandableListView.OnGroupExpandListener {
            override fun onGroupExpand(groupPosition: Int) {
                // Keeps at most one group open: expanding group 5 while group 2 is open collapses
                // 2 and records 5, and re-expanding the recorded group collapses nothing.
                if (mLastExpandedPosition != -1 && groupPosition != mLastExpandedPosition) {
                    view!!.findViewById<ExpandableListView>(R.id.uiExpandList).collapseGroup(mLastExpandedPosition)
                }
                mLastExpandedPosition = groupPosition
            }
        })
    }

    private fun getList() {

        val preExecute = object : Execute{
            override fun run() {
                view!!.findViewById<SwipeRefreshLayout>(R.id.uiSwipeRefreshLayout).isRefreshing = true
            }
        }

        val postExecute = object : Execute{
            override fun run() {
                view!!.findViewById<SwipeRefreshLayout>(R.id.uiSwipeRefreshLayout).isRefreshing = false
            }
        }

        mCompositeJob.add(QAGetListControl.start(mActivity, this, mRetrofit, preExecute, postExecute))
    }

    fun processResult(result: QAGetListResult) {
        // Any other status leaves the current lists and adapter unchanged.
        if (result.status == "SUCCESS") {
            //先清空舊資料後覆蓋被更新的資料
            mGroupList = ArrayList()
            mChildList = ArrayList()

            // Each entry becomes one group and a one-element child list, so group i's only child
            // is answer i; an empty qa_list empties the view.
            for(item in result.qa_list) {
                mGroupList.add(item.question)
                mChildList.add(arrayListOf(item.answer))
            }
            mAdapter.updateList(mGroupList, mChildList)
        }
    }

    override fun onDestroyView() {
        mCompositeJob.cancelAndClear()
        super.onDestroyView()
    }

}
