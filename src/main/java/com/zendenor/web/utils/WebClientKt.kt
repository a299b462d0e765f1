/*
 * Builds a WebViewClient that first lets a BridgeWebViewClient decide URL loading. When a page
 * finishes, it asks the fragment to measure content height and hook page images before the bridge
 * client's own onPageFinished runs.
 */
package com.zendenor.web.utils

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.zendenor.web.ui.JsBridgeWebFragment
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.just.agentweb.WebViewClient

internal val JsBridgeWebFragment.webClient: WebViewClient
    get() = object : WebViewClient() {
        // Created once per client object, when the getter runs, from the fragment's bridge web
        // view.
        var bridgeClient = BridgeWebViewClient(bridgeWebView())

        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            setWebViewHeight()
            imgReset()
            bridgeClient.onPageFinished(view,url)
        }
        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            return bridgeClient.shouldOverrideUrlLoading(view, url)
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
            // A null request gives the string "null" here. The superclass decides only when the
            // bridge client returns false.
            return if (bridgeClient.shouldOverrideUrlLoading(view, request?.url.toString())) {
                true
            } else super.shouldOverrideUrlLoading(view, request)
        }
    }
