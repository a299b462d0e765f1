/*
 * Helpers that drive the fragment's WebView by injecting JavaScript or loading HTML, and that do
 * nothing unless stateView reports the content view shown. richText wraps an HTML fragment with a
 * viewport meta tag, base styles and a trailing marker div, then loads it as base64.
 * setWebViewHeight and imgReset, run after a page finishes, report the marker's offset and the
 * page's images back through window.imageListener, each gated by its own flag.
 */
package com.zendenor.web.utils

import android.util.Base64
import com.blankj.utilcode.util.ScreenUtils
import com.zendenor.web.R
import com.zendenor.web.ui.JsBridgeWebFragment

internal fun JsBridgeWebFragment.imgReset() {
    if (!stateView.contentViewShowed){
        return
    }
    if (openWebBigImgKey()){
        // Tags each image with its document-order index and makes a click report that index and
        // src; the full URL list is sent once after the loop.
        webView()?.loadUrl("javascript:(function() {" +
                          "var urls = [];" +
                          "for(i=0;i <document.images.length;i++){" +
                             "   myimg = document.images[i];" +
                             "   urls[i]=myimg.src ;" +
                             "   myimg.pos = i ;" +
                             "   myimg.onclick = function() {window.imageListener.clickImage(this.pos,this.src);};" +
                          "}" +
                            "window.imageListener.pageImageList2Java(urls);" +
                          "  }())");
    }


}
internal fun JsBridgeWebFragment.richText(html: String?){
    if (stateView.contentViewShowed) {
        val tagInfo = webView()?.getTag(R.id.base_rich_html)
        // Skips reloading identical html; a null html with no tag still loads.
        if (tagInfo != null && tagInfo == html){
            return
        }
        val htmlMeta = "<meta name='viewport' content=\u2018width=device-width, initial-scale=1.0, user-scalable=no\u2019>"
        // The root font size is the screen width / 10, so 1080 gives 108px. The trailing testHeightBottom
        // div is the marker that setWebViewHeight measures.
        val htmlText = "$htmlMeta<style>*{ margin:0;padding:0 }html{ font-size: ${ScreenUtils.getScreenWidth() / 10}px; }body {font-size:15px;}img{display: inline; height: auto; max-width: 100%;}</style>$html<div class='testHeightBottom'></div>"
        val encode = Base64.encodeToString(htmlText.toByteArray(), Base64.DEFAULT)
        jsApi.urlLoader.loadData(encode,"text/html; charset=utf-8","base64")
        // Stores the raw html, not the wrapped text, so the comparison above matches caller input.
        webView()?.setTag(R.id.base_rich_html, html)
    }
}

internal fun JsBridgeWebFragment.setWebViewHeight(){
    if (!stateView.contentViewShowed) {
        return
    }
    if (!openWebHeightKey()) {
        return
    }
    // The marker div's offsetTop, in CSS pixels, stands for the content height.
    webView()?.loadUrl(
        "javascript:" +
                "(function(){" +
                "window.imageListener.onGetWebContentHeight(document.querySelector('.testHeightBottom').offsetTop)" +
                "}())"
    )
}
