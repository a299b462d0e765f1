/*
 * A release-slip application screen: it fills the applicant's name, phone and company from
 * BaseConfig, lets the user pick a travel day from the next seven days, and collects a reason, an
 * item list and photos. Tapping the apply button runs checkEmpty first, and only a complete form
 * reaches submit. submit uploads the photos through OssUploadHelper, then passes the chosen day's
 * millis, the item text, the uploaded URLs and the reason to the view model's materialApply.
 * travelDate is shared state: the picker sets it, and both checkEmpty and submit read it.
 */
package com.zendenor.material.ui

import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import cn.zenbevel.round.view.widget.ClaRoundEditText
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.TimeUtils
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.dialog.ProcessDialog
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.OptionsPickerUtils
import com.zendenor.base.utils.OssUploadHelper
import com.zendenor.base.widget.MultiPhotoView
import com.zendenor.material.R
import com.zendenor.material.permit.MaterialPermitViewModel
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.app.toastRes
import com.zendenor.utils.app.toastText
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.material_release_pass_aty.*
import kotlinx.coroutines.launch

@Route(path = "/materialPermit/ReleasePassApplyAty")
class ReleasePassApplyAty : BaseActivity() {

    companion object {
        fun launch(): Any? = ARouterUtil.navigation("/materialPermit/ReleasePassApplyAty")
    }

    private val vm by viewModels<MaterialPermitViewModel>()

    // The next seven days, as (millis, "yyyy-MM-dd") pairs
    private val dates by lazy {
        mutableListOf<Pair<Long, String>>().apply {
            val now = TimeUtils.getNowDate()
            repeat(7) { i ->
                val calculateDate = DateUtils.addDays(now, i)
                // Index i is also the picker option index, so option 0 maps to the first entry
                // built from the current date.
                this.add(TimeUtils.date2Millis(calculateDate) to TimeUtils.date2String(calculateDate, "yyyy-MM-dd"))
            }
        }
    }
    /**
     * Derived from the lazy dates list on each access, so days[i] and dates[i] always describe the
     * same day.
     */
    private val days get() = dates.map { it.second }
    private var loadingDialog: ProcessDialog? = null
    private var travelDate: Long? = null

    override fun bindLayout(): Int = R.layout.material_release_pass_aty

    override fun setup() {
        initTitleBar(this, titleBar) {
            title(getString(R.string.material_application_for_release_slip))
        }
        tvTripUserName.text = BaseConfig.realName
        tvPhone.text = BaseConfig.userMobile
        tvCompanyName.text = BaseConfig.companyName
        tvTripTime.setTriggerDelay(600L)
        tvTripTime.setOnClickListener {
            if (tvTripTime.clickEnable()) {
                OptionsPickerUtils.show<String> {
                    title = "选择时间"
                    options1Items = days
                    // options1 is the selected index; setting the label and travelDate together
                    // keeps them consistent, which checkEmpty relies on.
                    result = { options1, _, _ ->
                        tvTripTime.text = days[options1]
                        travelDate = dates[options1].first
                    }
                }
            }
        }
        tvNewApply.setTriggerDelay(600L)
        tvNewApply.setOnClickListener {
            if (tvNewApply.clickEnable()) {
                // A non-blank hint means a field is missing and is shown as a toast; apply returns
                // that non-null hint, so the elvis branch runs submit() only when checkEmpty
                // returns blank.
                checkEmpty().takeIf { hint -> hint.isNotBlank() }?.apply {
                    this.toString().toastText()
                } ?: submit()
            }
        }
    }

    override fun touchOutsideDismissKeyBoard(): Boolean = true

    // Hint of the first field still missing, or an empty string when the form is complete
    private fun checkEmpty(): CharSequence {
        if (edReason.text.isNullOrBlank()) {
            return edReason.hint
        }
        // Visible text alone is not enough: travelDate must also be set, because submit reads it
        // with a non-null assertion.
        if (tvTripTime.text.isNullOrBlank() || travelDate == null) {
            return tvTripTime.hint
        }
        if (edMaterialList.text.isNullOrBlank()) {
            return getString(R.string.material_please_enter_a_list_of_items)
        }
        if (ivPhoto.photoList.isNullOrEmpty()) {
            return getString(R.string.material_please_add_a_picture_of_the_item)
        }
        return ""
    }

    private fun submit() {
        lifecycleScope.launch {
            val imgList = ivPhoto.photoList

            // Remove a leftover loading dialog before showing a new one
            val tag = ProcessDialog::class.java.simpleName
            val oldDialog = supportFragmentManager.findFragmentByTag(tag) as? ProcessDialog
            oldDialog?.apply {
                supportFragmentManager.beginTransaction().remove(this).commit()
            }
            // A new dialog is shown only if the activity is not finishing and no older dialog was
            // still attached; otherwise loadingDialog is null and the later dismiss calls do
            // nothing.
            loadingDialog = if (!isFinishing && !(oldDialog != null && oldDialog.isAdded)) {
                this@ReleasePassApplyAty.hideKeyboard()
                ProcessDialog(false, getString(R.string.base_wait_for_submit)).apply {
                    show(supportFragmentManager, tag)
                }
            } else {
                null
            }
            val ossUploadResponse = with(OssUploadHelper) {
                imgList.uploadPictures2Oss(this@ReleasePassApplyAty)
            }

            // On a failed upload, materialApply is never called; the dialog is closed and a retry
            // toast is shown.
            if (!ossUploadResponse.isSuccess()) {
                loadingDialog?.dismissDelay()
                R.string.base_failed_to_submit_please_retry.toastRes(getContext())
                return@launch
            }

            // travelDate!! holds here because submit is reached only after checkEmpty has
            // confirmed travelDate is set.
            val success = vm.materialApply(
                travelDate!!,
                edMaterialList.text.toString(),
                ossUploadResponse.getUrls(),
                edReason.text.toString()
            )
            loadingDialog?.dismiss()
            // When materialApply returns false, the screen stays open and the form keeps its
            // inputs.
            if (success) {
                // The posted value is an empty string; listeners on this channel receive only the
                // event itself.
                LiveEventBus.get<String>("material_permit_list").post("")
                finish()
                ApplySuccessAty.launch()
            }
        }
    }
}
