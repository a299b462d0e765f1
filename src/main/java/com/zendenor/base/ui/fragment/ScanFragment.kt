/*
 * Hosts a QR-code scanner screen: the view is wired once in onViewCreated, the camera permission
 * is requested and scanning started on each visible resume, and the camera is stopped on pause and
 * released on destroy. The fragment registers itself as the scanner view's delegate, so decoded
 * text, camera errors and brightness changes come back through the override callbacks. A
 * flashlight toggle keeps its own lightOn flag in step with the button's selected state. Toasts
 * raised here share one key so they can be cancelled together when the fragment is destroyed.
 */
package com.zendenor.base.ui.fragment

import android.os.Bundle
import android.os.VibrationEffect
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.UtilsTransActivity
import com.zendenor.base.R
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.app.VibrationUtils
import com.zendenor.utils.app.beforeShowDialog
import com.zendenor.utils.app.resString
import com.zendenor.utils.dialog.ConfirmDialog
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setStatusBar
import com.zendenor.utils.widget.CustomTitleBar

class ScanFragment : BaseFragment(R.layout.base_fragment_scan_code), QRCodeView.Delegate,
        ScanFragmentInf {

    companion object {
        val TAG = ScanFragment::class.java.simpleName
    }

    /**
     * Resolved lazily from the fragment's root view, so it must first be touched after
     * onCreateView has returned; requireView throws before that.
     */
    private val viewZx by lazy {
        this.requireView().findViewById<ZXingView>(R.id.viewZx)
    }

    /**
     * Records which flashlight call the toggle made last; the button's selected state is set to
     * match it, so the icon follows the torch state.
     */
    private var lightOn = false

    /** 本页面弹出的提示都以此为标记，页面销毁时一并取消 */
    private fun getToastKey(): Any = this

    override fun initView() {
    }

    override fun initData() {

    }

    /**
     * Sets up the title bar, registers this fragment as the scanner's delegate and attaches the
     * torch toggle; the camera is not started here but in onResume through startCamera.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewTitleBar = view.findViewById<CustomTitleBar>(R.id.titleBar)
        val viewLight = view.findViewById<ImageView>(R.id.topLight)
        initTitleBar(viewTitleBar) {
            setTitleRes(R.string.scan_the_qr_code)
            setTitleColor(R.color.c11)
            setBackgroundColorRes(R.color.transparent)
            setDividerVisible(false)
            setBackIconColor(R.color.c11)
        }
        this.viewZx?.apply {
            setDelegate(this@ScanFragment)
        }
        viewLight.apply {
            // Each tap alternates between the two calls: the first tap opens the flashlight and
            // selects the icon, the second closes it and clears the selection.
            setOnClickListener {
                if (!lightOn) {
                    viewZx.openFlashlight()
                    lightOn = true
                    this.isSelected = true
                } else {
                    viewZx.closeFlashlight()
                    lightOn = false
                    this.isSelected = false
                }
            }
        }
    }

    /**
     * 执行扫描时震动
     */
    private fun vibrate(){
        // Vibrates for 200 ms; the lambda supplies the amplitude, here the platform default.
        VibrationUtils.vibrate(milliseconds = 200){
            VibrationEffect.DEFAULT_AMPLITUDE
        }
    }

    /**
     * Starts preview and spotting only after the camera permission is granted. A rationale dialog
     * may be shown before a re-request; confirming it sets showSettingDialog to false, so a later
     * permanent denial does not open a second dialog pointing to settings.
     */
    fun startCamera(){
        this.setStatusBar(R.color.transparent,false,false)
        val operationGuide = R.string.base_need_camera
        // Stays true unless the user confirms the rationale dialog; the callback reads it to
        // decide whether to offer the app settings page.
        var showSettingDialog = true
        PermissionUtils.permission("CAMERA")
                .rationale(object : PermissionUtils.OnRationaleListener{
                    override fun rationale(aty: UtilsTransActivity, shouldRequest: PermissionUtils.OnRationaleListener.ShouldRequest) {
                        // operationGuide is a string resource id, so a positive value means there
                        // is guide text to show; otherwise the request is repeated at once.
                        if (operationGuide > 0) {
                            (aty as? FragmentActivity)?.let{
                                val dialogTag = ConfirmDialog::class.java.simpleName
                                // Any ConfirmDialog already under the shared tag is removed
                                // synchronously with commitNow, so the tag is free before the new
                                // dialog is shown under it.
                                val fragment = it.supportFragmentManager.findFragmentByTag(dialogTag)
                                if (fragment is ConfirmDialog) {
                                    it.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
                                }
                                if (it.isFinishing) return
                                // Skip when a confirm dialog is still attached
                                if (fragment is ConfirmDialog && fragment.isAdded) return
                                it.beforeShowDialog()
                                ConfirmDialog {
                                    setTitleText(resString(com.zendenor.utils.R.string.utils_permission_to_apply_for))
                                    setContentText(resString(operationGuide))
                                    setConfirmListener {
                                        showSettingDialog = false
                                        // Confirming continues the permission request; returning
                                        // true is passed back to the dialog's confirm handler.
                                        shouldRequest.again(true)
                                        true
                                    }
                                }.show(it.supportFragmentManager, dialogTag)
                            }
                        }
                        else shouldRequest.again(true)
                    }
                })
                .callback(object : PermissionUtils.SingleCallback{
                    override fun callback(isAllGranted: Boolean, granted: List<String>, deniedForever: List<String>, denied: List<String>) {
                        if (isAllGranted) {
                            // startCamera opens the preview and startSpotAndShowRect begins
                            // decoding with the scan frame drawn; results arrive in
                            // onScanQRCodeSuccess.
                            viewZx.startCamera()
                            viewZx.startSpotAndShowRect()
                        } else {
                            // On permanent denial aty is finished and, unless the rationale was
                            // already confirmed, the top activity shows a dialog leading to the
                            // app details settings page; a plain denial only finishes aty.
                            if (deniedForever.isNotEmpty()) {
                                aty.finish()
                                if (!showSettingDialog) return
                                val activity = ActivityUtils.getTopActivity()?: return
                                ((activity as? FragmentActivity)?.let{
                                    val dialogTag = ConfirmDialog::class.java.simpleName
                                    val fragment = it.supportFragmentManager.findFragmentByTag(dialogTag)
                                    if (fragment is ConfirmDialog) {
                                        // This branch removes the old dialog with commit, which is
                                        // queued, unlike the commitNow used in the rationale
                                        // branch.
                                        it.supportFragmentManager.beginTransaction().remove(fragment).commit()
                                    }
                                    if (it.isFinishing) return
                                    // Skip when a confirm dialog is still attached
                                    if (fragment is ConfirmDialog && fragment.isAdded) return
                                    it.beforeShowDialog()
                                    ConfirmDialog {
                                        setTitleText(resString(com.zendenor.utils.R.string.utils_permission_to_apply_for))
                                        setContentText(resString(com.zendenor.utils.R.string.utils_permission_requested_has_been_permanently_denied_do_you_want_to_go_to_settings_to_enable_permission))
                                        setConfirmText(resString(com.zendenor.utils.R.string.utils_to_set_up))
                                        setCancelText(null)
                                        setConfirmListener {
                                            PermissionUtils.launchAppDetailsSettings()
                                            true
                                        }
                                    }.show(it.supportFragmentManager, dialogTag)
                                })
                            } else if (denied.isNotEmpty()) {
                                aty.finish()
                            }
                        }
                    }
                })
                .request()
    }

    /**
     * Epoch milliseconds of the last darkness toast; starting at 0 lets the first dark report show
     * a toast immediately.
     */
    private var toastTime = 0L
    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
        if (isDark) {
            System.currentTimeMillis().let {
                // Throttles the hint to one per 3000 ms: after a toast at 2500 ms, a dark report
                // at 5000 ms is dropped (2500 elapsed) and one at 5600 ms shows (3100 elapsed).
                if (it-toastTime>3000) {
                    toastTime = it
                    ToastUtils2.showToast(
                            "环境过暗，请打开闪光灯",
                            getToastKey()
                    )
                }
            }
        }
    }

    override fun onScanQRCodeOpenCameraError() {
        ToastUtils2.showToastRes(R.string.open_camera_error, getToastKey())
    }

    /**
     * Each successful decode vibrates and passes the raw text, which may be null, to scanInf; if
     * scanInf is null the result is dropped.
     */
    override fun onScanQRCodeSuccess(result: String?) {
        vibrate()
        scanInf?.parseUrl(result)
    }

    override fun onResume() {
        super.onResume()
        // isVisible requires the fragment to be added, not hidden and its view shown, so a hidden
        // fragment does not request the permission or open the camera.
        if (isVisible) {
            startCamera()
        }
    }

    override fun onDestroy() {
        // Releases the scanner before the base teardown and cancels any toast still keyed to this
        // fragment.
        viewZx.onDestroy()
        ToastUtils2.cancelToast(ctx, getToastKey())
        super.onDestroy()
    }

    override fun onPause() {
        // Stops the preview whenever the fragment leaves the foreground; onResume restarts it
        // through startCamera, which checks the permission again each time.
        viewZx.stopCamera()
        super.onPause()
    }

}
