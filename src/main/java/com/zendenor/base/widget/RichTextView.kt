/*
 * Shows an HTML fragment in an AgentWeb WebView that fills this vertical layout. bind wraps the
 * fragment in a viewport and style header and a trailing marker div, Base64-encodes it and loads
 * it. When the page finishes loading, two JavaScript calls talk to the imageListener bridge: one
 * reports the content height, the other sends the image URLs and wires image clicks. The WebView
 * has its scrollbars, overscroll and scroll container turned off, so it scrolls with its parent
 * rather than on its own.
 */
package com.zendenor.base.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.lifecycle.DefaultLifecycleObserver
import com.zendenor.base.R
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.utils.WebImageBridge
import com.zendenor.utils.app.findLifecycle
import com.just.agentweb.AgentWeb
import com.just.agentweb.MiddlewareWebChromeBase
import com.just.agentweb.MiddlewareWebClientBase

/**
富文本视图
 */
class RichTextView(context: Context, attr: AttributeSet? = null) : LinearLayout(context, attr) {

    private var mAgentWeb: AgentWeb? = null

    init {
        orientation = VERTICAL
        val titleClient = TitleWebChromeClient()
        val webClient = object : MiddlewareWebClientBase() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                setWebViewHeight()
                imgReset()
            }
        }
        context.findLifecycle()?.addObserver(object : DefaultLifecycleObserver {})
        // The context must be an Activity, or this cast throws.
        val activity = context as Activity
        mAgentWeb = AgentWeb.with(activity)
            .setAgentWebParent(this, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
            .closeIndicator()
            .useMiddlewareWebClient(webClient)
            .addJavascriptInterface("imageListener", WebImageBridge(context as? Activity, ::getWebView))
            .useMiddlewareWebChrome(titleClient)
            .createAgentWeb()
            .ready()
            .get()
        // Each setting below keeps the WebView from scrolling on its own.
        mAgentWeb?.webCreator?.webView?.apply {
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            overScrollMode = View.OVER_SCROLL_NEVER
            this.isEnabled = false
            isVerticalScrollBarEnabled = false
            setScrollContainer(false)
        }
    }

    /**
     * Skips a reload when the html equals the last string stored under the base_rich_html tag. A
     * null html never matches, so it is reloaded each time and shows as the text null.
     */
    fun bind(html: String?) {
        val tag = getTag(R.id.base_rich_html)
        if (tag != null && tag == html) return
        // The "base64" encoding must match content(), which returns Base64 text and not raw HTML.
        mAgentWeb?.urlLoader?.loadData(content(html), "text/html; charset=utf-8", "base64")
        setTag(R.id.base_rich_html, html)
    }

    private fun content(html: String?): String {
        val size_h1 = 36
        val size_p = 15
        val meta =
            "<meta name='viewport' content=\u2018width=device-width, initial-scale=1.0, user-scalable=no\u2019><style>*{ margin:0;padding:0 }html{ font-size: ${size_h1}px; }body {font-size:${size_p}px;}img{display: inline; height: auto; max-width: 100%;}</style>"
        val meta_ =
            "<meta name='viewport' content='width=device-width, initial-scale=1.0, user-scalable=no'><style>*{ margin:0;padding:0; } html{ font-size: ${size_p}px; } img{display: inline; height: auto; max-width: 100% !important;} table { margin-bottom: 10px; border-collapse: collapse; display: table; width: 99% !important; } td, th { hyphens: auto; padding: 5px 10px; border: 1px solid #DDD; }</style>"
        // The div with overflow hidden clips content that is wider than the view.
        val base_html = (meta_ + "<div style='overflow: hidden;'>${"$html"}" + "</div>")
        // The marker div is added on both branches, so setWebViewHeight always finds
        // testHeightBottom. Only the first branch wraps the html in the clipping div.
        val source = if (IBaseHelper.showCloudOb())
            base_html + "<div class='testHeightBottom'></div>"
        else (meta_ + html) + "<div class='testHeightBottom'></div>"
        // Kotlin's toByteArray uses UTF-8, which matches the charset given in bind.
        return Base64.encodeToString(source.toByteArray(), Base64.DEFAULT)
    }

    private fun imgReset() {
        // Gives each image its index as pos and a click handler that sends pos and src to
        // clickImage. It then sends all the srcs, in document order, to pageImageList2Java, so the
        // index and the list line up.
        getWebView()?.loadUrl("javascript:(function() {" +
                "var urls = [];" +
                "for(i=0;i <document.images.length;i++){" + "   myimg = document.images[i];" +
                "   urls[i]=myimg.src ;" + "   myimg.pos = i ;" +
                "   myimg.onclick = function() {" +
                "window.imageListener.clickImage(this.pos,this.src);" + "};" + "}" +
                "window.imageListener.pageImageList2Java(urls);" + "  }())")
    }

    private fun getWebView(): WebView? {
        return mAgentWeb?.webCreator?.webView
    }

    /* 获取设置高度数据 */
    private fun setWebViewHeight() {
        // The marker div's offsetTop is the height of all the content above it, and this value is
        // passed to onGetWebContentHeight.
        getWebView()?.loadUrl("javascript:(function(){window.imageListener.onGetWebContentHeight(document" + ".querySelector('.testHeightBottom').offsetTop)}())")
    }


    /**
     * Only passes the title on to the superclass.
     */
    private class TitleWebChromeClient : MiddlewareWebChromeBase() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
        }
    }

}
