/*
 * Collects a return site and photos for a rental item and submits them. The screen is opened
 * through ARouter with an id and a goods id. Choosing a site opens a chooser, and its result fills
 * siteEntity and the site view. Submitting checks that a site was chosen, shows a loading dialog,
 * uploads the photo list through OssUploadHelper, then passes the id, site id and uploaded file
 * url to the view model. On success it opens the success screen and finishes, and a posted
 * handle-success event also closes it.
 */
package com.zendenor.rental.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.dialog.ProcessDialog
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.OssUploadHelper
import com.zendenor.base.utils.launch.lifeLaunch
import com.zendenor.base.widget.MultiPhotoView
import com.zendenor.rental.R
import com.zendenor.rental.display.getHandleSuccessEventBus
import com.zendenor.rental.eneity.RentalPointEntity
import com.zendenor.rental.vm.RentalViewModel
import com.zendenor.rental.widget.ChooseReturnSiteView
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.hideSoftKeyboard
import com.zendenor.utils.app.showToast
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar

@Route(path = "/rental/HandleSubmitAty")
class HandleSubmitAty : BaseActivity() {

    companion object {
        /**
         * Request code that onActivityResult matches to pick out the site chooser's result.
         */
        private const val CHOOSE_RETURN_SITE_CODE = 1
        /**
         * Either id may be null. They travel as the "key_id" and "key_goods_id" extras, which the
         * lazy fields below read back, and the safe calls skip navigation when ARouterUtil.router
         * is null.
         */
        fun launch(context: Context, id: String?, goodsId: String?) {
            ARouterUtil.router
                ?.build("/rental/HandleSubmitAty")
                ?.withBoolean("is_login", false)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withString("key_id", id)
                ?.withString("key_goods_id", goodsId)
                ?.navigation(context, ARouterUtil.navigationCallback)
        }
    }

    /**
     * Read from the launching intent on first use. It is null when the extra was not supplied.
     */
    private val goodsId by lazy(LazyThreadSafetyMode.NONE) {
        intent?.getStringExtra("key_goods_id")
    }

    private val id by lazy(LazyThreadSafetyMode.NONE) {
        intent?.getStringExtra("key_id")
    }

    private val rentalVm by viewModels<RentalViewModel>()

    private val titleBar by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<CustomTitleBar>(R.id.titleBar)
    }

    private val viewChooseAddress by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<ChooseReturnSiteView>(R.id.viewChooseAddress)
    }

    private val viewPhoto by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<MultiPhotoView>(R.id.viewPhoto)
    }

    private val tvSubmit by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.tvSubmit)
    }

    /**
     * Set only in onActivityResult. submit refuses to go on while this or its positionId is null
     * or blank.
     */
    private var siteEntity: RentalPointEntity? = null

    /**
     * The dialog's dismiss callback clears this, so later dismiss calls through ?. do nothing.
     */
    private var loadingDialog: ProcessDialog? = null

    override fun defaultBgColor(): Int {
        return R.color.c11
    }

    override fun bindLayout(): Int {
        return R.layout.rental_activity_handle_submit
    }

    override fun setup() {
        initTitleBar(titleBar) {
            setTitleRes(R.string.rental_deal_with)
        }

        // Closes this screen whenever a handle-success event is observed.
        getHandleSuccessEventBus().observe(this) {
            finish()
        }

        // A 600 ms trigger delay plus the clickEnable check filters quick repeat taps, so the
        // chooser is not opened twice.
        viewChooseAddress.setTriggerDelay(600L)
        viewChooseAddress.setOnClickListener {
            if (!viewChooseAddress.clickEnable()) {
                return@setOnClickListener
            }
            ChooseReturnSiteAty.launch(this, goodsId, CHOOSE_RETURN_SITE_CODE)
        }

        tvSubmit.setTriggerDelay(600L)
        tvSubmit.setOnClickListener {
            if (!tvSubmit.clickEnable()) {
                return@setOnClickListener
            }
            submit()
        }
    }

    private fun submit() {
        val safeSiteId = siteEntity?.positionId
        // Covers both no site chosen and a site with an empty id. Either way a toast is shown and
        // nothing is uploaded.
        if (safeSiteId.isNullOrBlank()) {
            R.string.rental_please_select_rental_location_first.showToast()
            return
        }
        lifeLaunch {
            val tag = ProcessDialog::class.java.simpleName
            // Drop a loading dialog that may still be attached before showing a new one
            val oldDialog = supportFragmentManager.findFragmentByTag(tag) as? ProcessDialog
            if (oldDialog != null) {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.remove(oldDialog)
                transaction.commit()
            }
            var newDialog: ProcessDialog? = null
            // A new dialog is shown only when there was no old one or it is no longer added. If
            // the old one still reports isAdded, newDialog stays null and the upload runs with
            // loadingDialog cleared.
            if (!isFinishing && oldDialog?.isAdded != true) {
                hideSoftKeyboard()
                val dialog = ProcessDialog(false, getString(R.string.base_wait_for_submit))
                dialog.setDismissCallback { loadingDialog = null }
                dialog.show(supportFragmentManager, tag)
                newDialog = dialog
            }
            // Assigned even when null, so a reference from an earlier submit is dropped.
            loadingDialog = newDialog
            val res = with(OssUploadHelper) { viewPhoto.photoList.uploadPictures2Oss(this@HandleSubmitAty) }
            // If the upload fails, the dialog closes and nothing is submitted, so the user can tap
            // submit again.
            if (!res.isSuccess()) {
                loadingDialog?.dismissAllowingStateLoss()
                return@lifeLaunch
            }
            // Sends only the uploaded file url from res, together with the launch id and the
            // chosen site id.
            val isSuccess = rentalVm.submitHandle(id, safeSiteId, res.fileUrl)
            loadingDialog?.dismissAllowingStateLoss()
            // On failure the screen stays open with its photos and site kept.
            if (isSuccess) {
                HandleSuccessAty.launch(this@HandleSubmitAty)
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled chooser leaves the earlier site selection untouched.
        if (Activity.RESULT_OK != resultCode) {
            return
        }
        if (CHOOSE_RETURN_SITE_CODE == requestCode) {
            // A missing extra, or one of another type, returns early and keeps the earlier
            // selection.
            val site = data?.getSerializableExtra("return_site_entity_key") as? RentalPointEntity
                ?: return
            siteEntity = site
            viewChooseAddress.bindSite(site)
        }
    }

}
