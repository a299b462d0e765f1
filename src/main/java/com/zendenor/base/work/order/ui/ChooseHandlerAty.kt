/*
 * Lets the user pick handlers for a work-order node and action. Intent extras fix the node, the
 * action, the selection mode and the display options. Handlers chosen earlier arrive as JSON and
 * become check flags once a list loads. setup wires the views, observes loadHandlers2 or
 * loadHandlers depending on isPatrol, and then requests the load. The public helpers read the
 * selection straight from the adapter rows, so they always reflect the current check state.
 */
package com.zendenor.base.work.order.ui

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.GsonUtils
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.adapter.ChooseHandlerAdapter
import com.zendenor.base.work.order.entity.ChooseHandlerBean
import com.zendenor.base.work.order.vm.OrderVm
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 选择处理人: 指派、改派、协办等, 选中的处理人以 json 放在 choose_handlers_key 中返回
 */
@Route(path = "/base_work_order/ChooseHandlerAty")
class ChooseHandlerAty : BaseActivity() {

    private val titleBar by lazy(LazyThreadSafetyMode.NONE, ActivityViewLazyInitA<CustomTitleBar>(this, R.id.titleBar))
    private val rvData by lazy(LazyThreadSafetyMode.NONE, ActivityViewLazyInitA<RecyclerView>(this, R.id.rvData))
    private val tvConfirm by lazy(LazyThreadSafetyMode.NONE, ActivityViewLazyInitB<TextView>(this, R.id.tvConfirm))
    private val tvEmpty by lazy(LazyThreadSafetyMode.NONE, ActivityViewLazyInitB<TextView>(this, R.id.tvEmpty))

    /**
     * The view model comes from the store and factory supplied by the two provider objects bound
     * to this activity.
     */
    private val orderVm: OrderVm by ViewModelLazy(
        OrderVm::class,
        ChooseHandlerAtyViewModelStoreProvider(this),
        ChooseHandlerAtyViewModelFactoryProvider(this)
    )

    /**
     * Missing node and action extras become empty strings rather than null.
     */
    private val nodeId by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("node_id_key") ?: "" }
    private val actionKey by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("action_key") ?: "" }
    /**
     * Without the extra, single selection and showing the to-do count are both on.
     */
    private val singleSelect by lazy(LazyThreadSafetyMode.NONE) { intent.getBooleanExtra("single_select_key", true) }
    private val showTodoNum by lazy(LazyThreadSafetyMode.NONE) { intent.getBooleanExtra("show_todo_num_key", true) }
    private val isApproval by lazy(LazyThreadSafetyMode.NONE) { intent.getBooleanExtra("is_approval_key", false) }
    private val isPatrol by lazy(LazyThreadSafetyMode.NONE) { intent.getBooleanExtra("is_patrol_key", false) }

    /** 之前已选中的处理人 */
    private val checkedHandlers: List<ChooseHandlerBean> by lazy(LazyThreadSafetyMode.NONE) {
        intent.getStringExtra("choose_handlers_key")?.let {
            try {
                GsonUtils.fromJson<List<ChooseHandlerBean>>(it, ChooseHandlerBeanListType().type)
            } catch (e: Exception) {
                null
            }
        } ?: emptyList()
    }

    /**
     * Built on first use from the selection and display flags, so those extras are read only once.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        ChooseHandlerAdapter(this, singleSelect, showTodoNum, isApproval, ChooseHandlerAtyRunAction(this))
    }

    override fun bindLayout(): Int = R.layout.base_work_order_activity_choose_handler

    override fun setup() {
        initTitleBar(titleBar) {
            title(intent.getStringExtra("action_name_key") ?: getString(R.string.base_work_order_choose_handler))
            val backAction = ChooseHandlerAtyBackPressedAction(this@ChooseHandlerAty)
            setLeftClick { backAction(this@ChooseHandlerAty, titleBar) }
        }
        rvData.layoutManager = LinearLayoutManager(this)
        rvData.adapter = adapter
        tvConfirm.setTriggerDelay(600L)
        tvConfirm.setOnClickListener(ChooseHandlerAtyConfirmClickListener(tvConfirm, this))
        // Starts with the plain confirm label and unselected state before any data arrives.
        updateHandlers(emptyList())

        val handlers = if (isPatrol) orderVm.loadHandlers2 else orderVm.loadHandlers
        handlers.observe(this) { resource ->
            if (resource.success) {
                val list = resource.data ?: emptyList()
                // Prior selection is matched by userId only. Prior ids [3, 7] against loaded users
                // 3 and 5 check user 3, leave 5 unchecked, and drop 7.
                val checkedIds = checkedHandlers.map { it.userId }
                list.forEach { it.check = checkedIds.contains(it.userId) }
                // Check flags are set before refreshData so rows bind already checked.
                adapter.refreshData(list)
                tvEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                // Recounts after the prior selection is applied, so the button can show e.g. "(1)"
                // right after loading.
                updateHandlers(currentHandlers())
            } else if (resource.failure) {
                // On failure the current rows are kept, and the empty hint shows only if nothing
                // was loaded earlier.
                tvEmpty.visibility = if (adapter.dataSize == 0) View.VISIBLE else View.GONE
            }
        }
        orderVm.loadHandlers(nodeId, actionKey, isApproval)
    }

    /**
     * 当前选中的处理人
     */
    fun currentHandlers(): List<ChooseHandlerBean> = adapter.dataList.filter { it.check }

    /**
     * 按选中的人数刷新确认按钮
     */
    fun updateHandlers(handlers: List<ChooseHandlerBean>) {
        // Two checked handlers give the confirm text followed by "(2)", and isSelected turns true.
        // Zero gives the bare text and false.
        tvConfirm.text = if (handlers.isEmpty()) {
            getString(R.string.base_work_order_confirm)
        } else {
            "${getString(R.string.base_work_order_confirm)}(${handlers.size})"
        }
        tvConfirm.isSelected = handlers.isNotEmpty()
    }

    /**
     * True when at least one row is checked. It is recomputed from the adapter each call, not
     * cached.
     */
    fun isSelectionValid(): Boolean = currentHandlers().isNotEmpty()

    fun selectedHandlers(): List<ChooseHandlerBean> = currentHandlers()

    /**
     * Message for confirming with nobody chosen.
     */
    fun errorMessage(): String = getString(R.string.base_work_order_please_choose_handler)
}
