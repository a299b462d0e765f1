/*
 * Shows one rental article's details, lets the user pick a rental point and submits an appointment
 * through a confirmation dialog. loadData collects the view model's state stream for the id passed
 * in the launch extras. It switches the root view between loading, failure, empty, network-error
 * and content states, and it stores the article and, when exactly one point is offered, that
 * point. The stored point is shared state: the point-selection screen can replace it through
 * onActivityResult, and the address getters and the subscribe click read it. After a submission
 * the result screen always opens, and a refresh event is posted first only on success.
 */
package com.zendenor.rental.ui

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.core.view.isVisible
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.rental.R
import com.zendenor.rental.dialog.ConfirmRentalDialog
import com.zendenor.rental.eneity.ArticleInfoDetailsEntity
import com.zendenor.rental.eneity.RentalPointEntity
import com.zendenor.rental.vm.RentalViewModel
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.getStringRes
import com.zendenor.utils.app.showToast
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.safeSetVisible
import com.zendenor.utils.ui.setTriggerDelay
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.rental_aty_article_details.*

/**
 * 租借物品详情
 */
@Route(path = "/rental/ArticleDetailsAty")
class ArticleDetailsAty : MultipleStatusBaseAty() {

    // Set only from a successful load; while null, a subscribe click that passes its checks opens
    // no dialog.
    private var detailsInfo: ArticleInfoDetailsEntity? = null
    // Null until loading yields a single point or the picker returns one; address and addressId
    // then fall back to empty strings, which blocks subscribing.
    private var rentalPointEntity: RentalPointEntity? = null //当前选择的租借点

    private val confirmDialog by lazy { ConfirmRentalDialog(this) }
    // Falls back to an empty string when the extra is absent; that value is still sent to the load
    // call and to the point picker.
    private val mId by lazy { intent.getStringExtra(KEY_ARTICLE_ID) ?: "" }
    private val rentalVm by viewModels<RentalViewModel>()


    override fun getLayoutRes(): Int {
        return R.layout.rental_aty_article_details
    }

    override suspend fun loadData() {
        // Each state is tested against every branch independently, so a state flagged both failure
        // and netError shows only the network-error view, and a success with null data shows the
        // empty view.
        rentalVm.loadArticleDetails(mId).collect {
            val layout = rootView
            if (it.loading) {
                layout.showLoading()
            }
            if (it.failure && !it.netError) {
                layout.showFailure(it)
            }
            if (it.success && it.data == null) {
                layout.showEmpty(it)
            }
            if (it.netError) {
                layout.showNetError(it)
            }
            if (it.success) {
                // Inside this receiver block, rentalPointEntity refers to the loaded data's list
                // of points, not the activity field; the field changes only through bindPointView.
                it.data?.run {
                    layout.showContent()
                    articleInfoDetailsEntity?.run {
                        detailsInfo = this
                        articleInfoView.bind(this)
                        subscribeNumView.bind(this)
                        tvDepositPrice.text = depositText
                    }
                    if (rentalPointEntity.isNullOrEmpty()) {
                        "物品库存不足，请选择其他物品".showToast()
                    }
                    //填充租借点信息
                    rentalPointInfoView.safeSetVisible(rentalPointEntity?.size == 1)
                    // With exactly one point it is chosen automatically; with zero or several the
                    // info view stays hidden, e.g. a size of 3 leaves the address blank until the
                    // picker returns a choice.
                    if (rentalPointEntity?.size == 1) {
                        bindPointView(rentalPointEntity[0])
                    }
                    // Must run after the visibility change above, because the label depends on
                    // whether the info view is shown.
                    updateChangePointText()

                }
            }
        }
    }

    private fun bindPointView(rentalPointEntity: RentalPointEntity) {
        this.rentalPointEntity = rentalPointEntity
        rentalPointInfoView.bind(rentalPointEntity)
    }

    private fun updateChangePointText() {
        tvChangePoint.text = if (rentalPointInfoView.isVisible) {
            "切换租借点"
        } else {
            "请选择租借点"
        }
    }


    override fun initView() {
        initTitleBar(titleBar) { setTitle(currentTitle()) }
        val subscribeView = tvSubscribe
        subscribeView.setTriggerDelay(600L)
        subscribeView.setOnClickListener {
            if (subscribeView.clickEnable()) {
                when {
                    // A missing point is rejected first, so the count check only runs once a point
                    // is selected.
                    address.isBlank() -> {
                        "请选择租借点".showToast()
                        return@setOnClickListener
                    }

                    // Rejects counts above the maximum, e.g. 5 requested against a maximum of 3; a
                    // count equal to the maximum passes.
                    subscribeNumView.appoinmentNum > subscribeNumView.maxAppoinment -> {
                        "预约数量不能大于最大预约数量".showToast()
                        return@setOnClickListener
                    }
                }
                detailsInfo?.let { info ->
                    confirmDialog.showDialog(
                        info,
                        addressId,
                        info.id ?: "",
                        address,
                        subscribeNumView.appoinmentNum
                    ) { isSuc, msg ->
                        if (isSuc) {
                            // Asks listeners on this key to reload rental records; the payload is
                            // an empty string.
                            LiveEventBus.get<String>("RENTAL_RECORD_REFRESH").post("")
                        }
                        AppointmentResultAty.launch(this@ArticleDetailsAty, isSuc, msg)

                    }
                }

            }
        }
        val changePointView = tvChangePoint
        changePointView.setTriggerDelay(600L)
        changePointView.setOnClickListener {
            if (changePointView.clickEnable()) {
                SelectRentalPointAty.launch(this, mId, REQUEST_CODE_SELECT_POINT)
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from the point picker with data replaces the current point;
        // cancelling keeps the previous one.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SELECT_POINT && data != null) {
            val entity = data.getSerializableExtra(KEY_SELECT_POINT_INFO)
            if (entity != null) {
                //选择新租借点
                rentalPointInfoView.safeSetVisible(true)
                // The extra is cast to RentalPointEntity, so the picker must put one under
                // KEY_SELECT_POINT_INFO.
                bindPointView(entity as RentalPointEntity)
                updateChangePointText()
            }
        }
    }

    /**
     * 获取地址
     */
    val address: String
        get() {
            return rentalPointEntity?.detailedAddress ?: ""
        }
    val addressId: String
        get() {
            return rentalPointEntity?.positionId ?: ""
        }

    override fun currentTitle(): String = getStringRes(R.string.rental_article_details)

    override fun otherViewBgColor(): Int = R.color.c11

    companion object {

        /**
         * Shared with the point picker, which returns its selection under this request code and
         * key.
         */
        const val REQUEST_CODE_SELECT_POINT = 100
        const val KEY_SELECT_POINT_INFO = "select_point_info"

        private const val KEY_ARTICLE_ID = "article_id"
        fun launch(context: Context, id: String): Any? {
            val callback = ARouterUtil.navigationCallback()
            // Returns null without navigating when no router is available; otherwise returns
            // whatever the navigation call yields.
            val router = ARouterUtil.getRouter() ?: return null
            val postcard = router.build("/rental/ArticleDetailsAty")
            postcard.withBoolean("is_login", false)
            postcard.withBoolean("login_back_to_current_page", false)
            postcard.withString(KEY_ARTICLE_ID, id)
            return postcard.navigation(context, callback)

        }
    }

}
