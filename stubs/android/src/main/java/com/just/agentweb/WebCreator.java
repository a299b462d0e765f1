// Stand-in for the AgentWeb library (com.just.agentweb, not served): an android.webkit.WebView wrapper
// with only the members the app calls.
package com.just.agentweb;

import android.webkit.WebView;

/**
 * Holds the WebView that AgentWeb created.
 */
public class WebCreator {
    private final WebView webView;

    WebCreator(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }
}
