/*
 * Asks UpgradeVm whether a newer build exists and, if so, shows one UpgradeDialog on the calling
 * activity. checkUpdate stays silent and skips an optional upgrade already dismissed today for the
 * same target version. checkUpdate2 offers the dialog for any needed upgrade and toasts when there
 * is none. Both do nothing unless the activity is a FragmentActivity, and both pass through
 * startUpgrade, which first removes any dialog already shown.
 */
package com.zendenor.upgrade.self.utils

import android.app.Activity
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.zendenor.upgrade.self.config.getCurDate
import com.zendenor.upgrade.self.dialog.UpgradeDialog
import com.zendenor.upgrade.self.entity.UpgradeEntity
import com.zendenor.upgrade.self.vm.UpgradeVm
import com.zendenor.utils.app.prepareForDialog
import com.zendenor.utils.app.writeLog
import com.zendenor.utils.data.MMKVHelper

object UpgradeUtils {

    /**
     * 检测更新
     */
    fun checkUpdate(activity: Activity) {
        val aty = activity as? FragmentActivity
        LogUtils.d("tz", "aty = $aty")
        // Other activities get no check; the later ComponentActivity cast cannot fail because
        // FragmentActivity extends it.
        if (aty != null) {
            (activity as ComponentActivity).viewModels<UpgradeVm>().value.checkUpgrade().onResult {
                writeLog("checkUpdate res=$it", "upgrade-self")
                if (it.success) {
                    // A success with no data or a blank download URL means nothing to offer.
                    val entity = it.data ?: return@onResult
                    if (entity.url.isNullOrBlank()) return@onResult
                    if (entity.needUpgrade()) {
                        // A forced upgrade ignores the dismissal record below.
                        if (entity.isForce) {
                            writeLog("isForce = true", "upgrade-self")
                            startUpgrade(aty, entity)
                        } else {
                            // 当天已关闭过同一版本的提示则不再弹出
                            val curDate = getCurDate()
                            // The prompt is skipped only when both the stored date equals today
                            // and the stored version equals the target; e.g. dismissed today for
                            // X, now offered Y, so it shows.
                            val closeDate = MMKVHelper.getString("close_date_key", "") as String
                            if (curDate != closeDate
                                || entity.targetVersion != MMKVHelper.getString("close_version_key", "") as String
                            ) {
                                startUpgrade(aty, entity)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 检测更新，已是最新版本时提示
     */
    fun checkUpdate2(activity: Activity) {
        val aty = activity as? FragmentActivity
        LogUtils.d("tz", "aty = $aty")
        if (aty != null) {
            (activity as ComponentActivity).viewModels<UpgradeVm>().value.checkUpgrade().onResult {
                writeLog("checkUpdate res=$it", "upgrade-self")
                if (it.success) {
                    val entity = it.data ?: return@onResult
                    // Here a blank URL counts as being up to date.
                    if (entity.url.isNullOrBlank()) {
                        ToastUtils.showShort("当前已是最新版本")
                        return@onResult
                    }
                    if (entity.needUpgrade()) {
                        if (entity.isForce) {
                            writeLog("isForce = true", "upgrade-self")
                            startUpgrade(aty, entity)
                        } else {
                            startUpgrade(aty, entity)
                        }
                    } else {
                        ToastUtils.showShort("当前已是最新版本")
                    }
                }
            }
        }
    }

    /**
     * Null or non-fragment contexts are ignored.
     */
    private fun startUpgrade(context: Context?, entity: UpgradeEntity) {
        try {
            if (null == context) return
            val aty = context as? FragmentActivity ?: return
            val tag = UpgradeDialog::class.java.simpleName
            //防止弹多个，先将之前的弹窗关闭
            val existingDialog = aty.supportFragmentManager.findFragmentByTag(tag) as? UpgradeDialog
            existingDialog?.let {
                // commitNow removes the old dialog at once, so the new one with the same tag is
                // the only one left.
                val transaction = aty.supportFragmentManager.beginTransaction()
                transaction.remove(it)
                transaction.commitNow()
            }
            // Showing on a finishing activity would fail, so stop here.
            if (aty.isFinishing) return
            if (existingDialog?.isAdded == true) return
            aty.prepareForDialog()
            val manager = aty.supportFragmentManager
            //UI更新
            UpgradeDialog.newInstance(entity)
                .show(manager, tag)
        } catch (e: Exception) {
            // Failures such as committing after state is saved are logged and swallowed, so no
            // dialog appears.
            LogUtils.e("errorUpgradeUtils", e.toString())
        }
    }
}
