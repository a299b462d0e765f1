/*
 * Shows whether the camera, read-storage and write-storage permissions are granted, and sends the
 * user to the system app-details page to change them. updatePermissionStatuses writes one label
 * per permission into its TextView. It runs in setup and again in every onResume, so the labels
 * catch up after the user comes back from the settings page.
 */
package com.zendenor.setting.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.setting.R
import com.zendenor.utils.ui.initTitleBar

@Route(path = "/setting/SystemPermissionManagerAty")
class SystemPermissionManagerAty : BaseActivity() {

    override fun bindLayout(): Int = R.layout.aty_system_permission_manager

    /**
     * Each check compares against PERMISSION_GRANTED, so any other result, including a denial,
     * shows the second label.
     */
    private fun updatePermissionStatuses() {
        val cameraSt = if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            "已开启"
        } else {
            "未开启"
        }
        findViewById<TextView>(R.id.camera_permission_status).text = cameraSt

        val storageRead = if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            "已开启"
        } else {
            "未开启"
        }
        findViewById<TextView>(R.id.storage_permission_status).text = storageRead

        val storageWrite = if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            "已开启"
        } else {
            "未开启"
        }
        findViewById<TextView>(R.id.storage_permission_status2).text = storageWrite
    }

    /**
     * Builds a package: URI from this app's own package name so the settings page opens on this
     * app; nothing is returned or awaited.
     */
    private fun openAppDetailsSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    /**
     * Re-reading here is what picks up a grant or revoke made in the page opened by
     * openAppDetailsSettings.
     */
    override fun onResume() {
        super.onResume()
        updatePermissionStatuses()
    }

    override fun setup() {
        initTitleBar(this, findViewById(R.id.titleBar)) {
            title("系统权限管理")
        }
        updatePermissionStatuses()

        // All three rows open the same page; each permission is changed there, not on this screen.
        findViewById<ConstraintLayout>(R.id.constraintResetPassword200).setOnClickListener {
            openAppDetailsSettings()
        }
        findViewById<ConstraintLayout>(R.id.constraintResetPassword2).setOnClickListener {
            openAppDetailsSettings()
        }
        findViewById<ConstraintLayout>(R.id.constraintResetPassword3).setOnClickListener {
            openAppDetailsSettings()
        }
    }
}
