/*
 * Unwraps the WebViewParams stored under its class's canonical name, paints the view with the
 * given colour resource and loads the URL into the root WebView.
 */
package me.sysanor.insecticide.ui.webview

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.webkit.WebView
import com.henkel.homemat.R
import me.sysanor.insecticide.ui.BaseFragment
import org.parceler.Parcels

/** Shows the page of the WebViewParams it was handed. */
class WebViewFragment : BaseFragment() {

    override val layout = R.layout.fragment_web_view

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This requires arguments with that key; the !! throws when they are missing.
        val params = Parcels.unwrap<WebViewParams>(arguments!!.getParcelable(WebViewParams::class.java.canonicalName))
        view.setBackgroundColor(ContextCompat.getColor(view.context, params.color))
        (view as WebView).loadUrl(params.url)
    }
}
