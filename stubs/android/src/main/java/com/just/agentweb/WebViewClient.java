// Stand-in for the AgentWeb library (com.just.agentweb, not served): an android.webkit.WebView wrapper
// with only the members the app calls.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
