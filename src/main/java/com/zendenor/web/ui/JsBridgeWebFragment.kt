/*
 * Fragment that builds an AgentWeb-managed BridgeWebView, registers the bridge handlers on it and
 * loads the URL from its arguments. initContentView must run before loadData: it creates the title
 * bar wrapper, the WebView and the AgentWeb holder. loadData then shows the content, applies title
 * bar styling parsed from the URL and loads that URL. Bridge callbacks for login and address
 * selection are stored here and answered later, from the login success event or from
 * onActivityResult. Each callback is cleared after use, so it is answered only once.
 */
package com.zendenor.web.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData
import cn.zenbevel.round.view.widget.ClaRoundFrameLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.jeremyliao.liveeventbus.LiveEventBus
import com.just.agentweb.AgentWeb
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.MapNavBean
import com.zendenor.base.utils.MapUtil
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.utils.app.toJson
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import com.zendenor.web.R
import com.zendenor.web.bean.BaseWebData
import com.zendenor.web.bean.showTitleBar
import com.zendenor.web.bean.toNavigationBarBeanByUrl
import com.zendenor.web.bean.tokenResult
import com.zendenor.web.bean.changeTitleBar
import com.zendenor.web.utils.initBridgeHandler
import com.zendenor.web.utils.webChromeClient
import com.zendenor.web.utils.webClient
import com.zendenor.web.utils.webSetting
import com.zendenor.web.widget.WebTitleBar

/**
 * 网页：AgentWeb 承载的 [BridgeWebView]，H5 通过 JsBridge 调用原生(取token、登录、设置标题栏、打开新页、拨号、支付等)
 *
 * 参数：key_web_url 网址，key_show_title_bar 是否显示标题栏，key_collect_html_img 是否收集网页中的图片
 */
@Route(path = "/web/JsBridgeWebFragment")
class JsBridgeWebFragment : LateInitFragment() {

    companion object {
        const val KEY_WEB_URL = "key_web_url"
        const val KEY_SHOW_TITLE_BAR = "key_show_title_bar"
        const val KEY_COLLECT_HTML_IMG = "key_collect_html_img"
        const val KEY_WEB_HEIGHT = "key_web_height"

        /** 收货地址选择页的请求码 */
        private const val REQUEST_ADDRESS = 1

        /**
         * The bundle is set as the arguments unchanged. The getters below read its keys, with
         * their own defaults when a key is missing.
         */
        fun newInstance(args: Bundle?): JsBridgeWebFragment = JsBridgeWebFragment().apply { arguments = args }
    }

    /**
     * Empty when the key is missing; loadData then loads no URL.
     */
    private val webUrl: String by lazy { arguments?.getString(KEY_WEB_URL).orEmpty() }

    /** 页面状态，内容显示后才改标题栏、注入脚本 */
    val pageState: MultipleStatusLayout
        get() = rootView

    /**
     * Returns the same root view as pageState.
     */
    val stateView: MultipleStatusLayout
        get() = rootView

    /**
     * Assigned in initContentView. Reading it earlier throws, which is why setWebTitle checks
     * isInitialized.
     */
    lateinit var titleBar: WebTitleBar
        private set

    /**
     * Assigned in initContentView; webView and onBackPressed check isInitialized before using it.
     */
    lateinit var webViewHolder: AgentWeb
        private set

    /** 页面的 WebView：在 AgentWeb 建成前创建，网页客户端构造时即用到 */
    private lateinit var bridgeView: BridgeWebView

    /**
     * Another name for webViewHolder.
     */
    val jsApi: AgentWeb
        get() = webViewHolder

    var webImmersive: Boolean = false
    var statusBarBackgroundColor: String? = null
    var statusBarLightMode: Boolean = true

    /**
     * Backs titleLiveData. It is written through value, so setWebTitle must be called on the main
     * thread.
     */
    private val titleData = MutableLiveData<String>()

    /**
     * Pending login callback. It is answered by the login success event and then cleared; a new
     * finishLogin replaces one that has not been answered.
     */
    private var loginCallback: CallBackFunction? = null
    /**
     * Pending address callback. It is answered only in onActivityResult, on a successful address
     * result.
     */
    private var addressCallback: CallBackFunction? = null

    /**
     * Created on the first call to getMapNavHelper.
     */
    private val mapNav by lazy { MapNavHelper() }

    override fun getLayoutId(): Int = R.layout.web_fragment_js_bridge

    override fun MultipleStatusLayout.initContentView() {
        val bar = findViewById<CustomTitleBar>(R.id.titleBar)
        // The outer frame also carries the bottom line, and loadData hides the whole title bar by
        // hiding that frame.
        titleBar = WebTitleBar(findViewById<ClaRoundFrameLayout>(R.id.webTitleContainer), bar)
        initTitleBar(bar) {
            // Back on the title bar first goes back in the web history. It finishes the activity
            // only when there is no page to go back to.
            setBackAction { activity, _ ->
                if (!webViewHolder.back()) activity.finish()
            }
        }
        // The WebView is created before AgentWeb so it can be passed in through setWebView. It is
        // also kept in bridgeView for bridgeWebView.
        val webView = BridgeWebView(requireActivity())
        bridgeView = webView
        webViewHolder = AgentWeb.with(requireActivity())
            .setAgentWebParent(findViewById<FrameLayout>(R.id.flWebParent), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            .closeIndicator()
            .setWebView(webView)
            .setWebViewClient(webClient)
            .setWebChromeClient(webChromeClient)
            .setAgentWebWebSettings(webSetting)
            .createAgentWeb()
            .get()
        // Handlers are registered on this WebView, and title bar changes requested by the page go
        // through changeTitleBar.
        initBridgeHandler(webView) { changeTitleBar(it) }
        // The observer is bound to this fragment's lifecycle. A login success answers the stored
        // callback with the token result once, and does nothing when no callback is pending.
        LiveEventBus.get<Any>("login_success_callback_key").observe(this@JsBridgeWebFragment) {
            loginCallback?.onCallBack(tokenResult)
            loginCallback = null
        }
    }

    override suspend fun loadData() {
        // Content is shown before the title bar is changed or the URL is loaded.
        showContent()
        // Title bar settings are parsed from the URL itself.
        val bean = webUrl.toNavigationBarBeanByUrl
        // The title bar is shown only when both the URL settings and the key_show_title_bar
        // argument (default true) allow it.
        titleBar.bottomLine.visibility = if (bean.showTitleBar && canShowTitleBar()) android.view.View.VISIBLE else android.view.View.GONE
        changeTitleBar(bean)
        // A blank URL leaves the WebView empty.
        if (webUrl.isNotBlank()) webViewHolder.urlLoader.loadUrl(webUrl)
    }

    /**
     * Missing arguments or a missing key mean the title bar is shown.
     */
    fun canShowTitleBar(): Boolean = arguments?.getBoolean(KEY_SHOW_TITLE_BAR, true) ?: true

    fun getPageTag(): String = TAG

    /**
     * Defaults to false when the arguments or the key are missing.
     */
    fun openWebBigImgKey(): Boolean = arguments?.getBoolean(KEY_COLLECT_HTML_IMG, false) ?: false

    fun openWebHeightKey(): Boolean = arguments?.getBoolean(KEY_WEB_HEIGHT, false) ?: false

    /**
     * Null until initContentView has created the holder.
     */
    fun webView(): WebView? = if (this::webViewHolder.isInitialized) webViewHolder.webCreator.webView else null

    /**
     * Throws if called before initContentView has run.
     */
    fun bridgeWebView(): BridgeWebView = bridgeView

    fun titleLiveData(): MutableLiveData<String> = titleData

    /**
     * 网页标题：链接没有指定标题时显示在标题栏
     */
    fun setWebTitle(title: String) {
        titleData.value = title
        // A title from the page replaces the bar title only when the URL supplies none and the bar
        // already exists. titleData is updated either way.
        if (webUrl.toNavigationBarBeanByUrl?.title == null && this::titleBar.isInitialized) {
            titleBar.setTitleText(title)
        }
    }

    /**
     * 登录成功后把新的 token 回给H5
     */
    fun finishLogin(callback: CallBackFunction) {
        // This only stores the callback. It is answered when the login success event arrives.
        loginCallback = callback
    }

    /**
     * 选择收货地址后把地址回给H5
     */
    fun finishSelectReceiptAddress(callback: CallBackFunction) {
        // This only stores the callback. It is answered when the address request returns
        // RESULT_OK.
        addressCallback = callback
    }

    fun getMapNavHelper(): MapNavHelper = mapNav

    /**
     * 返回：网页能后退时后退
     */
    fun onBackPressed(): Boolean = this::webViewHolder.isInitialized && webViewHolder.back()

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for the address request answers the page. A cancelled result
        // keeps the callback pending.
        if (requestCode == REQUEST_ADDRESS && resultCode == Activity.RESULT_OK) {
            // The address_bean extra is wrapped in a success reply and sent as JSON. A missing
            // extra sends null data.
            addressCallback?.onCallBack(BaseWebData.success(data?.getSerializableExtra("address_bean")).toJson())
            addressCallback = null
        }
    }

    /**
     * 地图导航：选择已安装的地图应用
     */
    class MapNavHelper {
        /**
         * A new MapUtil is created for every call.
         */
        fun open(context: android.content.Context, bean: MapNavBean) = MapUtil().toNav(context, bean)
    }
}
