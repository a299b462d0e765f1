/*
 * Shows a screen with a strip of ticket types and a paged list of order records below it. A full
 * refresh first loads the ticket types into recServiceTab and wires each one to open the order
 * form. It then reloads page one of the records through smartRefreshLayout.loadList, while
 * load-more fetches only further record pages. A successful form submission comes back through
 * onActivityResult and triggers autoRefresh. Events on the bus patch one record's status in place,
 * and the empty state resizes the list and pins the header.
 */
package com.zendenor.work.order.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ScreenUtils
import com.zendenor.base.entity.covert
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.init
import com.zendenor.base.utils.loadList
import com.zendenor.base.utils.showEmptyData
import com.zendenor.base.utils.showError
import com.zendenor.base.utils.showNetError
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.base.widget.SpaceItemDecoration
import com.zendenor.base.work.order.entity.OrderStatusBean
import com.zendenor.base.work.order.vm.OrderVm
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.work.order.R
import com.google.android.material.appbar.AppBarLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.work_order_activity_property_service_aty.*
import kotlinx.coroutines.launch

/**
 * 物业服务
 */
@Route(path = "/work_order/PropertyServiceAty", extras = 1000)
class PropertyServiceAty : MultipleStatusBaseAty() {

    override fun getLayoutRes() = R.layout.work_order_activity_property_service_aty

    override fun otherViewBgColor() = R.color.c11

    /**
     * The initial loading state is shown only if the root view is not already loading; after that
     * a full refresh runs, loading the ticket types and the first page of records.
     */
    override suspend fun loadData() {
        if (!rootView.isLoading()) {
            rootView.showInitLoading()
        }
        load(true)
    }

    private val orderVm by lazy { ViewModelProvider(this)[OrderVm::class.java] }

    private val commonVm by lazy { ViewModelProvider(this)[CommonViewModel::class.java] }

    private val emptyView: RelativeLayout by lazy { rootView.findViewById(R.id.ll_no_data) }

    /**
     * This is null when the activity has no intent, and initView treats null like false, which
     * keeps the header visible.
     */
    private val isCommingGoneMenu by lazy(LazyThreadSafetyMode.NONE) {
        intent?.getBooleanExtra("is_comming_gone_menu", false)
    }

    override fun initView() {

        if (isCommingGoneMenu == true) {
            consLayout.visibility = View.GONE
        } else {
            consLayout.visibility = View.VISIBLE
        }

        initTitleBar(titleBar) { title(currentTitle()) }
        // The screen starts in the non-empty layout so that showEmpty, which starts as false,
        // matches the views until the first page reports its count.
        setShowEmpty(false)
        recServiceTab.addItemDecoration(SpaceItemDecoration(0, 4, 8.dp2px()))

        smartRefreshLayout.init(this, { load(true) })


        // Each event carries a list position and a new status, and only the record at that
        // position is updated, with no reload.
        LiveEventBus.get<OrderStatusBean>("refresh_pos_in_list_key")
            .observe(this) { posBean ->
                updateRecordStatus(this, posBean)
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A refresh happens only on a RESULT_OK reply to the form request started by a ticket
        // type's jump. Any other result or request code is ignored.
        if (Activity.RESULT_OK != resultCode) {
            return
        }

        if (requestCode != SUBMIT_FORM_SUCCESS_KEY) {
            return
        }
        rootView.autoRefresh()
    }

    override fun currentTitle() = "物业服务"

    private var showEmpty = false

    /**
     * When isRefresh is true, the ticket types are reloaded and then page one of the records. When
     * it is false, only the next record page is fetched, as the adapter's load-more listener does.
     */
    private fun load(isRefresh: Boolean) {
        lifecycleScope.launch {
            if (isRefresh) {
                val resource = commonVm.loadTicketTypesAwait()
                val layout = rootView
                // These checks are independent of each other. A resource that is both failure and
                // netError shows only the network error, and a success with null data shows the
                // empty state.
                if (resource.loading) {
                    layout.showLoading()
                }
                if (resource.failure && !resource.netError) {
                    layout.showError(resource)
                }
                if (resource.success && resource.data == null) {
                    layout.showEmptyData(resource)
                }
                if (resource.netError) {
                    layout.showNetError(resource)
                }
                if (resource.success) {
                    resource.data?.let {
                        layout.showContent()
                        // Each converted entity gets a jump action that opens the order form with
                        // its key, id, name and typeId. The form is started for a result with
                        // SUBMIT_FORM_SUCCESS_KEY so that onActivityResult can refresh the screen.
                        val list = it.covert().onEach { entity ->
                            entity.jump = {
                                getActivity().apply {
                                    ARouterUtil.getRouter()
                                        ?.build("/work_order/CreateOrderAty")
                                        ?.apply {
                                            withInt("form_template_id_key", entity.key)
                                            withInt("ticket_type_id_key", entity.id)
                                            withString("title_key", entity.name)
                                            withString(
                                                "cy_ticket_type_id_key",
                                                entity.typeId
                                            )
                                        }?.navigation(this, SUBMIT_FORM_SUCCESS_KEY)
                                }
                            }
                        }
                        recServiceTab.setNewData(list)
                    }
                }
            }
            // This runs after the ticket-type step in the same coroutine, so on a refresh the
            // records load only after the types request returns. The layout changes only when the
            // zero-or-less state flips; for example, a refresh that returns 0 records switches
            // showEmpty from false to true once.
            smartRefreshLayout.loadList(recService, isRefresh, mServiceRecorderAdapter,
                loadSuccess = {
                    val shouEmpty = it <= 0
                    if (showEmpty != shouEmpty) {
                        setShowEmpty(shouEmpty)
                    }
                }) { pageNum, pageSize ->
                orderVm.loadOrderRecordsAwait("launch", pageNum, pageSize)
            }
        }
    }

    /**
     * Creating the adapter also attaches it and a LinearLayoutManager to recService, so the first
     * access, from load or updateRecordStatus, sets up the list.
     */
    private val mServiceRecorderAdapter by lazy {
        ServiceRecorderAdapter(this).apply {
            setOnLoadMoreListener { load(false) }
            recService.adapter = this
            recService.layoutManager = LinearLayoutManager(this@PropertyServiceAty)
        }
    }

    // With no records the list area fills the screen below the header and the empty view is shown
    private fun setShowEmpty(shouEmpty: Boolean) {
        frameLayout.updateContentHeight(shouEmpty, this)
        consLayout.applyScrollFlags(!shouEmpty)
        emptyView.visibility = if (shouEmpty) View.VISIBLE else View.GONE
        this.showEmpty = shouEmpty
    }

    /**
     * In the empty state the height is the screen height minus the measured app bar and title bar,
     * for example 2000 - (600 + 150) = 1250 px.
     */
    private fun View.updateContentHeight(state: Boolean, aty: PropertyServiceAty) {
        val layoutParams = this.layoutParams
        layoutParams.height = if (state) {
            val screenHeight = ScreenUtils.getScreenHeight()
            screenHeight - (aty.appbarLayout.measuredHeight + aty.titleBar.measuredHeight)
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    private fun View.applyScrollFlags(state: Boolean) {
        val consLayout = this
        val lp = consLayout.layoutParams as? AppBarLayout.LayoutParams
        // SCROLL lets the header collapse while records scroll, and NO_SCROLL pins it during the
        // empty state. The params are reassigned so that the new flags are applied.
        lp?.scrollFlags = if (state) {
            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
        } else {
            AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
        }
        consLayout.layoutParams = lp
    }

    companion object {

        private const val SUBMIT_FORM_SUCCESS_KEY = 10

        private fun updateRecordStatus(aty: PropertyServiceAty, bean: OrderStatusBean) {
            // getOrNull ignores a position outside the current list, such as a stale position
            // after a refresh has shortened it. In that case nothing is changed or notified.
            val order = aty.mServiceRecorderAdapter.dataList.getOrNull(bean.pos)
            order?.apply {
                this.status = bean.status
                this.statusName = bean.statusName
                aty.mServiceRecorderAdapter.notifyItemChanged(
                    bean.pos,
                    ""
                )
            }
        }
    }
}
