/*
 * Hosts a WebView with JavaScript enabled and loads whatever URL a caller passes to openURL.
 */
package app.fennetia.sdk.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import app.free.`fun`.lucky.game.R
import app.free.`fun`.lucky.game.sdk.MainPageV4Activity

class InstantWinnerFragment: Fragment() {
    val mActivity by lazy { activity as MainPageV4Activity }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_instant_winner, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val webView = view!!.findViewById<WebView>(R.id.uiWebview)
        // Set once per view creation, before any page is loaded.
        webView.settings.javaScriptEnabled = true
    }

    /**
     * Needs the view to exist; called before onCreateView or after the view is destroyed, view!!
     * throws.
     */
    fun openURL(url: String) {
        val webView = view!!.findViewById<WebView>(R.id.uiWebview)
        webView.loadUrl(url)
    }
}
