/*
 * Shows the progress of an APK download run by a bound service and lets the user install the file
 * when it completes. Setup binds to the service, and on connection the activity registers itself
 * as the callback. From then on, downing moves the progress bar and downResult enables or disables
 * the install button. Tapping install or destroying the screen unbinds and stops the service and
 * cancels notifications 1 and 2.
 */
package com.zendenor.upgrade.self

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.NotificationUtils
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.LifecycleLauncher
import com.zendenor.upgrade.self.config.getApkSaveFile
import com.zendenor.upgrade.self.service.ApkDownloadService
import com.zendenor.upgrade.self.utils.ApkDownloadBinder
import com.zendenor.upgrade.self.utils.ApkDownloadInf
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar
import kotlin.LazyThreadSafetyMode

class ApkDowningAty : BaseActivity(), ApkDownloadInf {

    private val titleBar by lazy(LazyThreadSafetyMode.NONE) { findViewById<CustomTitleBar>(R.id.titleBar) }
    private val progress by lazy(LazyThreadSafetyMode.NONE) { findViewById<ProgressBar>(R.id.progress) }
    private val tvInstall by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvInstall) }

    override fun bindLayout(): Int = R.layout.upgrade_self_activity_apk_downing

    /**
     * Registers the callback only if the binder is an ApkDownloadBinder; with any other binder the
     * as? cast yields null and no updates arrive.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            (binder as? ApkDownloadBinder)?.setDownloadInf(this@ApkDowningAty)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
        }
    }

    // Unbinds and stops the download service, then clears its notifications.
    private fun closeNotification() {
        // Unbinding an unbound connection throws, and this method can run twice (install click,
        // then onDestroy), so the error is swallowed.
        runCatching { unbindService(serviceConnection) }
        runCatching { ApkDownloadService.stop(this) }
        NotificationUtils.cancel(1)
        NotificationUtils.cancel(2)
    }

    override fun downResult(success: Boolean) {
        LifecycleLauncher.lifeLaunch(this) { tvInstall.isEnabled = success }
    }

    override fun onDestroy() {
        closeNotification()
        super.onDestroy()
    }

    override fun setup() {
        initTitleBar(this, titleBar) { setTitle(R.string.upgrade_self_downing) }

        tvInstall.setTriggerDelay(600L)
        tvInstall.setOnClickListener {
            if (tvInstall.clickEnable()) {
                AppUtils.installApp(getApkSaveFile())
                // onDestroy calls this again later; the runCatching guards absorb the repeat.
                closeNotification()
            }
        }

        // With max 100, downing values act as percentages, so 45 fills 45/100 of the bar.
        progress.max = 100
        // Stays disabled until downResult(true) reports a finished download.
        tvInstall.isEnabled = false
        bindService(ApkDownloadService.getIntent(this), serviceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun downing(process: Int) {
        LifecycleLauncher.lifeLaunch(this) { progress.progress = process }
    }

}
