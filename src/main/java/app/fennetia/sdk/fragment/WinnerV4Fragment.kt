/*
 * Hosts a JavaScript-enabled web view inside MainPageV4Activity and ties its scrolling to the
 * activity's bars. After the activity is created, a page is chosen from two
 * FenneTiaSharedPreferences checks, and every scroll reports its vertical change to the activity.
 * Showing or hiding the fragment resets the action bar.
 */
package app.fennetia.sdk.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import app.free.`fun`.lucky.game.R
import app.free.`fun`.lucky.game.sdk.FenneTiaSharedPreferences
import app.free.`fun`.lucky.game.sdk.MainPageV4Activity
import app.free.`fun`.lucky.game.sdk.layout.ObservableWebView

class WinnerV4Fragment : Fragment() {

    /**
     * The cast runs on first use and is then cached; a host that is not MainPageV4Activity makes
     * it throw ClassCastException.
     */
    val mActivity: MainPageV4Activity by lazy {
        getActivity() as MainPageV4Activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_winner_v4, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val webSettings = requireView().findViewById<ObservableWebView>(R.id.uiiWebview)!!.settings
        // Set before loadUrl so the first page already runs scripts.
        webSettings.javaScriptEnabled = true
        try {
            // If neither check holds, no page is loaded; any exception here is caught, so the
            // scroll callback below is still set.
            if (FenneTiaSharedPreferences.isTaiwanApp(mActivity)) {
                requireView().findViewById<ObservableWebView>(R.id.uiiWebview)!!.loadUrl("https://site-tw.example/index.html")
            } else if (FenneTiaSharedPreferences.isUSApp(mActivity)) {
                requireView().findViewById<ObservableWebView>(R.id.uiiWebview)!!.loadUrl("https://site-us.example/index.html")
            }
        } catch (e: java.lang.Exception) {

        }
        requireView().findViewById<ObservableWebView>(R.id.uiiWebview)!!.setOnScrollChangedCallback(object : ObservableWebView.OnScrollChangedCallback {
            override fun onScroll(l: Int, t: Int, oldl: Int, oldt: Int) {
                // Passes the vertical delta: scrolling from 100 to 130 gives 30, and scrolling
                // back gives -30.
                mActivity.moveBothBarsAndReturnFinalOffset(t - oldt)
            }
        })
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        mActivity.resetActionBar()
    }

}
