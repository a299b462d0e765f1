/*
 * Hosts a form fragment obtained by route with the template code from the intent. It submits the
 * filled form, then uses the returned form data id to call the view model method matching
 * actionKey. Form items whose fieldElementCode equals HANDLER_FIELD_CODE open a handler chooser.
 * choosePos remembers which item was clicked, so onActivityResult can write the returned value
 * back into that field and refresh it. As a FormBelong it supplies extra item delegates and sets
 * up the form adapter's click hook. After a successful submit it opens the detail page, sets
 * RESULT_OK and finishes.
 */
package com.zendenor.base.work.order.ui

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.GsonUtils
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.entity.FormField
import com.zendenor.base.form.FormAdapterBean
import com.zendenor.base.form.FormBelong
import com.zendenor.base.form.FormOperation
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.adapter.delegate.MultiOptionDelegate
import com.zendenor.base.work.order.adapter.delegate.RatingBarDelegate
import com.zendenor.base.work.order.adapter.delegate.SingleOptionDelegate
import com.zendenor.base.work.order.entity.ChooseHandlerBean
import com.zendenor.base.work.order.utils.OrderUtils
import com.zendenor.base.work.order.vm.OrderVm
import com.zendenor.net.entity.Resource
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar
import kotlinx.coroutines.launch

/**
 * 工单处理: 填写操作对应的表单(完成处理、挂起、评价、审核、回访、协办、指派、改派)后提交
 */
@Route(path = "/base_work_order/WorkOrderHandlerAty")
class WorkOrderHandlerAty : BaseActivity(), FormBelong {

    companion object {
        /**
         * Passed to the chooser navigation and checked in onActivityResult; results with any other
         * request code are ignored.
         */
        private const val CHOOSE_HANDLER_REQUEST_CODE = 101

        /** 选择处理人的表单项 */
        private const val HANDLER_FIELD_CODE = 1000
    }

    private val titleBar by lazy(LazyThreadSafetyMode.NONE, ActivityViewLazyInitA<CustomTitleBar>(this, R.id.titleBar))
    private val tvSubmit by lazy(LazyThreadSafetyMode.NONE, ActivityViewLazyInitB<TextView>(this, R.id.tvSubmit))

    private val orderVm: OrderVm by ViewModelLazy(OrderVm::class, ViewModelStoreProvider(this), DefaultViewModelFactoryProvider(this))

    /**
     * Each extra is read once, on first access. A missing string becomes empty, so an empty
     * actionKey matches no branch in submit: the form is stored but no action request follows.
     */
    private val templateCode by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("template_code_key") ?: "" }
    private val actionKey by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("action_key") ?: "" }
    private val actionName by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("action_name_key") ?: "" }
    private val nodeId by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("node_id_key") ?: "" }
    private val taskId by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("task_id_key") ?: "" }
    private val ticketSn by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("task_sn_key") ?: "" }
    private val singleSelect by lazy(LazyThreadSafetyMode.NONE) { intent.getBooleanExtra("single_select_key", true) }
    private val showTodoNum by lazy(LazyThreadSafetyMode.NONE) { intent.getBooleanExtra("show_todo_num_key", true) }
    private val detailRoutePath by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("detail_route_path_key") }
    /**
     * Defaults to false. When true, the evaluate, assign and re-assign branches of submit switch
     * to the patrol endpoints.
     */
    private val isPatrol by lazy(LazyThreadSafetyMode.NONE) { intent.getBooleanExtra("is_patrol_key", false) }

    /**
     * Built once by route. It is null if the router is unavailable or the navigation result is not
     * a Fragment. In that case setup adds nothing, formOperation is null, and submit returns
     * before sending anything.
     */
    private val formFragment by lazy(LazyThreadSafetyMode.NONE) {
        ARouterUtil.router()?.build("/form/FormFragment")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withString("template_code_key", templateCode)
            ?.navigation(this) as? Fragment
    }

    /**
     * Recomputed on every access from the same fragment instance; null when that fragment does not
     * implement FormOperation.
     */
    private val formOperation: FormOperation?
        get() = formFragment as? FormOperation

    /** 正在选择处理人的表单项位置 */
    private var choosePos: Int? = null

    override fun bindLayout(): Int = R.layout.base_work_order_activity_work_order_handler

    override fun setup() {
        initTitleBar(titleBar) { title(actionName) }
        // The form fragment is placed into flForm only when it could be created; otherwise the
        // page shows just the title bar and the submit button.
        formFragment?.let {
            supportFragmentManager.beginTransaction()
                .replace(R.id.flForm, it)
                .commit()
        }
        // The click is acted on only when clickEnable() allows it for this view, whose trigger
        // delay is set to 600 ms. submit is a suspend function, so it is launched in
        // lifecycleScope and is cancelled together with the activity.
        tvSubmit.setTriggerDelay(600L)
        tvSubmit.setOnClickListener {
            if (tvSubmit.clickEnable()) {
                lifecycleScope.launch { submit() }
            }
        }
    }

    /**
     * These delegates are added to the form's adapter. The rating and single-option delegates
     * receive formOperation, which is null if the form fragment could not be created.
     */
    override fun addDelegateToForm(): List<MyBaseAdapter.ItemViewDelegate<FormAdapterBean>> = listOf(
        MultiOptionDelegate(),
        RatingBarDelegate(formOperation),
        SingleOptionDelegate(formOperation),
    )

    /**
     * 点击选择处理人的表单项时打开处理人列表
     */
    override fun initFormAdapter(adapter: MyBaseAdapter<FormAdapterBean>) {
        // Only child clicks on FormField items whose element code is HANDLER_FIELD_CODE open the
        // chooser; other beans and codes are ignored.
        adapter.setItemChildClickListener { _, pos, bean ->
            val field = bean as? FormField ?: return@setItemChildClickListener
            if (field.fieldElementCode == HANDLER_FIELD_CODE) chooseHandlers(pos, field)
        }
    }

    /**
     * The adapter position is stored before navigating, so the result can be written to the same
     * item. The field's current value is sent under choose_handlers_key, the same key the result
     * comes back under. is_approval_key is true only when actionKey is "re-assigns".
     */
    private fun chooseHandlers(pos: Int, field: FormField) {
        choosePos = pos
        ARouterUtil.router()?.build("/base_work_order/ChooseHandlerAty")
            ?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withString("node_id_key", nodeId)
            ?.withString("action_key", actionKey)
            ?.withString("action_name_key", field.fieldName)
            ?.withBoolean("single_select_key", singleSelect)
            ?.withBoolean("show_todo_num_key", showTodoNum)
            ?.withBoolean("is_approval_key", actionKey == "re-assigns")
            ?.withBoolean("is_patrol_key", isPatrol)
            ?.withString("choose_handlers_key", field.fieldValue)
            ?.navigation(this, CHOOSE_HANDLER_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Nothing changes unless all of these hold: the result comes from the chooser with
        // RESULT_OK, a handlers string is present, a position was recorded, and the item at that
        // position is still a FormField.
        if (requestCode != CHOOSE_HANDLER_REQUEST_CODE || resultCode != Activity.RESULT_OK) return
        val handlers = data?.getStringExtra("choose_handlers_key") ?: return
        val pos = choosePos ?: return
        val field = formOperation?.getAdapterData()?.getOrNull(pos) as? FormField ?: return
        // The returned string is stored unchanged as the field value; chosenUserIds later parses
        // it as a JSON list of ChooseHandlerBean. The field is marked not empty and its item is
        // refreshed so the form shows the new value.
        field.fieldValue = handlers
        field.notEmpty = true
        formOperation?.refreshFormItem()?.invoke(false, pos, "")
    }

    /**
     * 表单中选择的处理人
     */
    private fun chosenUserIds(): List<Int> = formOperation?.getFormData()
        ?.filter { it.fieldElementCode == HANDLER_FIELD_CODE }
        ?.flatMap { field ->
            field.fieldValue?.let {
                try {
                    // Each handler field's value is parsed on its own. A value that fails to parse
                    // contributes no ids instead of aborting submit. For example, two handler
                    // fields whose lists hold user 3, and users 5 and 8, give [3, 5, 8]. With no
                    // form or no handler field the result is empty.
                    GsonUtils.fromJson<List<ChooseHandlerBean>>(it, ChooseHandlerBeanListType().type)
                } catch (e: Exception) {
                    null
                }
            } ?: emptyList()
        }
        ?.map { it.userId }
        ?: emptyList()

    /**
     * 先提交表单, 再以表单id提交操作
     */
    private suspend fun submit() {
        // Returns without sending anything if there is no form or if submitForm yields null. The
        // action request is made only after the form has been stored and its id returned.
        val operation = formOperation ?: return
        val formDataId = operation.submitForm(true, true) ?: return
        // Computed for every action, although only add-cooperator, assign and re-assign pass the
        // ids on. It may be empty if no handler was chosen.
        val userIds = chosenUserIds()
        // An actionKey not listed here still submits the form, but sends no action request and
        // leaves the page open.
        when (actionKey) {
            "complete-process" -> observeSubmit(orderVm.completeTask(ticketSn, taskId, formDataId))
            "hang-up" -> observeSubmit(orderVm.hangUp(ticketSn, taskId, formDataId))
            "evaluate" -> observeSubmit(
                if (isPatrol) {
                    orderVm.patrolEvaluateTask(ticketSn, taskId, formDataId)
                } else {
                    orderVm.evaluateTask(ticketSn, taskId, formDataId)
                }
            )
            "audit" -> observeSubmit(orderVm.verifyTask(ticketSn, taskId, formDataId))
            "returnvisit" -> observeSubmit(orderVm.returnVisitTask(ticketSn, taskId, formDataId))
            "add-cooperator" -> observeSubmit(orderVm.addCoprocessor(ticketSn, taskId, userIds, formDataId))
            "assign" -> observeSubmit(
                if (isPatrol) {
                    orderVm.patrolDispatch(ticketSn, taskId, userIds, formDataId)
                } else {
                    orderVm.dispatchTask(ticketSn, taskId, userIds, formDataId)
                }
            )
            "re-assign" -> observeSubmit(
                if (isPatrol) {
                    orderVm.patrolDispatchRegission(ticketSn, taskId, userIds, formDataId)
                } else {
                    orderVm.patrolRegission(ticketSn, taskId, userIds, formDataId)
                }
            )
        }
    }

    private fun <T : FlagBean?> observeSubmit(result: LiveData<Resource<T>>) {
        // Observes with this activity as the lifecycle owner and forwards every emission to
        // onSubmitResult.
        result.observe(this) { onSubmitResult(it) }
    }

    private fun onSubmitResult(resource: Resource<FlagBean?>) {
        // Emissions that are not successful are ignored, so the page stays open and the user can
        // tap submit again.
        if (!resource.success) return
        ToastUtils2.showToast(getString(R.string.base_work_order_submit_success))
        // 回到工单详情页, 详情页以 CLEAR_TOP 打开会关闭当前页面并刷新
        OrderUtils.toDetailAty(this, detailRoutePath) {
            withString("task_sn_key", ticketSn)
        }
        // RESULT_OK is set before finish, so a caller that started this page for a result receives
        // it.
        setResult(Activity.RESULT_OK)
        finish()
    }
}
