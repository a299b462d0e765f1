/*
 * Shows the detail screen for one rental reservation. loadData asks the view model for the record
 * whose id came from the launching intent, and turns each resource state into a loading, failure,
 * empty, network-error or content view. On a successful load the record is kept in activityDetail,
 * and the QR and cancel buttons read it later, so their clicks do nothing until a detail has
 * loaded. The launch helper builds the route with the same "key_id" extra that the id field reads.
 */
package com.zendenor.rental.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.defaultColor
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.rental.R
import com.zendenor.rental.dialog.CancelSubscribeDialog
import com.zendenor.rental.dialog.PickUpQrDialog
import com.zendenor.rental.display.formatLastTime
import com.zendenor.rental.display.getCancelEventBus
import com.zendenor.rental.eneity.ApplyDetailEntity
import com.zendenor.rental.vm.RentalViewModel
import com.zendenor.rental.widget.ReserveInfoView
import com.zendenor.rental.widget.ThingInfoView
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.stringOf
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.ui.setVisibleOrGone
import com.zendenor.utils.widget.CustomTitleBar

/**
 * This path must match the string built in launch, since the router finds this screen by it.
 */
@Route(path = "/rental/ApplyDetailAty")
class ApplyDetailAty : MultipleStatusBaseAty() {

    override fun getLayoutRes(): Int {
        return R.layout.rental_activity_apply_detail
    }

    /**
     * One resource can set more than one view, so the checks run in order. A failure with netError
     * skips showFailure and goes to showNetError. A success with null data shows the empty view
     * and leaves the earlier activityDetail unchanged.
     */
    override suspend fun loadData() {
        rentalVm.detail(id).observe { resource ->
            if (resource.loading) rootView.showLoading()
            if (resource.failure && !resource.netError) rootView.showFailure(resource)
            if (resource.success && resource.data == null) rootView.showEmpty(resource)
            if (resource.netError) rootView.showNetError(resource)
            if (resource.success) {
                val bean = resource.data
                if (bean != null) {
                    rootView.showContent()
                    activityDetail = bean
                    // With the three colours spaced evenly, the top half fades from topColor to
                    // defaultColor and the lower half stays defaultColor.
                    clRoot.setClaBackground {
                        //线性渐变(从上到下)
                        drawable = GradientDrawable().apply {
                            shape = GradientDrawable.RECTANGLE
                            gradientType = GradientDrawable.LINEAR_GRADIENT
                            //渐变色数组
                            colors = intArrayOf(bean.topColor, defaultColor(), defaultColor())
                        }
                    }
                    ivStatus.setImageDrawable(bean.statusIcon)
                    tvStatus.text = bean.statusDesc
                    tvSubStatus.text = bean.subStatusDesc

                    // The first argument prefers receiveAt, formatted by DateUtils. If receiveAt
                    // is null it falls back to latestReceiveTime through formatLastTime, and it is
                    // null when both are null.
                    viewReserveInfo.bind(
                        bean.receiveAt?.let { DateUtils.formatDate(it) } ?: bean.latestReceiveTime?.formatLastTime(),
                        bean.positionName,
                        bean.contactPhone,  //电话
                        bean.reserveAddress,
                        bean.timeListText,
                    )
                    viewThingInfo.bind(
                        bean.coverPicture,//图片
                        bean.reserveGoodsName,
                        bean.goodsTypeDesc,
                        bean.reserveCount,
                        bean.goodsCost,
                        bean.reserveAt,
                        bean.receiveAt,
                        bean.receiveAddress,
                        bean.returnAt,
                        bean.returnAddress
                    )
                    // Both flags come from the loaded record, so every successful reload sets the
                    // visibility of the cancel row and the QR button again.
                    rlBtn.setVisibleOrGone(bean.showCancel)
                    tvQr.setVisibleOrGone(bean.showQr)
                }
            }
        }
    }

    override fun initView() {
        initTitleBar(titleBar) {
            bgColor = R.color.transparent
            title = currentTitle()
        }
        //获取取货二维码
        tvQr.setTriggerDelay(600L)
        tvQr.setOnClickListener {
            if (tvQr.clickEnable()) {
                // activityDetail stays null until the first successful load, so a tap before then
                // shows no dialog.
                activityDetail?.let { bean ->
                    qrDialog.showDialog(
                        bean.reserveGoodsName,
                        bean.reserveCount?.toString(),
                        bean.deposit,
                        bean.contactPhone,
                        bean.addressValueText,
                        bean.qrCodeInfo,
                        bean.status
                    )
                }
            }
        }
        //取消预约
        tvCancel.setTriggerDelay(600L)
        // This uses the same 600 ms delay and clickEnable() check as the QR button.
        tvCancel.setOnClickListener {
            if (tvCancel.clickEnable()) {
                activityDetail?.let { bean ->
                    cancelSubscribeDialog.showDialog(
                        bean.id,
                        bean.reserveGoodsName,
                        bean.reserveCount?.toString(),
                        bean.deposit,
                        bean.latestReceiveTime,
                        bean.reserveAddress,
                    ) {
                        // The callback restores the content view each time it runs. The cancel
                        // event carrying the record id is posted only when the dialog reports
                        // true.
                        rootView.showContent()
                        if (it) getCancelEventBus().post(bean.id)
                    }
                }
            }
        }
    }

    override fun currentTitle(): String {
        return stringOf(R.string.rental_rental_detail)
    }

    /**
     * Read lazily from the intent's "key_id" extra, the same key that launch writes. It is null
     * when the extra is missing and is passed to detail as it is.
     */
    private val id: String? by lazy(LazyThreadSafetyMode.NONE) { intent?.getStringExtra("key_id") }
    private val rentalVm by viewModels<RentalViewModel>()
    /**
     * Last loaded record. It is written only on a success with non-null data, and both click
     * handlers read it.
     */
    private var activityDetail: ApplyDetailEntity? = null

    /**
     * Each view is looked up on first access, so none may be touched before the layout from
     * getLayoutRes is in place.
     */
    private val clRoot by lazy(LazyThreadSafetyMode.NONE) { findViewById<ClaRoundConstraintLayout>(R.id.clRoot) }
    private val titleBar by lazy(LazyThreadSafetyMode.NONE) { findViewById<CustomTitleBar>(R.id.titleBar) }
    private val ivStatus by lazy(LazyThreadSafetyMode.NONE) { findViewById<ImageView>(R.id.ivStatus) }
    private val tvStatus by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvStatus) }
    private val tvSubStatus by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvSubStatus) }
    private val tvQr by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvQr) }
    private val rlBtn by lazy(LazyThreadSafetyMode.NONE) { findViewById<RelativeLayout>(R.id.rlBtn) }
    private val tvCancel by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvCancel) }
    private val viewReserveInfo by lazy(LazyThreadSafetyMode.NONE) { findViewById<ReserveInfoView>(R.id.viewReserveInfo) }
    private val viewThingInfo by lazy(LazyThreadSafetyMode.NONE) { findViewById<ThingInfoView>(R.id.viewThingInfo) }
    /**
     * Each dialog is created on its first use and then reused for later taps.
     */
    private val qrDialog by lazy { PickUpQrDialog(this) }
    private val cancelSubscribeDialog by lazy { CancelSubscribeDialog(this) }


    companion object {
        /**
         * Nothing is opened when router() returns null. Both login flags are sent as false, and
         * the id goes under "key_id" even when it is null.
         */
        fun launch(context: Context, id: String?) {
            val callback = ARouterUtil.navigationCallback()
            val router = ARouterUtil.router()
            if (router != null) {
                val postcard = router.build("/rental/ApplyDetailAty")
                postcard.withBoolean("is_login", false)
                postcard.withBoolean("login_back_to_current_page", false)
                postcard.withString("key_id", id)
                postcard.navigation(context, callback)
            }
        }
    }
}
