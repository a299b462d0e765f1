/*
 * Runs a code-scanning screen that shows one of three kinds of page in R.id.flContent: the camera
 * scanner, an error page, or a content page looked up by route path. Scanning starts once the
 * activity is resumed. Each result comes back through parseUrl, which either posts it on an event
 * bus for the caller or picks a content page, web page or order screen from its prefix or JSON
 * businessType. Every page switch goes through showFragment, which removes the other pages so that
 * findVisibleFragment, and therefore back handling, sees only the current one.
 */
package com.zendenor.base.ui

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.R
import com.zendenor.base.bean.QrcodeBean
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.base.ui.fragment.ScanErrorFragment
import com.zendenor.base.ui.fragment.ScanFragment
import com.zendenor.base.ui.fragment.ScanFragmentInf
import com.zendenor.base.utils.LifecycleLauncher
import com.zendenor.base.utils.RouterJump
import com.zendenor.net.config.INetHelper
import com.zendenor.utils.app.ARouterUtil
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus

@Route(path = "/base/ScanCodeActivity")
class ScanCodeActivity : BaseActivity(), ScanCodeInf {

    /**
     * Keyed by route path. A path that could not be resolved stores null, and since the lookup
     * treats null, or a page no longer added, as a miss, the route is tried again on the next scan.
     */
    private val fragmentMap = mutableMapOf<String, BaseFragment?>()

    /**
     * The content page shown last, kept so the next showFragment can remove it when another page
     * takes its place.
     */
    private var contentFragment: BaseFragment? = null

    /**
     * Each read opens a new transaction, so a caller must read it once and commit that same
     * object.
     */
    private val beginTransaction: FragmentTransaction
        get() = supportFragmentManager.beginTransaction()

    /**
     * Read once from the launching intent on first use. When true, parseUrl calls onBackPressed
     * after handling a result.
     */
    private val autoFinish by lazy {
        intent?.getBooleanExtra("scan_qr_auto_finish", false) ?: false
    }

    /**
     * When true, parseUrl skips its own routing and posts every non-blank result on the event bus.
     */
    private val parsingByUser by lazy {
        intent?.getBooleanExtra("scan_qr_parsing_result_by_self", false) ?: false
    }


    companion object {
        private val TAG = ScanCodeActivity::class.java.simpleName
    }


    private var scanFragment = ScanFragment()

    /**
     * Shows the page at fragmentPath, building and caching it through the router on a miss. If no
     * BaseFragment comes back, the error page is shown instead; otherwise the page gets the
     * scanned bean through refreshContent.
     */
    private fun showContentFragment(qrcodeBean: QrcodeBean, fragmentPath: String) {
        // A plain let, not ?.let, so a cache miss (absent, null, or no longer added) also enters
        // the block and is rebuilt.
        val fragment = fragmentMap[fragmentPath]?.takeIf { it.isAdded }.let {
            if (it == null) {
                val activity = getActivity()
                val navigationCallback = ARouterUtil.getNavigationCallback()
                val router = ARouterUtil.getRouter()
                val fragment = if (activity != null && router != null) {
                    router
                        .build(fragmentPath).apply {
                            withBoolean("is_login", false)
                            withBoolean("login_back_to_current_page", false)
                            withString(BaseConfig.KEY_WEB_URL, qrcodeBean.h5Url)
                        }
                        .navigation(activity, navigationCallback)
                } else {
                    null
                }
                (fragment as? BaseFragment).apply {
                    fragmentMap[fragmentPath] = this
                }
            } else {
                it
            }
        }

        if (fragment == null) {
            showError()
        } else {
            showFragment(fragment)
            contentFragment = fragment
            (fragment as? ScanFragmentInf)?.refreshContent(qrcodeBean)
        }
    }

    private var errorFragment = ScanErrorFragment()

    private fun showFragment(fragment: BaseFragment) {
        beginTransaction.apply {
            // Every other known page is removed, so at most one of them stays attached and
            // findVisibleFragment sees only the target. A removed page is destroyed with its views
            // and view model, so a page that is no longer added is shown again as a new one.
            if (errorFragment != fragment) remove(errorFragment)
            if (scanFragment != fragment) remove(scanFragment)
            if (contentFragment != fragment) contentFragment?.let { remove(it) }
            fragment.apply {
                // Only a page that is not yet attached is added, tagged with its own toString(),
                // so an already added page is just shown again.
                if (!isAdded) add(R.id.flContent, this, toString())
                show(this)
            }
        }.commitNow()
    }

    override fun bindLayout(): Any = R.layout.base_activity_scan_code

    /**
     * Waits until the activity is resumed before the scanner is shown and the camera started.
     */
    override fun setup() {
        lifecycleScope.launchWhenResumed {
            startScan()
        }
    }

    /**
     * Returns the first visible fragment in manager order, or null when none is visible.
     */
    private fun findVisibleFragment(): Fragment? {
        for (fragment in supportFragmentManager.fragments) {
            if (fragment.isVisible) {
                return fragment
            }
        }
        return null
    }

    private val curFragmentInf: ScanFragmentInf?
        get() {
            return findVisibleFragment() as? ScanFragmentInf
        }

    override fun onBackPressed() {
        // takeIf keeps the page only when its onBack() returns true, meaning the page handled back
        // itself; a false result, or no visible ScanFragmentInf, falls through to the default back
        // handling.
        curFragmentInf?.takeIf { it.onBack() }
        ?: super.onBackPressed()
    }

    override fun parseUrl(result: String?) {
        if (result.isNullOrBlank()) {
            return
        }
        // The Chinese comment says the caller handles the scan result itself.
        if (parsingByUser) {
            // 由调用方自行处理扫码结果
            LiveEventBus.get<String>("scan_qr_result_key").post(result)
        } else {
            // Case-insensitive, so "cb01abc" matches too; drop(4) removes the prefix and passes
            // "abc" as the third QrcodeBean argument.
            if (result.startsWith("CB02", true) || result.startsWith("CB01", true)) {
                showContentFragment(
                    QrcodeBean("", "", result.drop(4)),
                    "/enterprise/VISITORS_DETAILS_FRAGMENT"
                )
                return
            } else {
                // Text that is not valid JSON makes the parse throw, and the catch turns that into
                // null so the raw text goes to the visitor details page.
                val qrcodeBean: QrcodeBean? = try {
                    GsonUtils.fromJson<QrcodeBean>(result, object : TypeToken<QrcodeBean>() {}.type)
                } catch (e: Exception) {
                    null
                }
                LogUtils.e("resultQrcode", result)
                if (qrcodeBean == null) {
                    showContentFragment(QrcodeBean("", "", result), "/enterprise/VISITORS_DETAILS_FRAGMENT")
                    return
                } else {
                    // Most business types need a non-blank rand, or for 10018 and 10019 a
                    // non-empty id; when it is missing, the error page is shown and the method
                    // returns early.
                    qrcodeBean.let { bean ->
                        when (bean.businessType) {
                            "10002" -> {
                                //  h5
                                val rand = bean.rand
                                if (rand.isNullOrBlank()) {
                                    showError()
                                    return
                                } else {
                                    LifecycleLauncher.lifeLaunch(this) {
                                        // Example: with rand "x", h5Url becomes the write-off URL
                                        // followed by "&rand=x".
                                        bean.h5Url = "${BaseConfig.getActivityWriteOffH5Url()}&rand=$rand"
                                        showContentFragment(bean, "/web/JsBridgeWebFragment")
                                        // Repeated here because the return after lifeLaunch skips
                                        // the autoFinish check at the end of parseUrl.
                                        if (autoFinish) {
                                            onBackPressed()
                                        }
                                    }
                                    return
                                }
                            }
                            "10009" -> {
                                val rand = bean.rand
                                if (rand.isNullOrBlank()) {
                                    showError()
                                    return
                                } else {
                                    showContentFragment(bean, "/report_meal/VerifyMealCodeFragment")
                                }
                            }
                            "10010" -> {
                                val rand = bean.rand
                                if (rand.isNullOrBlank()) {
                                    showError()
                                    return
                                } else {
                                    showContentFragment(bean, "/supplies_apply/VerifySuppliesCodeFragment")
                                }
                            }
                            "10015" -> {
                                //  积分商城订单详情
                                val rand = bean.rand
                                if (rand.isNullOrBlank()) {
                                    showError()
                                    return
                                } else {
                                    showContentFragment(bean, "/order/VerifyIntegralOrderDetailsFragment")
                                }
                            }
                            "10018" -> {
                                val id = bean.id
                                if (id.isNullOrEmpty()) {
                                    showError()
                                    return
                                } else {
                                    showContentFragment(bean, "/materialPermit/MaterialPermitDetailFragment")
                                }
                            }
                            "10019" -> {
                                //  租借
                                val id = bean.id
                                if (id.isNullOrEmpty()) {
                                    showError()
                                    return
                                } else {
                                    showContentFragment(bean, "/rental/HandleDetailFragment")
                                }
                            }
                            "10022" -> {
                                RouterJump.launchWebPage(
                                    getActivity(),
                                    INetHelper.getActiveUrl() + "h5/activity/#/pages/assets-scanQR-verify/index?rand=${bean.rand}&uiparams=%7B%22isHide%22%3Atrue%2C%22isWebImmersive%22%3Atrue%2C%22statusBarLightMode%22%3Atrue%7D"
                                )
                            }
                            "10023" -> {
                                // The t parameter holds the current time in milliseconds, so two
                                // scans of the same device build different URLs.
                                RouterJump.launchWebPage(
                                    getActivity(),
                                    INetHelper.getActiveUrl() + "h5/life-cycle/#/?deviceId=${bean.deviceId}&uiparams=%7B%22isHide%22%3Atrue%2C%22isWebImmersive%22%3Atrue%2C%22statusBarLightMode%22%3Atrue%7D&t=${System.currentTimeMillis()}"
                                )
                            }
                            else -> {
                                //  跳转到订单详情
                                RouterJump.launchActivityOrderDetails2(
                                    getActivity(),
                                    bean.orderNo.toString(),
                                    bean.businessType.toString(),
                                    bean.rand.toString()
                                )
                            }
                        }
                    }
                }
            }
        }

        // Reached after event-bus delivery and by the JSON cases that do not return early. The
        // prefix path, the non-JSON path, missing rand or id, and 10002 all return before this
        // point.
        if (autoFinish) {
            onBackPressed()
        }
    }

    override fun startScan() {
        // A scanner that was removed is no longer added, so it is replaced with a new instance
        // before it is shown.
        if (!scanFragment.isAdded) scanFragment = ScanFragment()
        showFragment(scanFragment)
        // showFragment commits with commitNow, so the scanner is already attached when the camera
        // is started.
        scanFragment.startCamera()
    }

    override fun showError(message: String?) {
        // Uses the same rule as startScan: an error page that was removed is replaced before it is
        // refreshed with the message.
        if (!errorFragment.isAdded) errorFragment = ScanErrorFragment()
        showFragment(errorFragment)
        errorFragment.refresh(message)
    }

    override fun showError() {
        showError(null)
    }

    override fun defaultBgColor() = R.color.transparent

    override fun onDestroy() {
        super.onDestroy()
        // Drops the cached pages so they are not held after the activity is destroyed.
        fragmentMap.clear()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent with key_close set to true finishes this activity. Other extras in the new
        // intent are not read here.
        val close = intent?.getBooleanExtra("key_close", false) ?: false
        if (close) finish()
    }
}
