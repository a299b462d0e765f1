/*
 * Shows a visitor's pass QR code for a visit id taken from the intent, asking EnterpriseViewModel
 * for the details right away and then again every 13 seconds on a main-thread scope that onDestroy
 * cancels. Each response that arrives through qrDetailsLiveData switches the screen to content. A
 * successful response with data fills the description, address and scan counts. It then either
 * encodes qrCodes into a bitmap off the main thread or shows a failure image with statusDesc. The
 * route-guide and navigation buttons check the latest LiveData value and show a toast instead when
 * it is missing or unsuccessful.
 */
package com.zendenor.enterprise.ui

import android.content.Context
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.LifecycleLauncher.Companion.lifeLaunch
import com.zendenor.base.utils.MapNavBean
import com.zendenor.base.utils.MapUtil
import com.zendenor.enterprise.R
import com.zendenor.enterprise.config.IEnterpriseProviderHelper
import com.zendenor.enterprise.entity.QrDetailsBean
import com.zendenor.enterprise.vm.EnterpriseViewModel
import com.zendenor.enterprise.widget.QRDetailsDescriptionView
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.app.qrCodeSize
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Route(path = "/enterprise/QRDetailsAty")
class QRDetailsAty : MultipleStatusBaseAty() {

    private val mapUtil: MapUtil by lazy {
        MapUtil()
    }

    private val visitId: Int by lazy {
        // Read once, on first access; a null intent or a missing extra gives 0, and that 0 is
        // still passed to requestQrDetails.
        intent?.getIntExtra("visitId_key", 0) ?: 0
    }

    private val visitorVm: EnterpriseViewModel by lazy {
        ViewModelProvider(this)[EnterpriseViewModel::class.java]
    }

    /**
     * 作用域
     */
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * 延迟加载的提示视图，由 IEnterpriseProviderHelper 决定是否展开
     */
    private val hintViewStub: Lazy<View> = lazy {
        // inflate replaces the stub in the layout, so it may run only once; the lazy wrapper
        // ensures this, and the helper receives the Lazy itself rather than an inflated view.
        findViewById<ViewStub>(R.id.safeHintView).inflate()
    }


    /**
     * 请求的数据是否出错
     */
    private val dataIsError: Boolean
        get() {
            // True before any response has arrived (value null) and after a failed one; a
            // successful response whose data is null does not count as an error.
            return visitorVm.qrDetailsLiveData.value == null
                    || visitorVm.qrDetailsLiveData.value?.success == false
        }


    override fun currentTitle(): String = "通行二维码"

    override fun getLayoutRes(): Int = R.layout.activity_qrdetails_aty

    /**
     * The result is not returned here but published through qrDetailsLiveData, where the observer
     * in setup picks it up.
     */
    override suspend fun loadData() {
        visitorVm.requestQrDetails(visitId = visitId)
    }


    override fun initView() {
        initTitleBar(this, findViewById<CustomTitleBar>(R.id.titleBar)) {
            setBgColor(R.color.c11)
            setTitle(currentTitle())
            setLeftColor(R.color.transparent)
            setTitleColor(R.color.c11)
        }

        val tvRouteGuide = findViewById<TextView>(R.id.tvRouterGuide)
        tvRouteGuide.setTriggerDelay(600L)
        tvRouteGuide.setOnClickListener {
            if (tvRouteGuide.clickEnable()) {
                if (dataIsError) {
                    showErrorToast()
                } else {
                    RouterGuideAty.launch()
                }
            }
        }

        val tvRefresh = findViewById<TextView>(R.id.tvRefresh)
        tvRefresh.setTriggerDelay(600L)
        tvRefresh.setOnClickListener {
            if (tvRefresh.clickEnable()) {
                rootView.showLoading(true, true)
            }
        }

        val tvNavPlan = findViewById<TextView>(R.id.tvNavPlan)
        tvNavPlan.setTriggerDelay(600L)
        tvNavPlan.setOnClickListener {
            if (tvNavPlan.clickEnable()) {
                if (dataIsError) {
                    showErrorToast()
                } else {
                    // qrDetailsBean reads the LiveData again, so null data skips navigation
                    // silently, and null coordinates or destination are passed as empty strings.
                    this.qrDetailsBean?.apply {
                        val mapNavBean = MapNavBean(latitude.orEmpty(), longitude.orEmpty(), destination.orEmpty())
                        mapUtil.toNav(this@QRDetailsAty, mapNavBean)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the refresh loop; without this the 13-second requests would continue after the
        // activity is gone.
        coroutineScope.cancel()
    }

    override fun setup() {
        //初始化定时任务
        startRefreshingQrCode()

        visitorVm.qrDetailsLiveData.observe(
            this
        ) {
            // Runs for every response, including failed ones, so the loading state ends even when
            // nothing else is updated.
            rootView.showContent()

            if (!it.success) return@observe
            val data = it.data ?: return@observe
            IEnterpriseProviderHelper.showVaccinationTips(getMapView(), hintViewStub)

            findViewById<QRDetailsDescriptionView>(R.id.descView).apply {
                IEnterpriseProviderHelper.showQrDetailsDesc(this, data)
            }
            findViewById<TextView>(R.id.tvComAddress).text = data.companyAddressDesc
            this.qrBean = data

            // Only status 0 renders the code; any other value, for example 1, shows the failure
            // image and puts statusDesc in tvQrFail. tvRefresh is hidden in both cases.
            if (data.status == 0) {
                findViewById<TextView>(R.id.tvRefresh).visibility = View.GONE
                findViewById<TextView>(R.id.tvQrFail).visibility = View.GONE
                findViewById<View>(R.id.viewQRFail).visibility = View.GONE
                setQrImg(data.qrCodes)
            } else {
                findViewById<ImageView>(R.id.ivQr).setImageResource(R.mipmap.icon_erweima_fail)
                findViewById<TextView>(R.id.tvRefresh).visibility = View.GONE
                findViewById<TextView>(R.id.tvQrFail).visibility = View.VISIBLE
                findViewById<View>(R.id.viewQRFail).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvQrFail).text = data.statusDesc
            }

            if (IBaseHelper.isScanCodeEnabled()) {
                // For example, scanCodeNum 2 and scanCodeTotal 5 give "已扫码 2次,共5次".
                findViewById<TextView>(R.id.tvCompanyName).text = "已扫码 ${data.scanCodeNum}次,共${data.scanCodeTotal}次"
            }
        }
    }

    /**
     * 启动每13秒自刷新二维码的定时任务
     */
    private fun startRefreshingQrCode() {
        // This scope runs on the main thread; loadData suspends while the request runs, so the
        // screen stays responsive.
        coroutineScope.launch {
            // 使用无限循环结合 isActive 以支持协程取消
            while (isActive) {
                loadData()
                // The wait begins only after loadData returns, so the real interval is 13 seconds
                // plus the request time.
                delay(13 * 1000L)
            }
        }
    }

    private var qrBean: QrDetailsBean? = null

    private val qrDetailsBean: QrDetailsBean?
        get() {
            // This is the same check as dataIsError, but it returns the payload, or null when that
            // check fails.
            if (visitorVm.qrDetailsLiveData.value == null || visitorVm.qrDetailsLiveData.value?.success == false)
                return null

            return visitorVm.qrDetailsLiveData.value?.data
        }

    private var setQrImg: (String?) -> Unit = { qrCode: String? ->
        lifeLaunch(tag = LOAD_QR) {
            // A blank or null code leaves the image that is already shown unchanged.
            if (qrCode.isNullOrBlank()) {
                return@lifeLaunch
            }
            // Encoding runs on the IO dispatcher; the bitmap is then set back on the coroutine's
            // original context, because views must be touched from the main thread.
            val bitmap = withContext(Dispatchers.IO) {
                QRCodeEncoder.syncEncodeQRCode(qrCode, qrCodeSize(218))
            }
            findViewById<ImageView>(R.id.ivQr).setImageBitmap(bitmap)
        }
    }

    /**
     * 显示错误toast
     */
    private val showErrorToast = {
        ToastUtils2.show(visitorVm.qrDetailsLiveData.value?.message ?: "暂无网络，请稍后再试")
    }


    companion object {

        fun launch(context: Context, visitId: Int) {
            val callback = ARouterUtil.navigationCallback()
            // The whole chain is skipped when router() returns null. The "visitId_key" extra must
            // match the key that visitId reads.
            ARouterUtil.router()?.build("/enterprise/QRDetailsAty")
                ?.withBoolean("is_login", false)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withInt("visitId_key", visitId)
                ?.navigation(context, callback)
        }

        /**
         * The tag passed to lifeLaunch for each QR encode.
         */
        private const val LOAD_QR = "load_qr"
    }

}
