/*
 * Builds a chrome client for JsBridgeWebFragment that forwards page titles to setWebTitle. A null
 * title, or one starting with an http or https scheme, is replaced by an empty string. Each read
 * of the property creates a new client object.
 */
package com.zendenor.web.utils

import android.webkit.WebView
import com.zendenor.web.ui.JsBridgeWebFragment
import com.just.agentweb.WebChromeClient

internal val JsBridgeWebFragment.webChromeClient: WebChromeClient
    get() = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // URLs reported as the title are shown as an empty title
            setWebTitle(if(title != null){
                if(title.startsWith("https://") || title.startsWith("http://")) ""
                else title
            }else "")
            titleLiveData().value
        }
    }
