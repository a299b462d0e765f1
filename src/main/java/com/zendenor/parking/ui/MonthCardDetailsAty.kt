/*
 * Shows the details of one month card application. loadData asks ParkingViewModel for the card
 * whose id came in the launch intent, and the observer on monthCardDetails renders each result. A
 * form detail fragment is fetched through the router and placed in fromDataDetails. It must load
 * the linked form before the card fields are filled in, and if that load fails the page shows an
 * error instead. The companion launch function supplies the id and admin flag that the activity
 * reads back.
 */
package com.zendenor.parking.ui

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.form.FormBelong
import com.zendenor.base.form.FormDetailOperation
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.LaunchUtils
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showError
import com.zendenor.base.utils.showNetError
import com.zendenor.parking.R
import com.zendenor.parking.vm.ParkingViewModel
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.initTitleBar
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_month_card_details.*

@Route(path = "/parking/MonthCardDetailsAty")
class MonthCardDetailsAty : MultipleStatusBaseAty(), FormBelong {

    // A missing extra or null intent gives an empty id, which is passed unchanged to
    // getCardDetails.
    private val mMonthCardId by lazy { intent?.getStringExtra("key_month_card_id").orEmpty() }
    // Falls back to false when the extra is absent or the intent is null; the value is only handed
    // to btnAuth.bind.
    private val isAdmin by lazy { intent?.getBooleanExtra("key_admin", false) ?: false }
    private val parkingVm by viewModels<ParkingViewModel>()

    // The form detail fragment is created and attached to the page on first access.
    private val formFragment by lazy {
        val callback = ARouterUtil.navigationCallback()
        // All five extras are set to false, including load_data_on_view_create, and the form is
        // loaded later through loadFormDetail calls from the observer.
        val fragment = ARouterUtil.router()?.build("/form/FormDetailFragment")?.run {
            withBoolean("is_login", false)
            withBoolean("login_back_to_current_page", false)
            withBoolean("load_data_on_view_create", false)
            withBoolean("show_loading_start_key", false)
            withBoolean("scroll_enable_key", false)
            navigation(this@MonthCardDetailsAty, callback)
        } as? BaseFragment
        // Because the transaction runs inside the lazy initializer, the first read of formFragment
        // both builds and attaches it. A null navigation result leaves the container empty.
        fragment?.also {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.fromDataDetails, it)
            transaction.commit()
        }
    }
    // Null when navigation failed or the fragment does not implement FormDetailOperation; the
    // observer then falls back to showError.
    private val formOperation: FormDetailOperation?
        get() = formFragment as? FormDetailOperation

    override fun getLayoutRes(): Int = R.layout.activity_month_card_details

    override fun initView() {
        initTitleBar(titleBar) { title(currentTitle()) }
    }

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        // Also builds and attaches the fragment if nothing has read formFragment yet.
        formOperation?.onActivityReenter(resultCode, data)
    }

    override fun setup() {
        // On success, the linked form is loaded first, and a failed load ends that emission with
        // an error view. Otherwise the status flags choose the loading, error, empty or
        // network-error view.
        parkingVm.monthCardDetails.observe(this) { res ->
            formOperation?.run {
                LaunchUtils.run {
                    this@MonthCardDetailsAty.lifeLaunch(key = SHOW_DATA_KEY) {
                        if (res.success) {
                            // toString turns a null formDataId into the text "null", not an empty
                            // string.
                            val formLoadFailed = !loadFormDetail(res.data?.formDataId.toString())
                            if (formLoadFailed) {
                                rootView.showError(res)
                                return@lifeLaunch
                            }
                        }
                        rootView.run {
                            if (res.loading) {
                                showLoading()
                            }
                            // Network failures are left out here so that only showNetError below
                            // handles them.
                            if (res.failure && !res.netError) {
                                showError(res)
                            }
                            // Success with null data shows the empty view; the content block
                            // further down then skips, because res.data is null.
                            if (res.success && res.data == null) {
                                showEmpty(res)
                            }
                            if (res.netError) {
                                showNetError(res)
                            }
                            if (res.success) {
                                res.data?.also { bean ->
                                    showContent()
                                    tvPlate.text = bean.plate
                                    tvStatus.text = bean.auditStatus
                                    tvCarUser.text = "车主：${bean.name} ${bean.phone}"
                                    tvCarPlate.text = "停车场：${bean.parkName}"
                                    tvApplyTime.text = "申请时间：${
                                        DateUtils.format(
                                            bean.createdAt,
                                            pattern
                                        )
                                    }"
                                    // For example, isReject false labels updatedAt as the opening
                                    // time, and true labels it as the rejection time; both use
                                    // pattern.
                                    tvRefuseTime.text = if (!bean.isReject) {
                                        "开通时间：${DateUtils.format(bean.updatedAt, pattern)}"
                                    } else {
                                        "拒绝时间：${DateUtils.format(bean.updatedAt, pattern)}"
                                    }
                                    if (bean.isReject) {
                                        tvRefuseReason.visibility = View.VISIBLE
                                        tvRefuseReason.text = "拒绝原因：${bean.rejectReason}"
                                    } else {
                                        tvRefuseReason.visibility = View.GONE
                                    }
                                    // While the application is waiting, this line is hidden
                                    // whatever label was set above.
                                    if (bean.isWait) {
                                        tvRefuseTime.visibility = View.GONE
                                    } else {
                                        tvRefuseTime.visibility = View.VISIBLE
                                    }
                                    // A refresh posts true on refresh_data for other listeners,
                                    // then reloads this page with refresh(true, true).
                                    btnAuth.refreshListener = {
                                        LiveEventBus.get<Boolean>("refresh_data").post(true)
                                        refresh(true, true)
                                    }
                                    btnAuth.bind(this@MonthCardDetailsAty, isAdmin, bean)
                                }
                            }
                        }
                    }
                }
            } ?: rootView.showError(res)
        }
    }

    // The result is not returned here; it arrives through monthCardDetails and the observer in
    // setup.
    override suspend fun loadData() {
        rootView.startLoading()
        parkingVm.getCardDetails(mMonthCardId)
    }

    override fun currentTitle(): String = "月卡申请详情"

    companion object {
        private const val SHOW_DATA_KEY = "show_data_key"
        /**
         * Formats both createdAt and updatedAt.
         */
        private const val pattern = "yyyy-MM-dd HH:mm:ss"

        /**
         * Passes the id and admin flag under the keys that mMonthCardId and isAdmin read back. If
         * router() returns null, nothing is launched.
         */
        fun launch(context: Context, id: String, isAdmin: Boolean = false) {
            val callback = ARouterUtil.navigationCallback()
            ARouterUtil.router()?.build("/parking/MonthCardDetailsAty")?.run {
                withBoolean("is_login", false)
                withBoolean("login_back_to_current_page", false)
                withString("key_month_card_id", id)
                withBoolean("key_admin", isAdmin)
                navigation(context, callback)
            }
        }
    }
}
