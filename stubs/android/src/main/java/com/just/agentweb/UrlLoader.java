// Stand-in for the AgentWeb library (com.just.agentweb, not served): an android.webkit.WebView wrapper
// with only the members the app calls.
package com.just.agentweb;

import android.webkit.WebView;

/**
 * Loads content into the WebView.
 */
public class UrlLoader {
    private final WebView webView;

    UrlLoader(WebView webView) {
        this.webView = webView;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void loadData(String data, String mimeType, String encoding) {
        webView.loadData(data, mimeType, encoding);
    }
}
