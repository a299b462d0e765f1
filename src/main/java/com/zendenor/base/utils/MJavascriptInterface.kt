/*
 * JavaScript calls `pageImageList2Java` to store the page's image URLs in `imageUrls`. Later,
 * `clickImage` opens `PicBrowsingAty` with those URLs at the clicked position, so the list must
 * arrive before a click. Otherwise an empty list is passed. `onGetWebContentHeight` resizes the
 * WebView supplied by `getWebView`.
 */
package com.zendenor.base.utils

import android.app.Activity
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.zendenor.base.ui.transition.PicBrowsingAty
import com.zendenor.utils.app.dp2px

/**
 * JS与Java之间的交互
 * @param activity Activity
 */
class MJavascriptInterface(private val activity: Activity?, private val getWebView: () -> WebView?) {
    private val imageUrls = mutableListOf<Pair</* 点击图片的索引 */Int, /* 图片urls */String>>()

    /** JS调用Java,写成桥，点击图片的时候调用
     * @param index Int 点击的图片索引
     * @param img String? 未使用
     */
    @JavascriptInterface
    fun clickImage(index: Int, img: String?) {
        activity?.let {
            // A negative index falls back to 0.
            val idx = if (index <= imageUrls.size && index >= 0) index else 0
            val urlList = imageUrls.map { it.second }
            PicBrowsingAty.launch(it, null, urlList, idx)
        }
    }

    /**JS获取当前网页的内容高度，前端传过来的原始尺寸是dp，要转像素*/
    @JavascriptInterface
    fun onGetWebContentHeight(height: Int) {
        getWebView()?.run {
            // Bridge methods are invoked off the main thread, so the layout change is posted to
            // the view's UI thread.
            post {
                val layoutParams = this.layoutParams
                layoutParams.height = dp2px(height)
                this.layoutParams = layoutParams
            }
        }
    }

    /** JS收集的图片数组，用于传给图片浏览[PicBrowsingAty]，通过索引从这个数组中获取指定索引的图片链接*/
    @JavascriptInterface
    fun pageImageList2Java(urls: Array<String>) {
        // Clearing first makes each call replace the previous page's list rather than append to
        // it.
        imageUrls.clear()
        urls.forEachIndexed { index, url -> imageUrls.add(index to url) }
    }

    companion object {
        private val TAG = MJavascriptInterface::class.java.simpleName
    }
}

/**
 * 与 [MJavascriptInterface] 相同
 */
typealias WebImageBridge = MJavascriptInterface
