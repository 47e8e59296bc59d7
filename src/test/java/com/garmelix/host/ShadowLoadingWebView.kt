package com.garmelix.host

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView

/**
 * Part of the host (Robolectric stands in for the device here, and it renders no web pages). On a device a WebView
 * reports to its client when a page it was asked to load has started and finished loading; this shadow reports that
 * too, on the main thread, so screens that wait for a page (the EULA) go on.
 */
@Implements(WebView::class)
class ShadowLoadingWebView : ShadowWebView() {

    @RealObject
    private lateinit var webView: WebView

    @Implementation
    override fun loadUrl(url: String) {
        super.loadUrl(url)
        Handler(Looper.getMainLooper()).post {
            webViewClient?.onPageStarted(webView, url, null)
            webViewClient?.onPageFinished(webView, url)
        }
    }
}
