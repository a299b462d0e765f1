// Stand-in for the AgentWeb library (com.just.agentweb, not served): an android.webkit.WebView wrapper
// with only the members the app calls.
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a WebView inside a parent view, with the given clients and JavaScript interfaces.
 */
public class AgentWeb {
    private final WebCreator webCreator;
    private final UrlLoader urlLoader;

    private AgentWeb(WebView webView) {
        webCreator = new WebCreator(webView);
        urlLoader = new UrlLoader(webView);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public UrlLoader getUrlLoader() {
        return urlLoader;
    }

    /** Goes back in the WebView's history; false when there is nothing to go back to. */
    public boolean back() {
        WebView webView = webCreator.getWebView();
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public static class AgentBuilder {
        final Activity activity;
        ViewGroup parent;
        ViewGroup.LayoutParams layoutParams;
        android.webkit.WebViewClient webViewClient;
        android.webkit.WebChromeClient webChromeClient;
        WebView webView;
        IAgentWebSettings<?> webSettings;
        final Map<String, Object> javascriptInterfaces = new LinkedHashMap<>();

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return new IndicatorBuilder(this);
        }
    }

    public static class IndicatorBuilder {
        private final AgentBuilder builder;

        IndicatorBuilder(AgentBuilder builder) {
            this.builder = builder;
        }

        /** No progress indicator is drawn. */
        public CommonBuilder closeIndicator() {
            return new CommonBuilder(builder);
        }
    }

    public static class CommonBuilder {
        private final AgentBuilder builder;

        CommonBuilder(AgentBuilder builder) {
            this.builder = builder;
        }

        /**
         * In this stub the middleware client and setWebViewClient share one field, so only the
         * last client set is used. AgentWeb instead chains each middleware client in front of the
         * WebViewClient, and the same holds for the chrome middleware below.
         */
        public CommonBuilder useMiddlewareWebClient(MiddlewareWebClientBase client) {
            builder.webViewClient = client;
            return this;
        }

        public CommonBuilder useMiddlewareWebChrome(MiddlewareWebChromeBase client) {
            builder.webChromeClient = client;
            return this;
        }

        public CommonBuilder setWebViewClient(android.webkit.WebViewClient client) {
            builder.webViewClient = client;
            return this;
        }

        public CommonBuilder setWebChromeClient(android.webkit.WebChromeClient client) {
            builder.webChromeClient = client;
            return this;
        }

        /** The WebView to use instead of a plain one. */
        public CommonBuilder setWebView(WebView webView) {
            builder.webView = webView;
            return this;
        }

        public CommonBuilder setAgentWebWebSettings(IAgentWebSettings<?> settings) {
            builder.webSettings = settings;
            return this;
        }

        public CommonBuilder addJavascriptInterface(String name, Object object) {
            builder.javascriptInterfaces.put(name, object);
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(builder);
        }
    }

    public static class PreAgentWeb {
        private final AgentBuilder builder;
        private AgentWeb agentWeb;

        PreAgentWeb(AgentBuilder builder) {
            this.builder = builder;
        }

        /** Creates the WebView and adds it to the parent. */
        @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
        public PreAgentWeb ready() {
            if (agentWeb != null) return this;
            WebView webView = builder.webView != null ? builder.webView : new WebView(builder.activity);
            webView.getSettings().setJavaScriptEnabled(true);
            if (builder.webSettings != null) builder.webSettings.toSetting(webView);
            if (builder.webViewClient != null) webView.setWebViewClient(builder.webViewClient);
            if (builder.webChromeClient != null) webView.setWebChromeClient(builder.webChromeClient);
            for (Map.Entry<String, Object> entry : builder.javascriptInterfaces.entrySet()) {
                webView.addJavascriptInterface(entry.getValue(), entry.getKey());
            }
            if (builder.parent != null) builder.parent.addView(webView, builder.layoutParams);
            agentWeb = new AgentWeb(webView);
            return this;
        }

        public AgentWeb get() {
            ready();
            return agentWeb;
        }

        /** Loads the url (when not blank) and answers the AgentWeb. */
        public AgentWeb go(String url) {
            ready();
            if (url != null && !url.trim().isEmpty()) agentWeb.getUrlLoader().loadUrl(url);
            return agentWeb;
        }
    }
}
