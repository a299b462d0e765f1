/*
 * Activity that loads a work order by serial number and shows its title, state, person and track
 * list, along with the operations available on it. Details and operation status arrive through
 * OrderVm LiveData and are passed to OrderDetailsHandler and WorkFlowOperationHandler, which
 * receive this activity. The public handleOrderDetails and handleOperation methods render the
 * views. Accept, undo and cancel call the view model directly, while other operations open a
 * handler page for a result. A successful operation, a new intent or an OK result reloads both
 * requests. The corner views come from the top-level factory functions below and are registered in
 * cornerViews by index.
 */
package com.zendenor.work.order.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.work.order.entity.Operation
import com.zendenor.base.work.order.entity.OrderDetailsBean
import com.zendenor.base.work.order.entity.OrderStatusBean
import com.zendenor.base.work.order.entity.OrderTrackBean
import com.zendenor.base.work.order.entity.WorkFlowOperationBean
import com.zendenor.base.work.order.vm.OrderVm
import com.zendenor.net.entity.Resource
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.AlphaTextView
import com.zendenor.utils.widget.CustomTitleBar
import com.zendenor.work.order.R
import kotlinx.coroutines.launch

/**
 * 工单详情: 工单信息、流转记录, 底部为当前可执行的操作, 右上角为撤销等操作
 */
@Route(path = "/work_order/workOrderDetailsAty")
class WorkOrderDetailsAty : BaseActivity() {

    companion object {
        private const val HANDLE_REQUEST_CODE = 100

        /**
         * Opens this page through the router with the serial number, the list position used for
         * status sync, and the property-service flag.
         */
        fun start(context: Context, ticketSn: String?, position: Int, isPropertyService: Boolean) {
            ARouterUtil.router()?.build("/work_order/workOrderDetailsAty")
                ?.withBoolean("is_login", false)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withString("task_sn_key", ticketSn)
                ?.withInt("pos_at_list_key", position)
                ?.withBoolean("is_property_service_key", isPropertyService)
                ?.navigation(context, ARouterUtil.navigationCallback())
        }
    }

    val orderVm: OrderVm by viewModels()

    /**
     * Read from the intent on every access, so it follows setIntent in onNewIntent. It is an empty
     * string when the extra is missing.
     */
    val ticketSn: String get() = intent.getStringExtra("task_sn_key") ?: ""

    /**
     * -1 when the page was opened without a list position, which turns off the list status update.
     */
    private val posAtList get() = intent.getIntExtra("pos_at_list_key", -1)

    /**
     * The last details loaded, readable from outside.
     */
    var orderDetailsBean: OrderDetailsBean? = null
        private set

    /**
     * The latest operation status. doOperation takes taskId and nodeId from it.
     */
    private var operationBean: WorkFlowOperationBean? = null

    private val titleBar by lazy(LazyThreadSafetyMode.NONE) { findViewById<CustomTitleBar>(R.id.titleBar) }
    private val tvTitle by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvTitle) }
    private val tvState by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvState) }
    private val tvName by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvName) }
    private val llTracks by lazy(LazyThreadSafetyMode.NONE) { findViewById<LinearLayout>(R.id.llTracks) }
    private val llOperation by lazy(LazyThreadSafetyMode.NONE) { findViewById<LinearLayout>(R.id.llOperation) }

    /**
     * Three corner slots filled by createCornerView. A slot stays null until its view is created,
     * and handleOperation skips null slots.
     */
    internal val cornerViews = arrayOfNulls<AlphaTextView>(3)

    /** 推送等打开时带 work_order_use_v2, 按工单流转查询记录 */
    fun shouldLoadTracks(): Boolean? = intent?.getBooleanExtra("work_order_use_v2", false)

    override fun bindLayout(): Int = R.layout.work_order_activity_work_order_details

    override fun setup() {
        initTitleBar(titleBar) {
            title("工单详情")
            // The right side of the title bar is built by TitleBarLayoutFactory.
            rightView(TitleBarLayoutFactory(this@WorkOrderDetailsAty))
        }
        load()
    }

    private fun load() {
        // On success, the data goes to OrderDetailsHandler. Failure and network errors show a
        // toast, with a fixed text when there is no message. Other states are ignored.
        orderVm.getOrderDetails(ticketSn).observe(this) {
            if (it.success) it.data?.let(OrderDetailsHandler(this))
            else if (it.failure || it.netError) ToastUtils2.showToast(it.message ?: "加载失败")
        }
        // Observed before getOrderOperationStatus is called, so the result of the request is
        // received.
        orderVm.operationStatusLiveData.observe(this) {
            if (it.success) it.data?.let(WorkFlowOperationHandler(this))
        }
        orderVm.getOrderOperationStatus(ticketSn)
    }

    fun handleOrderDetails(bean: OrderDetailsBean) {
        orderDetailsBean = bean
        // Falls back to the serial number when there is no title.
        tvTitle.text = bean.ticketRecordTitle ?: bean.ticketSn
        tvState.text = bean.statusName
        tvName.text = bean.ticketPerson
        // 列表中的状态随详情更新
        if (posAtList >= 0 && bean.status != null) {
            LiveEventBus.get<OrderStatusBean>("refresh_pos_in_list_key")
                .post(OrderStatusBean(posAtList, bean.status, bean.statusName))
        }
        // Tracks are fetched by loadTracks in a coroutine, and the result, which may be null,
        // replaces the shown list.
        lifecycleScope.launch { showTracks(loadTracks(this@WorkOrderDetailsAty)) }
    }

    private fun showTracks(tracks: List<OrderTrackBean>?) {
        // Old rows are cleared first, so null tracks leave the list empty.
        llTracks.removeAllViews()
        tracks?.forEach { track ->
            llTracks.addView(TextView(this).apply {
                // Null parts are skipped and the rest joined by two spaces.
                text = listOfNotNull(track.title, track.subTitle, DateUtils.formatTime(track.createdAt)).joinToString("  ")
                setPadding(0, dp2px(6), 0, dp2px(6))
            })
        }
    }

    fun handleOperation(bean: WorkFlowOperationBean) {
        operationBean = bean
        llOperation.removeAllViews()
        // Each operation gets an equal-width button, with width 0 and weight 1 in the row.
        bean.operations.orEmpty().forEach { operation ->
            llOperation.addView(TextView(this).apply {
                text = operation.actionName
                gravity = Gravity.CENTER
                setPadding(dp2px(16), dp2px(10), dp2px(16), dp2px(10))
                setOnClickListener { doOperation(operation) }
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        // Slot i shows cornerOperation[i], and slots past the end of the list are hidden. For
        // example, two corner operations hide the third view.
        cornerViews.forEachIndexed { index, view ->
            val operation = bean.cornerOperation?.getOrNull(index)
            view?.visibility = if (operation == null) View.GONE else View.VISIBLE
            view?.text = operation?.actionName
            // The listener uses the operation captured for this slot at bind time.
            view?.setOnClickListener { operation?.let { doOperation(it) } }
        }
    }

    /**
     * 接单、撤销直接提交; 其他操作填写对应的表单
     */
    private fun doOperation(operation: Operation) {
        // An empty task id is sent when the operation status has not loaded yet.
        val taskId = operationBean?.taskId ?: ""
        // Keys are matched exactly. Other keys open the handler page with the form template, node
        // and task, and its result comes back with HANDLE_REQUEST_CODE.
        when (operation.actionKey) {
            "accept" -> orderVm.acceptTask(ticketSn, taskId).observe(this) { onOperated(it) }
            "undo", "cancel" -> orderVm.undo(ticketSn, taskId).observe(this) { onOperated(it) }
            else -> ARouterUtil.router()?.build("/base_work_order/WorkOrderHandlerAty")
                ?.withBoolean("is_login", false)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withString("template_code_key", operation.templateCode)
                ?.withString("action_key", operation.actionKey)
                ?.withString("action_name_key", operation.actionName)
                ?.withString("node_id_key", operationBean?.nodeId)
                ?.withString("task_id_key", taskId)
                ?.withString("task_sn_key", ticketSn)
                ?.navigation(this, HANDLE_REQUEST_CODE)
        }
    }

    private fun onOperated(resource: Resource<FlagBean>) {
        // Only success and failure states go on; other states return without a toast.
        if (!resource.success && !resource.failure) return
        // Success needs flag true in data. Anything else shows the server message, or a fixed text
        // when there is none.
        if (resource.data?.flag == true) {
            ToastUtils2.showToast("操作成功")
            load()
        } else {
            ToastUtils2.showToast(resource.message ?: "操作失败")
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The intent is replaced before reloading, so ticketSn and posAtList read the new extras.
        setIntent(intent)
        load()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A handler page that returns OK triggers a reload of the details and operations.
        if (requestCode == HANDLE_REQUEST_CODE && resultCode == Activity.RESULT_OK) load()
    }
}

/** 右上角的第一个操作 */
internal fun createFirstTitleView(aty: WorkOrderDetailsAty): View = createCornerView(aty, 0)

/** 右上角的第二个操作 */
internal fun createSecondTitleView(aty: WorkOrderDetailsAty): View = createCornerView(aty, 1)

/** 右上角的第三个操作 */
internal fun createThirdTitleView(aty: WorkOrderDetailsAty): View = createCornerView(aty, 2)

/**
 * Creates a hidden corner view and stores it at index in cornerViews. The index must be 0 to 2,
 * otherwise the array write throws.
 */
private fun createCornerView(aty: WorkOrderDetailsAty, index: Int): View =
    AlphaTextView(aty.getActivityContext()).apply {
        visibility = View.GONE
        setPadding(dp2px(8), 0, dp2px(8), 0)
        aty.cornerViews[index] = this
    }
