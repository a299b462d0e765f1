/*
 * Runs a form for applying to transfer a mobile phone: the user picks a work location and an
 * application type from single-choice dialogs, types a remark and submits. setup wires the click
 * handlers and, in a coroutine, fills in the location by itself when the lookup returns exactly
 * one entry. The chosen location and type are kept in nullable fields that submit reads later.
 * submit checks the inputs, builds a pipe-joined key from the location ids, calls the view model's
 * apply and then enables the button again.
 */
package com.zendenor.communication.transfer.ui

import android.text.InputFilter
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.bean.EnumBean
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.dialog.DefaultSingleChooseDialog
import com.zendenor.base.entity.WorkLocationEntity
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.ui.BookSuccessAty
import com.zendenor.base.utils.LifecycleLauncher.Companion.lifeLaunch
import com.zendenor.base.utils.submitTrim
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.communication.transfer.R
import com.zendenor.communication.transfer.vm.TransferVm
import com.zendenor.utils.app.findView
import com.zendenor.utils.app.lazyNone
import com.zendenor.utils.app.showToast
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.safeClick
import com.zendenor.utils.widget.CustomTitleBar
import kotlinx.coroutines.delay

@Route(path = "/communication_transfer/TransferApplyAty")
class TransferApplyAty : BaseActivity() {

    private val commonVm: CommonViewModel by viewModels()
    private val transferVm: TransferVm by viewModels()

    override fun bindLayout(): Int {
        return R.layout.communication_transfer_activity_transfer_apply
    }

    private val titleBar by findView<CustomTitleBar>(R.id.titleBar)
    override fun setup() {
        initTitleBar(titleBar) {
            setTitle(R.string.communication_transfer_application_for_mobile_phone_transfer)
        }

        // Caps the remark at 100 characters while typing, so submit only has to reject a blank
        // remark.
        etRemark.filters = arrayOf(InputFilter.LengthFilter(100))
        tvSubmit.safeClick { submit() }
        tvPos.safeClick { showAddressDialog() }
        tvType.safeClick { showTypeDialog() }

        // Preselect the work location when exactly one is available
        lifeLaunch {
            // A missing mobile number is sent as an empty string instead of skipping the lookup.
            val result =
                commonVm.loadWorkLocation(
                    BaseConfig.getUserMobile() ?: "",
                    false
                )
            // With zero or several locations nothing is preselected, and the user has to pick one
            // from the dialog.
            if (result != null && result.size == 1) {
                locationEntity = result.first()
                tvPos.text = locationEntity?.location
            }
        }
    }

    private val tvPos by findView<TextView>(R.id.tvPos)
    private var locationEntity: WorkLocationEntity? = null
    /**
     * Built on first use and reused on every later tap.
     */
    private val addressDialog by lazyNone { DefaultSingleChooseDialog() }
    private fun showAddressDialog() {
        lifeLaunch {
            val result =
                commonVm.loadWorkLocation(
                    BaseConfig.getUserMobile() ?: "",
                    true
                )
            // A null result and an empty result both show the not-found toast and skip the dialog.
            if (result.isNullOrEmpty()) {
                showToast(R.string.communication_transfer_work_location_not_found, TAG)
                return@lifeLaunch
            }
            addressDialog.show(
                context = this@TransferApplyAty,
                list = result.map { it.location ?: "" },
            ) { _, pos ->
                locationEntity = result.getOrNull(pos)
                tvPos.text = locationEntity?.location
            }
        }
    }

    private val tvType by findView<TextView>(R.id.tvType)
    private var typeBean: EnumBean? = null
    private val typeDialog by lazyNone { DefaultSingleChooseDialog() }
    private fun showTypeDialog() {
        lifeLaunch {
            // Options are looked up by enum key name. The labels fill the dialog, and the value of
            // the chosen EnumBean is what submit sends.
            val result = commonVm.getEnumKey(this@TransferApplyAty, "CommunicationTypeEnum")
            if (result.isNullOrEmpty()) {
                showToast(R.string.communication_transfer_apply_type_not_found, TAG)
                return@lifeLaunch
            }
            typeDialog.show(
                context = this@TransferApplyAty,
                list = result.map { it.label },
            ) { _, pos ->
                typeBean = result.getOrNull(pos)
                tvType.text = typeBean?.label
            }
        }
    }

    private val etRemark by findView<EditText>(R.id.etRemark)
    private val tvSubmit by findView<TextView>(R.id.tvSubmit)
    private fun submit() {
        // Copied into locals so the null checks smart-cast, and the coroutine uses the values from
        // this tap even if the fields change later.
        val location = locationEntity
        if (location == null) {
            showToast(R.string.communication_transfer_please_select_a_location, TAG)
            return
        }
        val type = typeBean
        if (type == null) {
            showToast(R.string.communication_transfer_please_select_application_type, TAG)
            return
        }
        // Checks run location, type, then remark, and only the first missing input is reported.
        val remark = etRemark.submitTrim()
        if (remark.isBlank()) {
            showToast(R.string.communication_transfer_please_enter_application_description, TAG)
            return
        }
        // Disabled before the request so repeated taps cannot send duplicate applications while it
        // runs.
        tvSubmit.isEnabled = false
        lifeLaunch {
            // Location ids joined with "|", blank parts become empty
            val phoneKey = sequence {
                yield(location.buildingId?.toString())
                yield(location.floorId?.toString())
                yield(location.doorplateId?.toString())
                yield(location.stationNo)
            }.map { if (it.isNullOrBlank()) "" else it }.joinToString("|")
            // A null type value is sent as 0.
            val result = transferVm.apply(
                phoneKey,
                type.value ?: 0,
                remark
            )
            if (!result) {
                tvSubmit.isEnabled = true
            } else {
                BookSuccessAty.launch(this@TransferApplyAty)
                // This activity is not finished after success, so the button stays disabled for
                // one second after the success screen is launched.
                delay(1_000)
                tvSubmit.isEnabled = true
            }
        }
    }

    companion object {
        /**
         * Passed with every toast shown by this screen.
         */
        private val TAG: String = TransferApplyAty::class.java.simpleName
    }
}
