/*
 * Shows a list of news items and opens a chosen item's page in an embedded WebView, with a
 * progress bar that fakes page-load progress. onActivityCreated builds the list through initView
 * and starts the news request. processResult swaps in new items and rebuilds the list. loadWebView
 * swaps the list for the page container, and the dismiss button swaps them back. Two
 * CountDownTimers share the progress bar: runProgressBar creeps it forward, and when the page
 * finishes, progressToEnd fills it and hides it.
 */
package app.free.`fun`.lucky.game.sdk.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.fennetia.sdk.control.GetNewsControl
import app.fennetia.sdk.result.GetNewsResult
import app.free.`fun`.lucky.game.R
import app.free.`fun`.lucky.game.sdk.MainPageV4Activity
import app.free.`fun`.lucky.game.sdk.UtilsV4
import app.free.`fun`.lucky.game.sdk.adapter.GameNewsAdapter
import app.free.`fun`.lucky.game.sdk.control.Execute

import com.google.firebase.analytics.FirebaseAnalytics

import kotlin.math.ceil

class GameNewsFragment : Fragment() {

    /**
     * Read by initView when it builds the adapter, so replacing it shows nothing until initView
     * runs again.
     */
    var data: ArrayList<GetNewsResult.NewsBean> = ArrayList()
    private var mFirebaseAnalytics: FirebaseAnalytics? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_game_news, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Runs first because the WebView lookup and the news request that follow need the list and
        // the dismiss handler already in place.
        initView()
        // 設定WebView
        val mWebView = requireView().findViewById<WebView>(R.id.uiWebview)
        val webSettings = mWebView.settings
        webSettings.javaScriptEnabled = true

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity)

        // 取得最新消息
        GetNewsControl.start(this, mActivity.retrofit, object : Execute {
            override fun run() {

            }
        }, object : Execute {
            override fun run() {

            }
        })
        super.onActivityCreated(savedInstanceState)
    }

    private fun initView() {
        val layoutManager = LinearLayoutManager(mActivity)
        // A new adapter is built on every initView call, so each call rebinds the RecyclerView to
        // the current data list.
        val mAdapter = GameNewsAdapter(mActivity, data, this)
        requireView().findViewById<RecyclerView>(R.id.uiNewsRecyclerView).layoutManager =
            layoutManager
        requireView().findViewById<RecyclerView>(R.id.uiNewsRecyclerView).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.uiNewsRecyclerView).setHasFixedSize(true)
        requireView().findViewById<ImageView>(R.id.uiDismissButton)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Reverses loadWebView's visibility swap, and the blank load stops any page
                    // still loading in the WebView.
                    requireView().findViewById<RelativeLayout>(R.id.uiNewsContainer).visibility =
                        View.GONE
                    requireView().findViewById<RecyclerView>(R.id.uiNewsRecyclerView).visibility =
                        View.VISIBLE

                    // 停止WebView讀取
                    requireView().findViewById<WebView>(R.id.uiWebview).loadUrl("about:blank")
                }
            })
    }

    /**
     * Resolved on first access and cached. The cast throws if the host activity is not a
     * MainPageV4Activity.
     */
    val mActivity: MainPageV4Activity by lazy {
        activity as MainPageV4Activity
    }

    private var progressTimer: CountDownTimer? = null
    private var toEndTimer: CountDownTimer? = null

    /**
     * Runs on both hide and show, so the action bar is reset either way.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        mActivity.resetActionBar()
    }

    private fun runProgressBar() {
        requireView().findViewById<ProgressBar>(R.id.uiProgressBar)?.visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.uiProgressBar)?.progress = 0
        requireView().findViewById<ProgressBar>(R.id.uiProgressBar)?.max = 1000
        // Ticks about every 30 ms for up to 30 s. It adds 4 per tick, or 2 in the final 3 s, and
        // only while progress is under 950. At 4 per tick it stops at 952 after 238 ticks (about 7
        // s), leaving the rest for progressToEnd.
        progressTimer = object : CountDownTimer(30000, 30) {
            override fun onFinish() {}
            override fun onTick(millisUntilFinished: Long) {
                if (requireView().findViewById<ProgressBar>(R.id.uiProgressBar).progress < 950) {
                    if (millisUntilFinished <= 3000) {
                        requireView().findViewById<ProgressBar>(R.id.uiProgressBar).progress += 2
                    } else {
                        requireView().findViewById<ProgressBar>(R.id.uiProgressBar).progress += 4
                    }
                }
            }

        }.start()
    }

    fun progressToEnd() {
        val duration = 240L
        val competer =
            requireView().findViewById<ProgressBar>(R.id.uiProgressBar)!!

        // Worked example: from 952, the distance is 48. Steps is ceil(240 / 12) = 20, so each tick
        // adds 48 / 20 = 2 by integer division.
        val distance = 1000 - competer.progress
        val steps = ceil(duration / 12.0).toInt()
        val progrssPerStep = distance / steps

        toEndTimer = object : CountDownTimer(duration, 12) {
            // Hides the bar when the timer ends, whatever value the integer steps reached.
            override fun onFinish() {
                requireView().findViewById<ProgressBar>(R.id.uiProgressBar)?.visibility = View.GONE
            }

            override fun onTick(millisUntilFinished: Long) {
                requireView().findViewById<ProgressBar>(R.id.uiProgressBar)!!.progress += progrssPerStep
            }
        }.start()
    }

    fun processResult(result: GetNewsResult) {
        // Any other status leaves the current list unchanged.
        if (result.status == "SUCCESS") {
            data = result.news_list
            initView()
        }
    }

    fun loadWebView(url: String) {
        runProgressBar()
        requireView().findViewById<WebView>(R.id.uiWebview).loadUrl(url)
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // The top margin is 16 dp when the URL contains the matched string and 64 dp otherwise,
        // set through a fresh WRAP_CONTENT params object.
        if (url.contains("yahoo")) {
            params.setMargins(0, UtilsV4.convertDpToPixel(mActivity, 16f).toInt(), 0, 0)
            requireView().findViewById<WebView>(R.id.uiWebview).layoutParams = params
        } else {
            params.setMargins(0, UtilsV4.convertDpToPixel(mActivity, 64f).toInt(), 0, 0)
            requireView().findViewById<WebView>(R.id.uiWebview).layoutParams = params
        }

        requireView().findViewById<RelativeLayout>(R.id.uiNewsContainer).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.uiNewsRecyclerView).visibility = View.GONE
        requireView().findViewById<WebView>(R.id.uiWebview).webViewClient = object : WebViewClient() {
            // requireView throws once the fragment's view is gone, so the isAdded check returns
            // before touching the timers or the bar. Cancelling the creeping timer first stops it
            // from adding progress while progressToEnd runs.
            override fun onPageFinished(view: WebView, url: String?) {
                // fragment has been detached.
                if (!isAdded) return
                progressTimer?.cancel()
                progressToEnd()
            }
        }
    }

    override fun onDestroyView() {
        // Both timers call requireView on every tick, so they are cancelled here before the view
        // is destroyed.
        progressTimer?.cancel()
        toEndTimer?.cancel()
        super.onDestroyView()
    }
}
