/*
 * Default behaviour for scan fragments, using a ScanCodeInf taken from the host fragment. Back
 * events and toasts go to that ScanCodeInf, and the calls are skipped when it is absent.
 * showScanResult maps one Resource onto status-layout states and returns it unchanged.
 */
package com.zendenor.base.ui.fragment

import com.zendenor.net.entity.Resource
import com.zendenor.base.R
import com.zendenor.base.bean.QrcodeBean
import com.zendenor.base.ui.ScanCodeInf
import com.zendenor.base.utils.showNetError
import com.zendenor.base.utils.showResourceEmpty
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.utils.app.getAppString

/**
 * 扫码Fragment接口
 */
interface ScanFragmentInf {

    /**
     * 刷新界面内容
     */
    fun refreshContent(bean: QrcodeBean) {}

    /**
     * 获取扫描码转发回调
     */
    val scanInf: ScanCodeInf? get() = inf()

    /**
     * Yields null when the implementer is not a BaseFragment or its activityScanInf is not a
     * ScanCodeInf.
     */
    private fun inf(): ScanCodeInf? = (this as? BaseFragment)?.activityScanInf as? ScanCodeInf

    /**
     * 是否跳转扫码，默认不跳转
     */
    fun jumpToScan(): Boolean = false

    /**
     * 回退处理，默认交给[scanInf]处理并消费该事件
     */
    fun onBack():Boolean{
        scanInf?.requestBackListener()
        // Consumes the event even when scanInf is null.
        return true
    }

    /**
     * 展示扫描码结果[res]，显示加载状态，失败监听，成功监听
     */
    fun <T> showScanResult(statusLayout: MultipleStatusLayout, res: Resource<T>,
                                       failure: ()-> Unit = { scanInf?.doToast(R.string.the_server_is_down_please_click_retry.getAppString()) },
                                       success: T.()-> Unit): Resource<T> = res.also {
        // && binds tighter than ||, so the check is (code 200 with null data) or code 16013. For
        // example, code 200 with null data only shows the permission toast and leaves the layout
        // unchanged.
        if (res.code == 200 && res.data == null || res.code == 16013) {
            scanInf?.doToast(R.string.base_no_permission_to_operate.getAppString())
        } else {
          if(res.loading) statusLayout.showLoading()
            // Network failures skip this callback and get the error page below.
            if (res.failure && !res.netError) {//非网络错误的失败回调
                failure.invoke()
            }
            if (res.success && res.data == null) {//无数据展示空页面
                statusLayout.showResourceEmpty(res)
            }
            if (res.netError) {//网络错误显示错误页面
                statusLayout.showNetError(res)
            }
            // Content is shown and success runs only when data is non-null, with the data as
            // receiver.
            if (res.success) res.data?.let { statusLayout.showContent(); success(it) }
        }
    }
}
