// Stand-in for the AgentWeb library (com.just.agentweb, not served): an android.webkit.WebView wrapper
// with only the members the app calls.
package com.just.agentweb;

/**
 * A WebChromeClient that AgentWeb chains in front of its own client.
 */
public class MiddlewareWebChromeBase extends WebChromeClient {
}
