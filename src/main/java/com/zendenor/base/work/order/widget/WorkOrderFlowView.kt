/*
 * A horizontal bar that shows a work order's available workflow operations as buttons and carries
 * out whichever one is tapped. bind() receives a WorkFlowOperationBean, puts its first operation
 * on a text button and the rest on an icon view, and both views share one click handler keyed by
 * actionKey. Each action either calls OrderVm and fires refreshListener with the action key once
 * the observed result arrives, routes to a form, merge, patrol or web screen, or opens the
 * supervise dialog. bind must run before any tap, because several handlers read the lateinit
 * lifecycleOwner and the merge branches read the lateinit items. OrderVm is obtained only when the
 * view's context is a ViewModelStoreOwner; otherwise the view-model actions do nothing.
 */
package com.zendenor.base.work.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.dialog.SupervisePersonDialog
import com.zendenor.base.work.order.entity.Operation
import com.zendenor.base.work.order.entity.OrderDetailsBean
import com.zendenor.base.work.order.entity.PatrolTaskDetailBean
import com.zendenor.base.work.order.entity.WorkFlowOperationBean
import com.zendenor.base.work.order.vm.OrderVm
import com.zendenor.net.config.INetHelper
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.app.prepareForDialog
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * The optional AttributeSet lets the view be created from code or inflated from XML; styling is
 * applied in init.
 */
class WorkOrderFlowView(context: Context, attribute: AttributeSet? = null) : LinearLayout(context, attribute) {

    /**
     * Set by bind; startProcessTask, hangDown and the non-patrol accept observe against it, so a
     * tap before bind throws UninitializedPropertyAccessException.
     */
    private lateinit var lifecycleOwner: LifecycleOwner
    /**
     * Assigned only when bind gets a non-null OrderDetailsBean; the assign-assistant and
     * assign-merge branches read its ticketType and ticketSn, so they throw if it was never set.
     */
    private lateinit var items: OrderDetailsBean

    /**
     * Selects the patrol accept call in acceptTask and is forwarded to the handler screen as
     * is_patrol_key.
     */
    var isPatrol: Boolean = false

    /**
     * When it is null, the patrol-process action does nothing.
     */
    var getPatrolBean: (() -> PatrolTaskDetailBean?)? = null //巡检任务详情提供者
    var callPhoneListener: (() -> Unit)? = null //用于点击拨打电话时

    /**
     * Passed to the handler screen as show_todo_num_key.
     */
    var showTodoNum: Boolean = true //是否显示待办数量

    /**
     * Receives the tapped operation's actionKey after the view-model result is observed; for
     * hang-down it fires whether or not the call succeeded.
     */
    var refreshListener: ((String) -> Unit)? = null //请求完成后的刷新回调
    //初始化VM--动作相关
    private val mOrderVm by lazy { (this.context as? ViewModelStoreOwner)?.let { ViewModelProvider(it)[OrderVm::class.java] } }
    private val orderVm by lazy { (this.context as? ViewModelStoreOwner)?.let { ViewModelProvider(it)[OrderVm::class.java] } }

    //链接回详情界面
    var detailRoutePath: String? = null //传递给WorkOrderHandlerAty

    //---操作按钮视图初始化
    private val actionTextView: WorkOrderFlowTextView by lazy { WorkOrderFlowTextView(context).apply { clickListener = operationListener } }
    /**
     * Both button views are created once on first access and reused on every bind; they copy
     * operationListener at creation, so the view's own dispatch below is the handler they call.
     */
    private val iconView: TopIconTextView by lazy { TopIconTextView(context).apply { clickListener = operationListener } }
    //点击按钮后的事件处理
    private var operationListener: ((WorkFlowOperationBean, Operation) -> Unit)? = { items, operation ->
        when (operation.actionKey) {
            //受理
            "receive" -> acceptTask(items, operation)
            //开始处理
            "start-process" -> startProcessTask(items, operation)
            //解挂
            "hang-down" -> hangDown(items, operation)
            //完成处理、挂起
            "complete-process", "hang-up" -> toFillFormAty(items, operation)
            //评价
            "evaluate" -> toFillFormAty(items, operation)
            //审核
            "audit" -> toFillFormAty(items, operation)
            //回访
            "returnvisit" -> toFillFormAty(items, operation)
            //协办
            "add-cooperator" -> toFillFormAty(items, operation)
            //指派
            "assign" -> toFillFormAty(items, operation)
            //改派
            "re-assign" -> {
                LogUtils.e("naskdnasjf", items.toString())
                // Reassignment opens the same handler screen as the other form actions, but with
                // single selection always on.
                toFillFormAty2(items, operation)
            }
            //督办
            "supervise" -> supervise(items, operation)
            //撤回指派
            "go-back-assign" -> goBackTask(items, operation)
            //撤回受理
            "go-back-receive" -> goDownTask(items, operation)
            //协办指派
            "assign-assistant" ->
                ARouterUtil.router()?.build("/merge_work_order/MergeWorkAty")?.let {
                    // Merge screen in mode 2 (assistant assignment); the ticket type and number
                    // come from the bound OrderDetailsBean, not from the tapped operation's bean.
                    it.withBoolean("is_login", false)
                        .withBoolean("login_back_to_current_page", false)
                        .withString("key_work_merge", this@WorkOrderFlowView.items.ticketType)
                        .withString("key_work_flow_sn", this@WorkOrderFlowView.items.ticketSn)
                        .withInt("key_work_merge_type", 2)
                        .navigation(context, ARouterUtil.navigationCallback())
                }
            //合并指派
            "assign-merge" ->
                 ARouterUtil.router()?.build("/merge_work_order/MergeWorkAty")?.let {
                     // Same merge screen in mode 1 (merged assignment), again reading the bound
                     // OrderDetailsBean.
                     it.withBoolean("is_login", false)
                         .withBoolean("login_back_to_current_page", false)
                         .withString("key_work_merge", this@WorkOrderFlowView.items.ticketType)
                         .withString("key_work_flow_sn", this@WorkOrderFlowView.items.ticketSn)
                         .withInt("key_work_merge_type", 1)
                         .navigation(context, ARouterUtil.navigationCallback())
                 }
            //巡检处理
            "patrol-process" ->
                if (getPatrolBean != null){
                    // The provider is called at tap time, so the patrol data is read as it stands
                    // at the moment of the click.
                    val patrolBean = getPatrolBean?.invoke()
                    val taskId = (patrolBean?.taskId).toString()
                    // isOff is null when the provider returns no bean; navigation needs a non-null
                    // offline flag.
                    val isOff = patrolBean?.isOff()
                    if (taskId.isNotBlank() && isOff != null) {
                        // Opens the patrol sign screen with the task id, ticket number, record
                        // title, plan name and offline flag; a missing title or plan name is
                        // passed as an empty string.
                        ARouterUtil.router()?.build("/property/PatrolSignAty")?.let {
                            it.withBoolean("is_login", false)
                                .withBoolean("login_back_to_current_page", false)
                                .withString("task_id_key", taskId)
                                .withString("task_sn_key", items.ticketSn)
                                .withString("title_key", patrolBean?.patrolRecordTitle ?: "")
                                .withString("plan_name_key", patrolBean?. planName ?: "")
                                .withBoolean("is_off_line_key", isOff)
                                .navigation(context, ARouterUtil.navigationCallback())
                        }
                    }
                }
            //巡检改派拒绝
            "re-assign-reject-patrol" -> acceptOrRejectPatrol(items, operation, 2)
            //巡检改派接受
            "re-assign-accept-patrol" -> acceptOrRejectPatrol(items, operation, 1)
            //改派接受
            "re-assign-accept" -> acceptOrRejectOrder(items, operation, 1)
            //改派拒绝
            "re-assign-reject" -> acceptOrRejectOrder(items, operation, 2)
            //加杂费
            "add-sundry" ->RouterJump.launchOccasionalExpensesApplyAty(context , items.ticketSn)
            //拨打电话
            "callback"->callPhoneListener?.invoke()
            //加维修费
            "add-repair-expense" -> jumpWebPage(items)
        }
    }
    /**
     * Builds the cost page URL by appending "h5/main-costs/" directly to the active base URL;
     * uiparams is a fixed percent-encoded JSON object setting isHide, isWebImmersive and
     * statusBarLightMode to true.
     */
    private fun jumpWebPage(item: WorkFlowOperationBean){
        val url = INetHelper.instance.getActiveUrl()
        // Only the enterprise edition form-encodes the ticket number, e.g. "A B&1" becomes
        // "A+B%261"; the other branch inserts it unchanged.
        if(IBaseHelper.instance.isEnterpriseEdition()){
            RouterJump.jumpWeb(context,"${url}h5/main-costs/?ticketSn=${
                URLEncoder.encode(item.ticketSn, StandardCharsets.UTF_8.toString())
            }&uiparams=%7B%22isHide%22%3Atrue%2C%22isWebImmersive%22%3Atrue%2C%22statusBarLightMode%22%3Atrue%7D")
        }else{
            RouterJump.jumpWeb(context,"${url}h5/main-costs/?ticketSn=${item.ticketSn}&uiparams=%7B%22isHide%22%3Atrue%2C%22isWebImmersive%22%3Atrue%2C%22statusBarLightMode%22%3Atrue%7D")
        }
    }

    //开始处理
    private fun startProcessTask(items: WorkFlowOperationBean, operation: Operation) = mOrderVm?.apply { beginTask(items.ticketSn,"${items.taskId}").observe(lifecycleOwner){ refreshListener?.invoke(operation.actionKey) } }

    //督办人员选择弹窗
    private fun supervise(items: WorkFlowOperationBean, operation: Operation): SupervisePersonDialog? {
        // Returns null and shows nothing when the operation has no taskId or the context is not a
        // FragmentActivity.
        val taskId = items.taskId ?: return null
        val context = context ?: return null
        val activity = context as? FragmentActivity ?: return null
        // Dialogs are looked up by the class's simple name, the same tag used when showing one.
        val dialogFragment = activity.supportFragmentManager.findFragmentByTag(SupervisePersonDialog::class.java.simpleName)
        val oldFragment = (dialogFragment as? SupervisePersonDialog)
        if (oldFragment != null) {
            // Any earlier supervise dialog is removed through a commit, which the fragment manager
            // runs later, not at once.
            activity.supportFragmentManager.beginTransaction().remove(oldFragment).commit()
        }
        // A new dialog is shown only if the activity is not finishing and either no earlier dialog
        // was found or that dialog is no longer added.
        if (!activity.isFinishing && (oldFragment == null || !oldFragment.isAdded)) {
            prepareForDialog(activity)
            // Uses a show overload that also takes the taskId; prepareForDialog is called on the
            // activity first.
            return SupervisePersonDialog().apply { show(activity.supportFragmentManager, SupervisePersonDialog::class.java.simpleName, taskId) }
        }
        return null
    }
    //撤回指派
    private fun goBackTask(items: WorkFlowOperationBean, operation: Operation) = mOrderVm?.apply { patrolCancleTask(items.ticketSn,"${items.taskId}").observe { refreshListener?.invoke(operation.actionKey) } }
    //撤回受理
    private fun goDownTask(items: WorkFlowOperationBean, operation: Operation) = mOrderVm?.apply { patrolCancleReceive(items.ticketSn,"${items.taskId}").observe { refreshListener?.invoke(operation.actionKey) } }
    //巡检改派接受或拒绝
    private fun acceptOrRejectPatrol(items: WorkFlowOperationBean, operation: Operation, type: Int) = mOrderVm?.apply { acceptOrRejectPatrol(items.ticketSn, type).observe { refreshListener?.invoke(operation.actionKey) } }
    //解挂工单
    private fun hangDown(items: WorkFlowOperationBean, operation: Operation) = mOrderVm?.apply {
        hangDown(items.ticketSn,"${items.taskId}").observe(lifecycleOwner) {
            // The refresh callback runs before the success check, so the caller reloads even after
            // a failed hang-down.
            refreshListener?.invoke(operation.actionKey)
            // The toast appears only when the call succeeded and returned non-null data.
            if (it.success) {
                it.data?.let {
                    ToastUtils2.show("解挂工单")
                }
            }
        }
    }
    //改派接受或拒绝
    private fun acceptOrRejectOrder(items: WorkFlowOperationBean, operation: Operation, type: Int) = mOrderVm?.apply { acceptOrRejectOrder(items.ticketSn, type).observe { refreshListener?.invoke(operation.actionKey) } }
    //评价、回访、协办等填写单据表单相关动作
    private fun toFillFormAty(items: WorkFlowOperationBean, operation: Operation) = items.apply {
        // Opens the shared handler screen; null template code, node id, task id and ticket number
        // are sent as empty strings, and the call returns the operation bean through apply.
        ARouterUtil.router()?.build("/base_work_order/WorkOrderHandlerAty")?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withString("template_code_key", operation.templateCode ?: "")
            ?.withString("action_key", operation.actionKey)
            ?.withString("node_id_key", this.nodeId ?: "")
            ?.withString("task_id_key", this.taskId ?: "")
            ?.withString("task_sn_key", this.ticketSn ?: "")
            ?.withString("action_name_key", operation.actionName)
            ?.withBoolean("single_select_key", this.isAccept() != 1)
            ?.withBoolean("show_todo_num_key", showTodoNum)
            ?.withString("detail_route_path_key", detailRoutePath)
            ?.withBoolean("is_patrol_key", this@WorkOrderFlowView.isPatrol)
            ?.navigation(context, ARouterUtil.navigationCallback())
    }
    //改派
    private fun toFillFormAty2(items: WorkFlowOperationBean, operation: Operation) = items.apply {
        // Same extras as toFillFormAty except that single selection is fixed to true.
        ARouterUtil.router()?.build("/base_work_order/WorkOrderHandlerAty")?.withBoolean("is_login", false)
            ?.withBoolean("login_back_to_current_page", false)
            ?.withString("template_code_key", operation.templateCode ?: "")
            ?.withString("action_key", operation.actionKey)
            ?.withString("node_id_key", this.nodeId ?: "")
            ?.withString("task_id_key", this.taskId ?: "")
            ?.withString("task_sn_key", this.ticketSn ?: "")
            ?.withString("action_name_key", operation.actionName)
            ?.withBoolean("single_select_key", true)
            ?.withBoolean("show_todo_num_key", showTodoNum)
            ?.withString("detail_route_path_key", detailRoutePath)
            ?.withBoolean("is_patrol_key", this@WorkOrderFlowView.isPatrol)
            ?.navigation(context, ARouterUtil.navigationCallback())
    }
    //受理任务
    private fun acceptTask(items: WorkFlowOperationBean, operation: Operation) = mOrderVm?.apply {
        // Patrol tickets use the patrol accept call. Other tickets use acceptTask, observed against
        // the bound lifecycleOwner.
        if (isPatrol){
            patrolAcceptTask(items.ticketSn, "${items.taskId}")
                .observe{ refreshListener?.invoke(operation.actionKey) }
        } else{
            acceptTask(items.ticketSn, "${items.taskId}")
                .observe(lifecycleOwner) { refreshListener?.invoke(operation.actionKey) }
        }
    }

    init {
        // Children are laid out left to right and centred vertically, which sets the order used in
        // bind.
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Starts with background colour c11; bind switches to transparent when there are no
        // operations.
        setBackgroundResource(R.color.c11)
        val vertical = dp2px(10)
        // Padding is 16dp on the left and right and 10dp on the top and bottom, converted to
        // pixels.
        val horizontal = dp2px(16)
        setPadding(horizontal, vertical, horizontal, vertical)
    }

    //绑定数据
    fun bind(lifecycleOwner: LifecycleOwner, item: WorkFlowOperationBean, items: OrderDetailsBean? = null) {
        // Stored before anything else so the click handlers can observe results against this
        // owner.
        this.lifecycleOwner = lifecycleOwner
        // Clears the previous bind's buttons so they do not pile up when the view is rebound, e.g.
        // in a recycled list row.
        removeAllViews()
        // Passing null keeps the OrderDetailsBean from an earlier bind.
        if(items != null) this.items = items
        val menus = item.operations
        // With null or empty operations the bar is hidden with GONE and takes no space.
        if (menus.isNullOrEmpty()) {
            setBackgroundResource(R.color.transparent)
            visibility = GONE
            return
        }
        visibility = VISIBLE
        // takeLast(size - 1) keeps every operation after the first, e.g. [A, B, C] gives icons [B,
        // C] and text button A.
        if (menus.size > 1) {
            val iconItems = menus.takeLast(menus.size - 1)
            iconView.bind(item, iconItems)
            (iconView.parent as? ViewGroup)?.removeView(iconView)
            // A reused view may still belong to an old parent, and addView would throw
            // IllegalStateException, so it is detached first; the icons are added before the text
            // button to sit on its left.
            addView(iconView)
        }
        // The first operation always becomes the text button, even when it is the only one.
        actionTextView.bind(item, menus.first())
        (actionTextView.parent as? ViewGroup)?.removeView(actionTextView)
        // The text button is detached and added last, so it is the rightmost child.
        addView(actionTextView)
    }
}
