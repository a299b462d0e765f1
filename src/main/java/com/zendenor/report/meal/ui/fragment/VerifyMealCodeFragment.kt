/*
 * Shows the details of a scanned meal code and lets the user verify it. The scan host passes a
 * QrcodeBean to refreshContent, which stores its rand and shows the status layout. loadData
 * requests the code's detail by that rand, fills the labels and keeps the returned entity. Tapping
 * the submit label sends the entity's id to verifyQr, and a successful result carrying data shows
 * the layout state again with no delay.
 */
package com.zendenor.report.meal.ui.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.bean.QrcodeBean
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.ui.fragment.ScanFragmentInf
import com.zendenor.base.ui.getDefaultAtyBackgroundColorRes
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.report.meal.R
import com.zendenor.report.meal.entity.MealCodeDetailEntity
import com.zendenor.report.meal.vm.ReportMealVm
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.app.lazyNone
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setStatusBarColor
import com.zendenor.utils.ui.setVisible
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 核销二维码预览
 */
@Route(path = "/report_meal/VerifyMealCodeFragment")
class VerifyMealCodeFragment : LateInitFragment(), ScanFragmentInf {
    private val reportVm by viewModels<ReportMealVm>()

    /**
     * Views are looked up lazily from statusLayout, so each lookup runs on first use in
     * initContentView or loadData rather than at construction.
     */
    private val titleBar: CustomTitleBar by lazyNone { statusLayout.findViewById(R.id.titleBar) }
    private val tvUser: TextView by lazyNone { statusLayout.findViewById(R.id.tvUser) }
    private val tvStatus: TextView by lazyNone { statusLayout.findViewById(R.id.tvStatus) }
    private val tvDepartment: TextView by lazyNone { statusLayout.findViewById(R.id.tvDepartment) }
    private val tvMeal: TextView by lazyNone { statusLayout.findViewById(R.id.tvMeal) }
    private val tvOrderTime: TextView by lazyNone { statusLayout.findViewById(R.id.tvOrderTime) }
    private val tvRemark: TextView by lazyNone { statusLayout.findViewById(R.id.tvRemark) }
    private val tvCreateTime: TextView by lazyNone { statusLayout.findViewById(R.id.tvCreateTime) }
    private val tvSubmit: TextView by lazyNone { statusLayout.findViewById(R.id.tvSubmit) }

    private val tvPickupTime: TextView by lazyNone { statusLayout.findViewById(R.id.tvPickupTime) }

    /**
     * Stays null until a detail load succeeds; onSubmitClick depends on it for the id to verify.
     */
    private var entity: MealCodeDetailEntity? = null

    /**
     * Scanned code key sent with the detail request; a null rand in the bean is stored as an empty
     * string, so the field is never null.
     */
    private var rand: String = ""
    override fun getLayoutId(): Int {
        return R.layout.report_meal_fragment_verify_meal_code
    }

    override fun MultipleStatusLayout.customStatusLayout() {
        setBackgroundResource(getDefaultAtyBackgroundColorRes())
    }

    override fun MultipleStatusLayout.initContentView() {
        this@VerifyMealCodeFragment.initTitleBar(titleBar) {
            setBackgroundColorRes(R.color.transparent)
            setTitleRes(R.string.report_meal_the_meal_details)
            setOnBackListener { _, _ -> onBack() }
        }
        tvSubmit.setOnClickListener { onSubmitClick(it) }
    }

    @SuppressLint("SetTextI18n")
    override suspend fun loadData() {
        reportVm.loadMealCodeDetail(rand).observe { resource ->
            // A refused code shows the server's reason on the scan screen's error page.
            showScanResult(statusLayout, resource, { scanInf?.showError(resource.message) }) {
                // Kept so a later submit click can read the id of the code now on screen.
                entity = this

                tvUser.text = createdName
                tvStatus.text = statusDesc
                tvDepartment.text = orgText
                tvMeal.text = mealInfoText
                tvOrderTime.text = orderTimeText
                tvRemark.text = remarkText
                tvCreateTime.text = createTimeText
                tvPickupTime.text = pickUpTimeText
                tvSubmit.text = submitText

                // The server-supplied enable flag decides whether the submit label accepts clicks.
                tvSubmit.isEnabled = enable

                // The remark row is hidden when note is null, empty or only whitespace.
                tvRemark.setVisible(!note.isNullOrBlank())
                tvPickupTime.setVisible(hasPickup)
            }
        }
    }

    override fun onBack(): Boolean {
        // Uses ScanFragmentInf's back handling rather than LateInitFragment's.
        return super<ScanFragmentInf>.onBack()
    }

    override fun refreshContent(bean: QrcodeBean) {
        // Only the rand is taken from the scanned bean.
        rand = bean.rand ?: ""

        setStatusBarColor(R.color.transparent, true, false)
        statusLayout.showState(true, true)
    }

    override fun reLoadData(
        forceLoad: Boolean,
        forceShowLoading: Boolean,
        delayToLoadData: Long
    ) {
    }

    private fun onSubmitClick(view: View) {
        val id = entity?.id
        // For example, if the detail request failed, entity is still null, so a toast is shown and
        // nothing is sent.
        if (id == null) {
            ToastUtils2.showToast(R.string.data_error_exit)
            return
        }
        submit(id)
    }

    private fun submit(id: Int) {
        reportVm.verifyQr(id).observe {
            // Success and failure are checked separately; a success with null data changes nothing
            // on screen.
            if (it.success) {
                it.data?.also { _ ->
                    statusLayout.showState(delayToLoadData = 0L)
                }
            }
            if (it.failure) {
                ToastUtils2.showToastMessage(it.message)
            }
        }
    }
}
