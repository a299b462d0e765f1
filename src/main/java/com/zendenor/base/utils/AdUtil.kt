/*
 * Routes an ad click to its destination and then reports the click. nav picks the target from
 * redirectType: type 2 opens a web page or a native page parsed from the URL, type 3 launches a
 * WeChat mini program using IDs from the app's manifest meta-data, and type 4 opens a web page.
 * Any other type navigates nowhere. For every type, the click count is then sent through
 * CommonViewModel when the context provides a lifecycle owner.
 */
package com.zendenor.base.utils

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.zendenor.base.bean.AdBean
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.utils.LifeCycleInjector
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.UrlUtils
import com.zendenor.utils.app.findLifecycleOwner
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.launch
import java.net.URL

open class AdUtil(private val context: Context) {
    /**
     * Resolved on first use. It stays null when the context is not a ViewModelStoreOwner, which
     * skips click reporting without any error.
     */
    private val commonViewModelLazy = lazy {
        (context as? ViewModelStoreOwner)?.let {
            ViewModelProvider(it)[CommonViewModel::class.java]
        }
    }
    private val commonViewModel by commonViewModelLazy
    private val appMetaDataUtilLazy = lazy {
        LifeCycleInjector.getApplication()?.let { AppMetaDataUtil(it) }
    }
    private val appMetaDataUtil by appMetaDataUtilLazy

    fun nav(adBean: AdBean) {
        when (adBean.redirectType) {
            2 -> {
                if (adBean.realType == 1) {
                    adBean.redirectUrl?.let {
                        RouterJump.jumpWeb(context, it, false)
                    }
                } else {
                    try {
                        // For example, a path of /detail/x splits to ["", "detail", "x"], so page
                        // is "detail"; the empty first element comes from the leading slash.
                        val path = URL(adBean.redirectUrl).path
                        val segments = path.split("/")
                        val page = segments.getOrNull(1) ?: ""
                        val params = UrlUtils.parseUrlParams(adBean.redirectUrl)
                        val id = params["id"]?.toString()
                        val consultType = params["consultType"]?.toString()
                        RouterJump.jumpNativeUrl(context, page, id, consultType)
                    } catch (e: Exception) {
                        ARouterUtil.navigation("/parking/ParkingAty")
                        e.printStackTrace()
                    }
                }
            }
            3 -> {
                // Missing meta-data or a missing application yields empty IDs instead of failing.
                val wxAppId = appMetaDataUtil?.wechatAppId ?: ""
                val wxOriginId = appMetaDataUtil?.wechatOriginId ?: ""
                val api = WXAPIFactory.createWXAPI(context, wxAppId).apply {
                    registerApp(wxAppId)
                }
                WXLaunchMiniProgram.Req().run {
                    userName = wxOriginId
                    path = adBean.redirectUrl ?: ""
                    miniprogramType = 2
                    api.sendReq(this)
                }
            }
            4 -> {
                RouterJump.jumpWeb(context, adBean.redirectUrl ?: "")
            }
        }
        // Runs after navigation for every redirect type, reporting the count on a coroutine in the
        // owner's lifecycle scope.
        context.findLifecycleOwner()?.apply {
            lifecycleScope.launch {
                commonViewModel?.adClickCount(this@apply, adBean.id.toString())
            }
        }
    }
}
