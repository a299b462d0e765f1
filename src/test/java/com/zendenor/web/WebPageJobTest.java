/*
 * Checks the H5 path: RouterJump.jumpWeb opens JsBridgeWebActivity, whose JsBridgeWebFragment
 * loads the address in a bridge WebView. The title bar takes its title from the link's uiparams or
 * from the page. Tests call the bridge's registered Java interface directly, as the page script
 * would. Robolectric's ShadowWebView then shows the URL loaded and the JavaScript evaluated in
 * answer.
 */
package com.zendenor.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zendenor.base.App;
import com.zendenor.base.utils.RouterJump;
import com.zendenor.message.SmallModulesTestBase;
import com.zendenor.net.config.ITokenHelper;
import com.zendenor.utils.widget.CustomTitleBar;
import com.zendenor.web.ui.JsBridgeWebActivity;
import com.zendenor.web.ui.JsBridgeWebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/**
 * The H5 job: an address opened through RouterJump.jumpWeb shows in the bridge WebView, with the
 * title bar the link's uiparams ask for; the page reaches native handlers through the bridge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class WebPageJobTest extends SmallModulesTestBase {

    /**
     * A mall page whose uiparams carry the title the test expects, 商城. The path is appended to the
     * server's base URL.
     */
    private static final String PAGE = "/h5/mall/#/pages/index?uiparams=%7B%22title%22%3A%22%E5%95%86%E5%9F%8E%22%7D";

    @Test
    public void aPageOpensWithItsTitleAndGetsTheTokenThroughTheBridge() {
        String url = server.baseUrl() + PAGE;
        RouterJump.INSTANCE.jumpWeb(app, url, false);
        JsBridgeWebActivity activity = openNext(JsBridgeWebActivity.class);
        JsBridgeWebFragment page = fragment(activity);
        // The load counts as done once the shadow's last loaded URL equals the full address. The
        // title bar is only read after that.
        await("the page loaded", () -> page.webView() != null && url.equals(shadowOf(page.webView()).getLastLoadedUrl()));
        CustomTitleBar bar = activity.findViewById(R.id.titleBar);
        assertEquals("商城", bar.getTitle().toString());

        ShadowWebView web = shadowOf(page.webView());
        // The answer to getToken is JavaScript carrying the callback id cb_1, so the await matches
        // on that id. The answer must also contain the stored token.
        callBridge(page.webView(), "getToken", "", "cb_1");
        await("the answer", () -> web.getLastEvaluatedJavascript() != null
                && web.getLastEvaluatedJavascript().contains("cb_1"));
        assertTrue(web.getLastEvaluatedJavascript().contains(ITokenHelper.INSTANCE.getToken()));
    }

    /** A title with an ampersand, percent-encoded in the link's uiparams, shows whole. */
    @Test
    public void aTitleWithAnAmpersandShowsWhole() {
        // The encoded title holds an ampersand, and the bar must show all of 餐饮&休闲 rather than
        // stopping at it.
        String url = server.baseUrl() + "/h5/mall/#/pages/index?uiparams=%7B%22title%22%3A%22%E9%A4%90%E9%A5%AE%26%E4%BC%91%E9%97%B2%22%7D";
        RouterJump.INSTANCE.jumpWeb(app, url, false);
        JsBridgeWebActivity activity = openNext(JsBridgeWebActivity.class);
        JsBridgeWebFragment page = fragment(activity);
        await("the page loaded", () -> page.webView() != null && url.equals(shadowOf(page.webView()).getLastLoadedUrl()));
        CustomTitleBar bar = activity.findViewById(R.id.titleBar);
        assertEquals("餐饮&休闲", bar.getTitle().toString());
    }

    @Test
    public void thePageSetsTheTitleAndClosesItself() {
        RouterJump.INSTANCE.jumpWeb(app, server.baseUrl() + "/h5/notice/", false);
        JsBridgeWebActivity activity = openNext(JsBridgeWebActivity.class);
        JsBridgeWebFragment page = fragment(activity);
        await("the web view", () -> page.webView() != null);

        // setNavigationBar takes a JSON data string. The new title is awaited rather than asserted
        // at once.
        callBridge(page.webView(), "setNavigationBar", "{\"title\":\"公告详情\"}", "cb_2");
        CustomTitleBar bar = activity.findViewById(R.id.titleBar);
        await("the new title", () -> "公告详情".contentEquals(bar.getTitle()));

        // The close handler must finish the activity.
        callBridge(page.webView(), "close", "", "cb_3");
        await("the page closed", activity::isFinishing);
    }

    /**
     * Waits until flWebContainer holds the fragment and it reports its content view shown. A
     * one-element array carries the fragment out of the lambda.
     */
    private JsBridgeWebFragment fragment(JsBridgeWebActivity activity) {
        JsBridgeWebFragment[] found = new JsBridgeWebFragment[1];
        await("the web fragment", () -> (found[0] = (JsBridgeWebFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.flWebContainer)) != null && found[0].getContentViewShowed());
        return found[0];
    }

    /** What the injected bridge script does when the page calls WebViewJavascriptBridge.callHandler. */
    private static void callBridge(WebView webView, String handler, String data, String callbackId) {
        // Robolectric records each addJavascriptInterface call, so the object registered under
        // BridgeWebView.NATIVE_NAME is fetched and called directly. idle then runs the main-looper
        // tasks the call queued.
        Object nativeSide = shadowOf(webView).getJavascriptInterface(BridgeWebView.NATIVE_NAME);
        ((BridgeWebView.NativeSide) nativeSide).call(handler, data, callbackId);
        idle();
    }
}
