/*
 * Debug screen for switching the service address, handling the token, clearing caches and firing
 * test pushes, texts, speech and toasts. The address list is loaded from ServiceAddressStore into
 * its adapter, and the user marks an entry there. The switch button reads that mark back from the
 * adapter's list. Buttons come from a fixed list filtered by each entry's show flag and are
 * dispatched by type in onButtonClick. Actions that need text go through input, which shows a
 * dialog and passes the confirmed text on. Cache clearing runs on the IO dispatcher and network
 * tests go through the view model, each reporting with a toast.
 */
package com.zendenor.scaffold.ui

import android.webkit.WebView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ClipboardUtils
import com.bumptech.glide.Glide
import com.google.android.flexbox.FlexboxLayoutManager
import com.lanvotor.net.getNetCache
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.SpeakUtils
import com.zendenor.net.config.INetHelper
import com.zendenor.net.config.ITokenHelper
import com.zendenor.net.config.ServiceAddressEntity
import com.zendenor.net.util.ServiceAddressStore
import com.zendenor.scaffold.R
import com.zendenor.scaffold.adapter.DebugAdapter
import com.zendenor.scaffold.bean.DebugAdapterAbs
import com.zendenor.scaffold.bean.DebugBtnEntity
import com.zendenor.scaffold.dialog.InputDialog
import com.zendenor.scaffold.service.vm.ScaffoldVm
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 调试模式：切换服务地址、复制或设置token、清缓存、推送和短信测试
 */
@Route(path = "/scaffold/DebugModeAty")
class DebugModeAty : BaseActivity() {

    private val scaffoldVm: ScaffoldVm by viewModels()

    private val rvAddress by lazy(LazyThreadSafetyMode.NONE) { findViewById<RecyclerView>(R.id.rvAddress) }
    private val rvBtn by lazy(LazyThreadSafetyMode.NONE) { findViewById<RecyclerView>(R.id.rvBtn) }

    private val addressAdapter by lazy(LazyThreadSafetyMode.NONE) { ServiceAddressAdapter(this) }

    override fun bindLayout(): Int = R.layout.scaffold_aty_debug_mode

    override fun setup() {
        initTitleBar(this, findViewById<CustomTitleBar>(R.id.titleBar)) {
            title(R.string.scaffold_debug_mode)
        }
        rvAddress.layoutManager = LinearLayoutManager(this)
        rvAddress.adapter = addressAdapter
        // Loaded only after the adapter is attached.
        refreshAddress()

        val pad = rvBtn.paddingStart
        val width = resources.displayMetrics.widthPixels
        // The adapter gets the screen width and both horizontal paddings of the button list.
        val btnAdapter = DebugAdapter(this, width, pad, rvBtn.paddingEnd)
        // Buttons wrap into rows, with the free space in each row spread between them.
        rvBtn.layoutManager = FlexboxLayoutManager(this).apply {
            flexWrap = com.google.android.flexbox.FlexWrap.WRAP
            justifyContent = com.google.android.flexbox.JustifyContent.SPACE_BETWEEN
        }
        rvBtn.adapter = btnAdapter
        btnAdapter.refreshData(buttons(), false)
        btnAdapter.setOnItemClickListener { item -> onButtonClick(item) }
    }

    /**
     * Entries whose show flag is false are left out, so the grid keeps this order minus the hidden
     * ones.
     */
    private fun buttons(): List<DebugAdapterAbs> = listOf(
        DebugBtnEntity(DebugAdapterAbs.TYPE_SWITCH_SERVICE_ADDRESS, "切换服务地址"),
        DebugBtnEntity(DebugAdapterAbs.TYPE_CUSTOM_SERVICE_ADDRESS, "自定义服务地址"),
        DebugBtnEntity(DebugAdapterAbs.TYPE_COPY_TOKEN, "复制token"),
        DebugBtnEntity(DebugAdapterAbs.TYPE_SET_TOKEN, "设置token"),
        DebugBtnEntity(DebugAdapterAbs.TYPE_CLEAR_IMG_CACHE, "清空图片缓存"),
        DebugBtnEntity(DebugAdapterAbs.TYPE_CLEAR_HTTP_CACHE, "清空Http缓存"),
        DebugBtnEntity(DebugAdapterAbs.TYPE_PUSH_TEST, "推送测试"),
        DebugBtnEntity(DebugAdapterAbs.TYPE_MESSAGE_DEBUG, "短信测试"),
        DebugBtnEntity(DebugAdapterAbs.TYPE_SPEAK_TEXT_TEST, "语音播报测试"),
        DebugBtnEntity(DebugAdapterAbs.TYPE_TOAST_TEST, "toast测试"),
        DebugBtnEntity(DebugAdapterAbs.TYPE_WEB_DEBUG, "web调试"),
    ).filter { it.show }

    private fun refreshAddress() {
        // The adapter receives copies of the stored entries, so marking one active in the list
        // does not touch the store until a switch.
        addressAdapter.refreshData(ServiceAddressStore.getAllAddress().map { it.copy() }, false)
    }

    private fun onButtonClick(item: DebugAdapterAbs) {
        when (item.type) {
            DebugAdapterAbs.TYPE_SWITCH_SERVICE_ADDRESS -> {
                // Uses the first entry marked active in the list. Nothing switches if there is
                // none or if it is already the active URL.
                val checked: ServiceAddressEntity? = addressAdapter.dataList.firstOrNull { it.active }
                if (checked == null || checked.address == INetHelper.getActiveUrl()) {
                    ToastUtils2.showToast("请选择新的服务地址")
                } else {
                    ServiceAddressStore.switchActiveUrl(checked.address)
                    refreshAddress()
                    ToastUtils2.showToast("已切换到 ${checked.address}")
                }
            }
            // Blank input is ignored; otherwise the trimmed text becomes the active URL and the
            // list is reloaded to show it.
            DebugAdapterAbs.TYPE_CUSTOM_SERVICE_ADDRESS -> input { text ->
                if (text.isNotBlank()) {
                    ServiceAddressStore.insertActiveUrl(text.trim())
                    refreshAddress()
                    ToastUtils2.showToast("已切换到 ${text.trim()}")
                }
            }
            DebugAdapterAbs.TYPE_COPY_TOKEN -> {
                // Copies the token exactly as ITokenHelper returns it.
                ClipboardUtils.copyText(ITokenHelper.getToken())
                ToastUtils2.showToast("已复制token")
            }
            // Blank input is ignored; the stored token is the trimmed text.
            DebugAdapterAbs.TYPE_SET_TOKEN -> input { text ->
                if (text.isNotBlank()) {
                    ITokenHelper.saveToken(text.trim())
                    ToastUtils2.showToast("已设置token")
                }
            }
            DebugAdapterAbs.TYPE_CLEAR_IMG_CACHE -> {
                // Glide's memory cache is cleared on the main thread, and its disk cache on the IO
                // dispatcher. The toast appears only after the disk clear finishes, and it is
                // skipped if the activity's lifecycle ends first.
                Glide.get(this).clearMemory()
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) { Glide.get(this@DebugModeAty).clearDiskCache() }
                    ToastUtils2.showToast("已清空图片缓存")
                }
            }
            // Evicts the HTTP cache off the main thread; the toast follows completion.
            DebugAdapterAbs.TYPE_CLEAR_HTTP_CACHE -> lifecycleScope.launch {
                withContext(Dispatchers.IO) { getNetCache().evictAll() }
                ToastUtils2.showToast("已清空Http缓存")
            }
            // The device id is trimmed before sending; only success shows a toast.
            DebugAdapterAbs.TYPE_PUSH_TEST -> input { deviceId ->
                scaffoldVm.pushTest(deviceId.trim()).observe(this) {
                    if (it.success) ToastUtils2.showToast("推送已发送")
                }
            }
            // 输入 手机号,验证码
            DebugAdapterAbs.TYPE_MESSAGE_DEBUG -> input { text ->
                val phone = text.substringBefore(",").trim()
                // Input "x,12" gives phone "x" and code "12"; input without a comma gives code "",
                // because the default of substringAfter is used.
                val code = text.substringAfter(",", "").trim()
                scaffoldVm.messageTest(phone, code).observe(this) {
                    if (it.success) ToastUtils2.showToast("短信已发送")
                }
            }
            DebugAdapterAbs.TYPE_SPEAK_TEXT_TEST -> SpeakUtils.start("语音播报测试")
            DebugAdapterAbs.TYPE_TOAST_TEST -> ToastUtils2.showToast("toast测试")
            DebugAdapterAbs.TYPE_WEB_DEBUG -> {
                // Applies to every WebView in this app process until the process ends.
                WebView.setWebContentsDebuggingEnabled(true)
                ToastUtils2.showToast("已打开web调试")
            }
        }
    }

    /** 输入框，确认后关闭 */
    private fun input(block: (String) -> Unit) {
        // A new dialog per call. Confirming runs the block first and then dismisses; the close
        // callback does nothing here.
        val dialog = InputDialog()
        dialog.setDialogListener(object : InputDialog.DialogActionListener {
            override fun onDialogButtonClick(inputText: String) {
                block(inputText)
                dialog.dismiss()
            }

            override fun onDialogCloseButtonClick() {
            }
        })
        dialog.show(supportFragmentManager, "inputDialog")
    }
}
