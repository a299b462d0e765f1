// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge, not served): an android.webkit.WebView
// whose page reaches native handlers through window.WebViewJavascriptBridge.callHandler(name, data, cb).
// The bridge object is injected when a page finishes loading (BridgeWebViewClient); calls come in
// through a JavascriptInterface and the answers go back by evaluateJavascript.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    /** Name of the native object the injected script talks to. */
    public static final String NATIVE_NAME = "JsBridgeNative";

    static final String BRIDGE_SCRIPT = "javascript:(function(){"
            + "if(window.WebViewJavascriptBridge)return;"
            + "var cbs={},seq=0;"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(n,d,cb){var id='cb_'+(++seq);if(cb)cbs[id]=cb;"
            + JsNames.NATIVE + ".call(n,typeof d==='string'?d:JSON.stringify(d),id);},"
            + "_answer:function(id,d){var cb=cbs[id];if(cb){delete cbs[id];cb(d);}}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));"
            + "})()";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), NATIVE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) handlers.put(handlerName, handler);
    }

    /** Runs the named handler on the main thread; its answer goes to the page's callback id. */
    void dispatch(String name, String data, String callbackId) {
        main.post(() -> {
            BridgeHandler handler = handlers.get(name);
            CallBackFunction answer = result -> {
                if (callbackId == null) return;
                String quoted = result == null ? "null" : org.json.JSONObject.quote(result);
                evaluateJavascript("WebViewJavascriptBridge._answer('" + callbackId + "'," + quoted + ")", null);
            };
            if (handler != null) handler.handler(data, answer);
        });
    }

    void injectBridge() {
        loadUrl(BRIDGE_SCRIPT);
    }

    /** The object the injected script calls. */
    public class NativeSide {
        @JavascriptInterface
        public void call(String name, String data, String callbackId) {
            dispatch(name, data, callbackId);
        }
    }

    static final class JsNames {
        static final String NATIVE = NATIVE_NAME;
    }
}
