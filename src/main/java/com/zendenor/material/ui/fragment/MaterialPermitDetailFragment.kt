/*
 * Shows one release record in a routed fragment that can also be refreshed from a scanned code.
 * Launch arguments are read once and lazily, and set trip mode, the nosbp flag and whether the
 * bottom button is hidden. A caller sets detailId through refreshView or refreshContent and asks
 * the status layout to show loading. loadData then observes one of two ViewModel sources and
 * passes each result to handleResource, which stores the entity and hands it to ScanResultBinder.
 * The internal accessors expose views, dialogs and state to the binder and the click-listener
 * helpers.
 */
package com.zendenor.material.ui.fragment

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.bean.QrcodeBean
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.ui.defaultAtyBackgroundColorRes
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.ui.fragment.ScanFragmentInf
import com.zendenor.base.utils.showResource
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.material.R
import com.zendenor.material.bean.RecordDetailEntity
import com.zendenor.material.canceltrip.CancelTripDialog
import com.zendenor.material.canceltrip.ReleaseQrDialog
import com.zendenor.material.permit.MaterialPermitViewModel
import com.zendenor.material.widget.MaterialApplyView
import com.zendenor.material.widget.MaterialInfoView
import com.zendenor.net.entity.Resource
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.getStringRes
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setStatusBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar

@Route(path = "/materialPermit/MaterialPermitDetailFragment")
class MaterialPermitDetailFragment : LateInitFragment(), ScanFragmentInf {

    /**
     * False when there are no arguments or the "cancel_trip" key is absent; it picks the bottom
     * button text in getHandlerText and is read by helpers through isTripOf.
     */
    private val isTrip by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getBoolean("cancel_trip", false) ?: false
    }

    /**
     * False when absent; this fragment never reads it directly, and helpers see it only through
     * isNotSbpOf.
     */
    private val isnotsbp by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getBoolean("nosbp_trip", false) ?: false
    }

    /**
     * When true, initContentView hides tvHandle.
     */
    private val isshowButton by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getBoolean("show_button", false) ?: false
    }

    override fun MultipleStatusLayout.customStatusLayout() {
        setStatusBar(this@MaterialPermitDetailFragment, R.color.transparent, true, false)
        setBackgroundResource(defaultAtyBackgroundColorRes)
    }

    override fun getLayoutId(): Int = R.layout.material_permit_fragment_release_detail_of_handle

    /**
     * Scoped to this fragment, so the ViewModel lives as long as the fragment, not the activity.
     */
    private val materialVm by viewModels<MaterialPermitViewModel>()
    /**
     * Set by refreshView, by refreshContent, and by the scan branch of loadData; null is sent to
     * the ViewModel as an empty string.
     */
    private var detailId: String? = null
    private var detailsBean: RecordDetailEntity? = null
    /**
     * Nullable, and compared with == true, so null acts like false; only refreshContent sets it,
     * and nothing resets it.
     */
    private var isCommingScanCode: Boolean? = false
    /**
     * Each view is looked up through requireView on first use and then cached for the fragment's
     * lifetime, so it must first be touched while the view exists.
     */
    private val conContent by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<ClaRoundConstraintLayout>(R.id.conContent) }
    private val titleBar by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<CustomTitleBar>(R.id.titleBar) }
    private val ivStatus by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<ImageView>(R.id.ivStatus) }
    private val tvStatus by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tvStatus) }
    private val tvAddressTitle by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tvAddressTitle) }
    private val tvAddress by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tvAddress) }
    private val tvOutTimeTitle by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tvOutTimeTitle) }
    private val tvOutTime by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tvOutTime) }
    private val tvHandle by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tvHandle) }
    private val rlBtn by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<RelativeLayout>(R.id.rlBtn) }
    private val mlInfo by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<MaterialInfoView>(R.id.mlInfo) }
    private val mlApply by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<MaterialApplyView>(R.id.mlApply) }
    private val tvShowQr by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tvShowQr) }
    private val tvRemarkTitle by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tvRemarkTitle) }
    private val tvRemark by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tvRemark) }
    /**
     * Both dialogs are built on first access, with the host activity as their context.
     */
    private val cancelTripDialog by lazy { CancelTripDialog(requireActivity()) }
    private val releaseQrDialog by lazy { ReleaseQrDialog(requireActivity()) }
    /**
     * Holds the latest result from either loader so that showError can show it again.
     */
    private var resource: Resource<RecordDetailEntity>? = null

    override fun MultipleStatusLayout.initContentView() {
        if (isshowButton) {
            tvHandle.visibility = View.GONE
        }

        initTitleBar(this@MaterialPermitDetailFragment, titleBar) {
            title(R.string.material_release_details)
            backgroundColor(R.color.transparent)
            onBackClick { _, _ -> activity?.onBackPressed() }
        }

        // The trip button and the handle button both get a 600 ms trigger delay before their
        // listeners are attached.
        tvShowQr.setTriggerDelay(600L)
        tvShowQr.setOnClickListener(ShareQrClickListener(tvShowQr, this@MaterialPermitDetailFragment))

        tvHandle.setTriggerDelay(600L)
        // Trip mode cancels the trip; otherwise the record is handled on the matching screen.
        tvHandle.setOnClickListener(ReleaseClickListener(tvHandle, this@MaterialPermitDetailFragment, this))
    }


    private fun getHandlerText(): String {
        return getStringRes(if (isTrip) R.string.material_cancel_trip else R.string.material_deal_with)
    }

    /**
     * Both branches observe through getOwner while at least STARTED, and each emission overwrites
     * resource and detailsBean.
     */
    override suspend fun loadData() {
        // A logged-in user arriving from a scanned code loads the apply details; otherwise the record detail.
        if (IBaseHelper.isLogin() && isCommingScanCode == true) {
            materialVm.getReleaseApplyDetails(detailId ?: "")
                .observe(getOwner(), Lifecycle.State.STARTED) {
                    resource = it
                    // The id is replaced with the one returned by the server, when present. isCommingScanCode
                    // stays true, so later loads also take this branch with that id.
                    detailId = it.data?.id ?: detailId
                    handleResource(statusLayout(), it) { bean -> detailsBean = bean }
                }
        } else {
            materialVm.recordDetail(detailId ?: "")
                .observe(getOwner(), Lifecycle.State.STARTED) {
                    resource = it
                    handleResource(statusLayout(), it) { bean -> detailsBean = bean }
                }
        }
    }


    companion object {
        /**
         * is_login and login_back_to_current_page are always sent as false; the non-null cast
         * throws if the router returns null instead of this fragment.
         */
        fun newInstance(context: Context, isTrip: Boolean, isnotsbp: Boolean, isshowButton: Boolean): MaterialPermitDetailFragment {
            val callback = ARouterUtil.navigationCallback()
            return ARouterUtil.aRouter()?.build("/materialPermit/MaterialPermitDetailFragment")
                ?.withBoolean("is_login", false)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withBoolean("cancel_trip", isTrip)
                ?.withBoolean("nosbp_trip", isnotsbp)
                ?.withBoolean("show_button", isshowButton)
                ?.navigation(context, callback) as MaterialPermitDetailFragment
        }
    }

    /**
     * Leaves isCommingScanCode as it is, so the next load uses whichever branch an earlier scan
     * chose.
     */
    fun refreshView(id: String) {
        this.detailId = id
        statusLayout().showLoading(true, true)
    }

    override fun reLoadData(forceLoad: Boolean, forceShowLoading: Boolean, delayToLoadData: Long) {

    }

    /**
     * A scanned code with no id becomes an empty id, and from then on loads go through the
     * apply-details branch.
     */
    override fun refreshContent(bean: QrcodeBean) {
        detailId = bean.id ?: ""
        isCommingScanCode = true
        setStatusBar(this, R.color.transparent, true, false)
        statusLayout().showLoading(true, true)
    }

    /**
     * The qualified super picks ScanFragmentInf's onBack rather than LateInitFragment's.
     */
    override fun onBack(): Boolean = super<ScanFragmentInf>.onBack()

    /**
     * Does nothing until a result has arrived.
     */
    fun showError() {
        resource?.let { showResource(statusLayout(), it) }
    }

    // 供绑定、点击等辅助类访问
    private fun handleResource(
        layout: MultipleStatusLayout,
        res: Resource<RecordDetailEntity>,
        block: (RecordDetailEntity) -> Unit
    ) {
        // Inside the lambda the entity is the receiver; block stores it before the binder runs, so
        // when the binder reads entityOf it already gets this entity.
        showScanResult(layout, res) {
            block(this)
            ScanResultBinder(this@MaterialPermitDetailFragment)(this)
        }
    }

    /**
     * Lets helpers replace the held entity without a reload.
     */
    internal fun storeEntity(entity: RecordDetailEntity) {
        detailsBean = entity
    }

    internal fun entityOf(): RecordDetailEntity? = detailsBean
    internal fun isTripOf(): Boolean = isTrip
    internal fun isNotSbpOf(): Boolean = isnotsbp
    /**
     * Returns an empty string when no id has been set.
     */
    internal fun keyIdOf(): String = detailId ?: ""
    internal fun statusIconOf(): ImageView = ivStatus
    internal fun statusTextOf(): TextView = tvStatus
    internal fun conContentOf(): ClaRoundConstraintLayout = conContent
    internal fun remarkTitleOf(): TextView = tvRemarkTitle
    internal fun remarkTextOf(): TextView = tvRemark
    internal fun placeTitleOf(): TextView = tvAddressTitle
    internal fun placeTextOf(): TextView = tvAddress
    internal fun timeTitleOf(): TextView = tvOutTimeTitle
    internal fun timeTextOf(): TextView = tvOutTime
    internal fun inventoryViewOf(): MaterialApplyView = mlApply
    internal fun userInfoViewOf(): MaterialInfoView = mlInfo
    internal fun waitHintOf(): TextView = tvShowQr
    internal fun actionOf(): RelativeLayout = rlBtn
    internal fun bottomTextOf(): TextView = tvHandle
    /**
     * Text for the bottom button: the cancel-trip string in trip mode, otherwise the deal-with
     * string.
     */
    internal fun defaultBottomText(): String = getHandlerText()
    internal fun tripDialogOf(): CancelTripDialog = cancelTripDialog
    internal fun qrDialogOf(): ReleaseQrDialog = releaseQrDialog

    /**
     * forceLoad makes the status layout reload even if data is already present.
     */
    internal fun reload() {
        statusLayout().reLoadData(forceLoad = true)
    }
}
