/*
 * A screen for recording a pass or reject decision on a record, with a site, a remark and photos.
 * launch routes here with the record id. setup wires the two result buttons, the site field and
 * the submit button. chooseSite stores the picked site in siteEntity, and submit reads it back.
 * submit checks the inputs, shows a progress dialog, uploads the photos, then sends everything to
 * materialVm.handle with the id and closes the screen on success.
 */
package com.zendenor.material.ui

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.dialog.ProcessDialog
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.LifecycleLauncher
import com.zendenor.base.utils.OssUploadHelper
import com.zendenor.base.utils.OptionsPickerUtils
import com.zendenor.base.utils.joinList
import com.zendenor.base.widget.MultiPhotoView
import com.zendenor.material.R
import com.zendenor.material.bean.SiteEntity
import com.zendenor.material.permit.MaterialPermitViewModel
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.getStringRes
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.app.showToast
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar
import kotlin.LazyThreadSafetyMode

@Route(path = "/materialPermit/ReleaseHandleAty")
class ReleaseHandleAty : BaseActivity() {
    companion object {
        /**
         * Does nothing when the router is null. A null id reaches the screen as an empty id,
         * through the fallback in the id field.
         */
        fun launch(context: Context, id: String?) {
            val callback = ARouterUtil.getNavCallback()
            val router = ARouterUtil.getRouter()
            if (router != null) {
                val postcard = router.build("/materialPermit/ReleaseHandleAty")
                postcard.withBoolean("is_login", false)
                postcard.withBoolean("login_back_to_current_page", false)
                postcard.withString("key_id", id)
                postcard.navigation(context, callback)
            }
        }

        /**
         * 通过
         */
        const val PASS = 1
        /**
         * 驳回
         */
        const val REJECT = 2
    }

    /**
     * Falls back to an empty string when the extra is missing, so submit always passes a non-null
     * id to handle.
     */
    private val id by lazy(LazyThreadSafetyMode.NONE) { intent?.getStringExtra("key_id") ?: "" }
    private val materialVm: MaterialPermitViewModel by viewModels()

    private val titleBar: CustomTitleBar by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.titleBar) }

    private val tvPass: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.tvPass) }
    private val tvRefused: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.tvRefused) }

    /**
     * The PASS and REJECT tags are attached the first time this list is read, which is the loop in
     * setup. submit later reads the tag of the selected view to get the result code.
     */
    private val tvSelect: List<TextView> by lazy {
        tvPass.setTag(R.id.material_release_result, PASS)
        tvRefused.setTag(R.id.material_release_result, REJECT)
        listOf(tvPass, tvRefused)
    }

    private val tvAddress: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.tvAddress) }

    private val etRemark: EditText by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.etRemark) }
    private val viewPhoto: MultiPhotoView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.viewPhoto) }

    private val tvSubmit: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.tvSubmit) }

    override fun bindLayout(): Int = R.layout.material_permit_release_handle

    override fun defaultBgColor(): Int = R.color.c11

    override fun setup() {
        initTitleBar(titleBar) {
            setTitle(R.string.material_deal_with)
        }
        // Any view already selected when setup runs gets no listener. Each click clears every view
        // before selecting the clicked one, so at most one result is selected at a time.
        for (view in tvSelect) {
            if (view.isSelected) continue
            view.setOnClickListener {
                tvSelect.forEach { it.isSelected = false }
                view.isSelected = true
            }
        }

        // Each click runs its action only when clickEnable() returns true on a view that has this
        // 600 ms trigger delay set.
        tvAddress.setTriggerDelay(600L)
        tvAddress.setOnClickListener {
            if (tvAddress.clickEnable()) {
                chooseSite()
            }
        }

        tvSubmit.setTriggerDelay(600L)
        tvSubmit.setOnClickListener {
            if (tvSubmit.clickEnable()) {
                submit()
            }
        }
    }

    /**
     * Set by submit and reset to null by the dialog's dismiss callback.
     */
    private var loadingDialog: ProcessDialog? = null
    /**
     * Written by the site picker and checked by submit, which refuses to continue while it has no
     * site text.
     */
    private var siteEntity: SiteEntity? = null
    private fun chooseSite() {
        LifecycleLauncher.lifeLaunch(this) {
            val dataList = materialVm.siteList()
            // A null or empty site list shows a toast and opens no picker.
            if (dataList.isNullOrEmpty()) {
                R.string.material_release_address_list_is_empty.showToast()
                return@lifeLaunch
            }
            OptionsPickerUtils.show<SiteEntity> {
                title = getStringRes(R.string.material_release_address)
                titleSize = 16
                cancelColor = R.color.c6
                options1Items = dataList
                // options1 is the picked index. getOrNull yields null for an index outside the
                // list, which leaves siteEntity null and clears the address text.
                result = { options1, _, _ ->
                    siteEntity = dataList.getOrNull(options1)
                    tvAddress.text = siteEntity?.site
                }
            }
        }
    }

    private fun submit() {
        // Resolves to null when no view is selected or the tag is not an Int, and then a toast
        // asks for a result.
        val result = tvSelect.find { it.isSelected }?.getTag(R.id.material_release_result) as? Int
        if (result == null) {
            R.string.material_please_select_release_result.showToast()
            return
        }
        val site = siteEntity?.site
        if (site.isNullOrEmpty()) {
            R.string.material_please_choose_release_address.showToast()
            return
        }
        LifecycleLauncher.lifeLaunch(this) {
            val tag = ProcessDialog::class.java.simpleName
            // Any progress dialog under the same tag is removed first. If that earlier dialog
            // still reports isAdded, no new one is shown and loadingDialog becomes null.
            val oldProcess = supportFragmentManager.findFragmentByTag(tag) as? ProcessDialog
            if (oldProcess != null) {
                supportFragmentManager.beginTransaction().remove(oldProcess).commit()
            }
            var process: ProcessDialog? = null
            if (!isFinishing && oldProcess?.isAdded != true) {
                hideKeyboard()
                process = ProcessDialog(false, getString(R.string.base_wait_for_submit))
                process.setOnDismissCallback {
                    loadingDialog = null
                }
                process.show(supportFragmentManager, tag)
            }
            loadingDialog = process

            // If the upload fails, a toast is shown, the dialog is dismissed and nothing is sent.
            val photoList = viewPhoto.photoList
            val ossResult = OssUploadHelper.uploadPictures2Oss(photoList, getActivity())
            if (!ossResult.isSuccess()) {
                R.string.Image_upload_failed_please_try_again.showToast()
                loadingDialog?.dismissAllowingStateLoss()
                return@lifeLaunch
            }
            val remark = etRemark.text.toString().trim()
            val imageUrlList = mutableListOf<String>()
            // URLs are collected in photoList order. A photo whose compressPath has no entry in
            // urlMap is simply left out.
            photoList.forEach { photoBean ->
                ossResult.urlMap?.get(photoBean.compressPath)?.let { url ->
                    imageUrlList.add(url)
                }
            }
            val holdBackImage = imageUrlList.joinList()

            // On a false result the dialog is dismissed but no toast is shown here, and the screen
            // stays open so the user can submit again.
            val succeed = materialVm.handle(id, result, remark, site, holdBackImage)
            loadingDialog?.dismissAllowingStateLoss()
            if (succeed) {
                R.string.submitted_successfully.showToast()
                finish()
            }
        }
    }
}
