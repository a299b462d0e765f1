/*
 * Shows one rental handle record: loadData asks RentalViewModel for a HandleDetailEntity and maps
 * each Resource state onto the MultipleStatusLayout (loading, failure, empty, network error,
 * content). On content it paints the header gradient, fills the status row and two info views, and
 * shows the button row only when the entity allows it. mId is the shared key: refreshContent
 * (after a scan) or refreshView sets it and then reloads the layout, loadData reads it, and the
 * handle button passes it with mGoodsId to HandleSubmitAty. A handle-success event finishes the
 * host activity.
 */
package com.zendenor.rental.ui.freagment

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.bean.QrcodeBean
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.ui.defaultAtyBackgroundColorRes
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.ui.fragment.ScanFragmentInf
import com.zendenor.base.utils.gradientColor
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.net.entity.Resource
import com.zendenor.rental.R
import com.zendenor.rental.display.getHandleSuccessEventBus
import com.zendenor.rental.eneity.HandleDetailEntity
import com.zendenor.rental.ui.HandleSubmitAty
import com.zendenor.rental.vm.RentalViewModel
import com.zendenor.rental.widget.ApplyInfoView
import com.zendenor.rental.widget.ThingInfoView
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setStatusBarColor
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.ui.setVisibleOrGone
import com.zendenor.utils.widget.CustomTitleBar
import kotlin.LazyThreadSafetyMode

/**
 * ARouter resolves this class by path, so this string must match the one built in newInstance.
 */
@Route(path = "/rental/HandleDetailFragment")
class HandleDetailFragment : LateInitFragment(), ScanFragmentInf {

    companion object {
        /**
         * Builds the route with both login flags false and casts the navigation result. A null at
         * any step of the safe-call chain reaches the non-null cast and throws.
         */
        fun newInstance(context: Context): HandleDetailFragment {
            val callback = ARouterUtil.navigationCallback()
            return ARouterUtil.aRouter()
                ?.build("/rental/HandleDetailFragment")
                ?.withBoolean("is_login", false)
                ?.withBoolean("login_back_to_current_page", false)
                ?.navigation(
                    context,
                    callback
                )
                    as HandleDetailFragment
        }
    }

    /**
     * entity keeps the last loaded record; mId is the record key sent to the view model and the
     * submit screen; mGoodsId is filled from each loaded entity and is null until the first
     * successful load.
     */
    private var entity: HandleDetailEntity? = null
    private var mId: String? = null
    private var mGoodsId: String? = null

    /**
     * Holds only the most recent failed result, so showError can redisplay it later.
     */
    private var resource: Resource<HandleDetailEntity>? = null

    /**
     * The status bar setup repeats in refreshContent, so a scan-triggered reload gets the same
     * transparent bar.
     */
    override fun MultipleStatusLayout.customStatusLayout() {
        setStatusBarColor(R.color.transparent, true, false)
        setErrorViewLayoutId(R.layout.layout_load_failure_with_title_bar_default)
        setBackgroundResource(defaultAtyBackgroundColorRes)
    }

    private val rentalVm: RentalViewModel by viewModels()

    override fun getLayoutId(): Int = R.layout.rental_fragment_handle_detail

    /**
     * These views are found on first use and cached, so the first access must come after the view
     * exists; NONE skips locking because they are touched only from UI callbacks.
     */
    private val clRoot: ClaRoundConstraintLayout by lazy(LazyThreadSafetyMode.NONE) {
        requireView().findViewById(R.id.clRoot)
    }
    private val titleBar: CustomTitleBar by lazy(LazyThreadSafetyMode.NONE) {
        requireView().findViewById(R.id.titleBar)
    }
    private val ivStatus: ImageView by lazy(LazyThreadSafetyMode.NONE) {
        requireView().findViewById(R.id.ivStatus)
    }
    private val tvStatus: TextView by lazy(LazyThreadSafetyMode.NONE) {
        requireView().findViewById(R.id.tvStatus)
    }
    private val tvHandle: TextView by lazy(LazyThreadSafetyMode.NONE) {
        requireView().findViewById(R.id.tvHandle)
    }
    private val viewThingInfo: ThingInfoView by lazy(LazyThreadSafetyMode.NONE) {
        requireView().findViewById(R.id.viewThingInfo)
    }
    private val viewApplyInfo: ApplyInfoView by lazy(LazyThreadSafetyMode.NONE) {
        requireView().findViewById(R.id.viewApplyInfo)
    }
    private val rlBtn: RelativeLayout by lazy(LazyThreadSafetyMode.NONE) {
        requireView().findViewById(R.id.rlBtn)
    }


    /**
     * Only refreshContent sets this to true, and nothing shown resets it. A later refreshView
     * while logged in therefore still takes the scan branch of loadData.
     */
    private var isCommingScanCode: Boolean? = false

    override fun MultipleStatusLayout.initContentView() {
        initTitleBar(titleBar) {
            setTitle(R.string.rental_rental_detail)
            setBackgroundColorRes(R.color.transparent)
            // The title bar back arrow goes through the same onBack as the fragment.
            setBackAction { _, _ ->
                onBack()
            }
        }
        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed. Any
        // emission finishes the whole activity, not just this fragment.
        getHandleSuccessEventBus().observe(viewLifecycleOwner) {
            requireActivity().finish()
        }
        // 处理按钮
        tvHandle.apply {
            // clickEnable decides whether a tap may go through, with the 600 ms trigger delay set
            // just above, so rapid taps do not open the submit screen twice.
            setTriggerDelay(600L)
            setOnClickListener {
                if (clickEnable()) {
                    // mGoodsId is whatever the last successful load stored and may still be null.
                    HandleSubmitAty.launch(requireContext(), mId, mGoodsId)
                }
            }
        }
    }

    override suspend fun loadData() {
        // Logged-in users who arrived through a scan load via getHandleDetail; everyone else,
        // including a null flag, goes through getHandleDetailById.
        if (IBaseHelper.isLogin()&&isCommingScanCode == true){
            // Both branches handle results the same way, except that this one also replaces mId
            // with the id the server returns.
            rentalVm.getHandleDetail(mId)
                .observe { result ->
                    val layout = rootView
                    // These are separate ifs, not else-if, so one result can trigger several of
                    // them. For example, a failed result flagged netError is stored, skips
                    // showFailure and shows the network error view.
                    if (result.loading) {
                        layout.showLoading()
                    }
                    if (result.failure) {
                        this.resource = result
                    }
                    if (result.failure && !result.netError) {
                        layout.showFailure(result)
                    }
                    // A success with null data shows the empty view. The success block below then
                    // does nothing because of the null-safe let.
                    if (result.success && result.data == null) {
                        layout.showEmpty(result)
                    }
                    if (result.netError) {
                        layout.showNetError(result)
                    }
                    if (result.success) {
                        result.data?.let { entity ->
                            layout.showContent()
                            this.entity = entity
                            mGoodsId = entity.goodsId
                            // GradientDrawable's default orientation is top to bottom, and its
                            // three colors sit at 0, 0.5 and 1. topColor therefore blends into
                            // gradientColor over the upper half, and the lower half is flat.
                            clRoot.setClaBackground {
                                setDrawable(GradientDrawable().apply {
                                    shape = GradientDrawable.RECTANGLE
                                    gradientType = GradientDrawable.LINEAR_GRADIENT
                                    colors = intArrayOf(
                                        entity.topColor,
                                        gradientColor(),
                                        gradientColor()
                                    )
                                })
                            }
                            ivStatus.setImageDrawable(entity.statusIcon)
                            tvStatus.text = entity.statusDesc
                            // After this, reloads and the submit button use the server id rather
                            // than the scanned one.
                            mId = entity.id
                            viewThingInfo.bind(
                                entity.coverPicture,
                                entity.reserveGoodsName,
                                entity.goodsTypeDesc,
                                entity.reserveCount,
                                entity.goodsCost,
                                entity.reserveAt,
                                entity.receiveAt,
                                entity.receiveAddress,
                                entity.returnAt,
                                entity.returnAddress,
                            )
                            viewApplyInfo.bind(
                                entity.reserveByName,
                                entity.contactPhone,
                                entity.reserveByCompanyName,
                                entity.reserveByCompanyPhone,
                            )
                            // With showBtn false the row is GONE and takes no space, so the handle
                            // button cannot be reached.
                            rlBtn.setVisibleOrGone(entity.showBtn)
                        }
                    }
                }

        }else {
            // This path leaves mId as the caller set it.
            rentalVm.getHandleDetailById(mId)
                .observe { result ->
                    val layout = rootView
                    if (result.loading) {
                        layout.showLoading()
                    }
                    if (result.failure) {
                        this.resource = result
                    }
                    if (result.failure && !result.netError) {
                        layout.showFailure(result)
                    }
                    if (result.success && result.data == null) {
                        layout.showEmpty(result)
                    }
                    if (result.netError) {
                        layout.showNetError(result)
                    }
                    if (result.success) {
                        result.data?.let { entity ->
                            layout.showContent()
                            this.entity = entity
                            mGoodsId = entity.goodsId
                            clRoot.setClaBackground {
                                setDrawable(GradientDrawable().apply {
                                    shape = GradientDrawable.RECTANGLE
                                    gradientType = GradientDrawable.LINEAR_GRADIENT
                                    colors = intArrayOf(
                                        entity.topColor,
                                        gradientColor(),
                                        gradientColor()
                                    )
                                })
                            }
                            ivStatus.setImageDrawable(entity.statusIcon)
                            tvStatus.text = entity.statusDesc
                            viewThingInfo.bind(
                                entity.coverPicture,
                                entity.reserveGoodsName,
                                entity.goodsTypeDesc,
                                entity.reserveCount,
                                entity.goodsCost,
                                entity.reserveAt,
                                entity.receiveAt,
                                entity.receiveAddress,
                                entity.returnAt,
                                entity.returnAddress,
                            )
                            viewApplyInfo.bind(
                                entity.reserveByName,
                                entity.contactPhone,
                                entity.reserveByCompanyName,
                                entity.reserveByCompanyPhone,
                            )
                            rlBtn.setVisibleOrGone(entity.showBtn)
                        }
                    }
                }

        }
    }

    /**
     * The qualified super call selects ScanFragmentInf's onBack implementation.
     */
    override fun onBack(): Boolean {
        return super<ScanFragmentInf>.onBack()
    }

    /**
     * Called with a scanned QR code. It stores the code's id, marks the scan so loadData can
     * choose the scan endpoint, and forces a reload that shows loading.
     */
    override fun refreshContent(bean: QrcodeBean) {
        mId = bean.id
        isCommingScanCode = true
        setStatusBarColor(R.color.transparent, true, false)
        rootView.reload(true, true)
    }

    /**
     * Only the id changes here. isCommingScanCode keeps its current value, so the endpoint choice
     * follows any earlier scan.
     */
    fun refreshView(id: String?) {
        mId = id

        rootView.reload(true, true)
    }

    /**
     * Does nothing until a failed result has been stored by loadData.
     */
    fun showError() {
        this.resource?.let { rootView.showFailure(it) }
    }


    override fun reLoadData(
        forceLoad: Boolean,
        forceShowLoading: Boolean,
        delayToLoadData: Long
    ) {

    }
}
