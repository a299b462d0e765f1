/*
 * Shows the version number and notes of an available update, read from a serialized UpgradeEntity
 * in the fragment arguments. Cancel saves the current date and the target version to MMKV, then
 * closes. Upgrade starts the download service, opens the download screen and closes unless the
 * update is forced.
 */
package com.zendenor.upgrade.self.dialog

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.zendenor.upgrade.self.ApkDowningAty
import com.zendenor.upgrade.self.R
import com.zendenor.upgrade.self.config.CLOSE_UPGRADE_DATE_KEY
import com.zendenor.upgrade.self.config.CLOSE_UPGRADE_VERSION_KEY
import com.zendenor.upgrade.self.config.getCurDate
import com.zendenor.upgrade.self.entity.UpgradeEntity
import com.zendenor.upgrade.self.service.ApkDownloadService
import com.zendenor.utils.data.MMKVHelper
import com.zendenor.utils.dialog.BaseDialog
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

/**
 * 新版本提示：立即更新时开始下载并打开下载进度页；以后再说时记下当天关闭的版本，当天不再提示
 */
class UpgradeDialog : BaseDialog(Gravity.CENTER) {

    companion object {
        private const val ENTITY_KEY = "upgrade_entity_key"

        /**
         * Create instances through newInstance so the entity is kept in the arguments and survives
         * fragment recreation.
         */
        fun newInstance(entity: UpgradeEntity): UpgradeDialog = UpgradeDialog().apply {
            arguments = Bundle().apply { putSerializable(ENTITY_KEY, entity) }
        }
    }

    private val entity: UpgradeEntity? by lazy {
        arguments?.getSerializable(ENTITY_KEY) as? UpgradeEntity
    }

    override fun getLayoutRes(): Int = R.layout.upgrade_self_dialog_upgrade

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an entity, the layout stays unbound and no clicks are wired.
        val entity = entity ?: return
        // 强制升级时不能关闭
        isCancelable = !entity.isForce
        // A null target version shows just v.
        view.findViewById<TextView>(R.id.tvVersion).text = "v${entity.targetVersion.orEmpty()}"
        view.findViewById<TextView>(R.id.tvContent).text = entity.content.orEmpty()
        val tvCancel = view.findViewById<TextView>(R.id.tvCancel)
        tvCancel.visibility = if (entity.isForce) View.GONE else View.VISIBLE
        tvCancel.setTriggerDelay(600L)
        tvCancel.setOnClickListener {
            // Clicks are acted on only when clickEnable() allows, with the trigger delay set
            // above.
            if (tvCancel.clickEnable()) {
                MMKVHelper.saveData(CLOSE_UPGRADE_DATE_KEY, getCurDate())
                // A null target version is saved as an empty string.
                MMKVHelper.saveData(CLOSE_UPGRADE_VERSION_KEY, entity.targetVersion.orEmpty())
                dismissAllowingStateLoss()
            }
        }
        val tvUpgrade = view.findViewById<TextView>(R.id.tvUpgrade)
        tvUpgrade.setTriggerDelay(600L)
        tvUpgrade.setOnClickListener {
            if (tvUpgrade.clickEnable()) {
                val context = requireContext()
                // A null url or md5 is passed as an empty string.
                ApkDownloadService.start(context, entity.url.orEmpty(), entity.md5.orEmpty())
                startActivity(Intent(context, ApkDowningAty::class.java))
                // A forced update keeps the dialog open, and the dialog cannot be cancelled
                // because isCancelable is false.
                if (!entity.isForce) dismissAllowingStateLoss()
            }
        }
    }
}
