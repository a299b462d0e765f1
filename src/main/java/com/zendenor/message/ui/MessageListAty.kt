/*
 * Shows one message type as a paged, pull-to-refresh list. The page number and page size come from
 * loadWithStatus; each page is fetched through LoadPageFunction, and ResetFlagAction runs after
 * each load. Tapping a row goes to MessageItemHandler, and long-press deletion is offered only
 * when IMessageHelper.appCanDelMessage() is true; the same check chooses between a more-menu icon
 * and a mark-all-read text in the title bar. The public accessors and the top-level markAllRead
 * and clearAllMessages functions let code outside the class reach the view model, the type and the
 * refresh path.
 */
package com.zendenor.message.ui

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.zendenor.base.bean.MessageType
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.loadWithStatus
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.message.R
import com.zendenor.message.adapter.MessageListAdapter
import com.zendenor.message.bean.MessageBean
import com.zendenor.message.config.IMessageHelper
import com.zendenor.message.dialog.DelMessageDialog
import com.zendenor.message.viewmodel.MessageViewModel
import com.zendenor.utils.app.dp
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar
import kotlinx.coroutines.launch

/**
 * 某一类的站内信：点击标记已读并打开详情；右上角全部已读(可删除消息的版本为更多菜单：全部已读、全部删除)
 */
@Route(path = "/message/MessageListAty")
class MessageListAty : MultipleStatusBaseAty() {

    companion object {
        const val KEY_MESSAGE_TYPE = "key_message_type"
        const val KEY_MESSAGE_TYPE_NAME = "key_message_type_name"
    }

    /**
     * A missing extra gives type 0.
     */
    private val messageType by lazy { intent.getIntExtra(KEY_MESSAGE_TYPE, 0) }
    private val messageTypeName by lazy { intent.getStringExtra(KEY_MESSAGE_TYPE_NAME) }

    private val mViewModel by viewModels<MessageViewModel>()

    /**
     * These lookups are cached on first access without locking, so the first access must come
     * after the layout is inflated and must stay on the UI thread.
     */
    private val refreshLayout by lazy(LazyThreadSafetyMode.NONE) { findViewById<SwipeRefreshLayout>(R.id.swipeRefresh) }
    private val rvMessage by lazy(LazyThreadSafetyMode.NONE) { findViewById<RecyclerView>(R.id.rvMessage) }

    private val adapter by lazy {
        // Load-more asks for the next page, and a long press goes to the delete flow.
        MessageListAdapter(this, MessageItemHandler(this)) { message, _ -> onItemLongClick(message) }.apply {
            setOnLoadMoreListener { load(false) }
        }
    }

    private val rightActionView: View by lazy(LazyThreadSafetyMode.NONE) {
        // Decided once, at first access; a later change in appCanDelMessage() does not swap the
        // view.
        if (IMessageHelper.appCanDelMessage()) {
            ImageView(this).apply {
                setImageResource(R.drawable.message_ic_more)
                setPadding(12.dp, 0, 16.dp, 0)
                setTriggerDelay(600L)
                setOnClickListener(ImageClickListener(this, this@MessageListAty, this))
            }
        } else {
            TextView(this).apply {
                text = "全部已读"
                textSize = 14f
                gravity = Gravity.CENTER
                setPadding(12.dp, 0, 16.dp, 0)
                setTriggerDelay(600L)
                setOnClickListener(TextClickListener(this, this@MessageListAty))
            }
        }
    }

    fun getViewModel(): MessageViewModel = mViewModel

    /**
     * 当前列表的消息类型
     */
    fun getCurrentMessageType(): Int = messageType

    fun getRightView(): View = rightActionView

    override fun getLayoutRes(): Int = R.layout.message_activity_message_list

    override fun currentTitle(): String = messageTypeName ?: "消息"

    override fun customStatusLayout(rootView: MultipleStatusLayout) {
        val defaultInit = rootView.initStatusView
        rootView.initStatusView = { type, layout, view ->
            defaultInit?.invoke(type, layout, view)
            EmptyStateBinder(type, layout, view)
        }
    }

    override fun initView() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            setTitle(currentTitle())
            setRightView(TitleBarViewFactory(this@MessageListAty))
        }
        rvMessage.layoutManager = LinearLayoutManager(this)
        rvMessage.adapter = adapter
        // Pull-to-refresh and loadData both restart from the first page.
        refreshLayout.setOnRefreshListener { load(true) }
    }

    override suspend fun loadData() {
        // load only launches a coroutine, so this returns before the page arrives.
        load(true)
    }

    private fun load(refresh: Boolean) {
        // ResetFlagAction runs after loadWithStatus finishes inside the same coroutine, so it sees
        // the loaded page.
        lifeLaunch {
            rootView.loadWithStatus(refresh, adapter) { pageNum, pageSize ->
                LoadPageFunction(this@MessageListAty).loadPage(pageNum, pageSize)
            }
            ResetFlagAction(this@MessageListAty).invoke()
        }
    }

    /**
     * true 时从第一页重新加载
     */
    fun setRefreshing(refreshing: Boolean) {
        // Passing false only hides the spinner; passing true also reloads from the first page.
        refreshLayout.isRefreshing = refreshing
        if (refreshing) load(true)
    }

    /**
     * 未读的标记为已读，成功后刷新该行
     */
    fun markItemRead(message: MessageBean, pos: Int) {
        // Already-read messages make no request.
        if (message.isRead) return
        lifecycleScope.launch {
            val resp = mViewModel.modifyMessageStatus(this@MessageListAty, message.id)
            if (resp.success) {
                // The row is looked up by id rather than by pos, because the list may have changed
                // while the request ran; if the message is gone, nothing is updated.
                val index = adapter.getData().indexOfFirst { it.id == message.id }
                if (index >= 0) {
                    // MessageBean fields are read-only, so a copy with readFlag 1 replaces the row
                    // and refreshItem redraws it.
                    adapter.getData()[index] = message.copy(readFlag = 1)
                    adapter.refreshItem(index)
                }
            }
        }
    }

    /**
     * 公司认证类的打开审核详情，带链接的打开网页
     */
    fun openItemDetail(message: MessageBean, pos: Int) {
        // Types 900 and 901 open the auth review page. Any other type opens a web page only when
        // url is non-blank, and otherwise does nothing.
        when (message.messageType) {
            MessageType.MESSAGE_TYPE_COMPANY_AUTH_AUDIT_900.type,
            MessageType.MESSAGE_TYPE_COMPANY_AUTH_AUDITED_901.type -> {
                // A missing or non-numeric businessId becomes 0.
                CompanyAuthAuditDetailsAty.launch(this, message.businessId?.toLongOrNull() ?: 0L, message.messageType)
            }
            else -> if (!message.url.isNullOrBlank()) {
                RouterJump.jumpWeb(this, message.url)
            }
        }
    }

    /**
     * 更多菜单：全部已读、全部删除
     */
    fun onImageClick(image: ImageView) {
        val content = LayoutInflater.from(this).inflate(R.layout.message_popup_more, null)
        // The final true makes the popup focusable. The window is handed to both item listeners
        // together with this activity.
        val window = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        content.findViewById<ConstraintLayout>(R.id.clReadAll).let {
            it.setTriggerDelay(600L)
            it.setOnClickListener(PopupConfirmClickListener(it, this, window))
        }
        content.findViewById<ConstraintLayout>(R.id.clDelAll).let {
            it.setTriggerDelay(600L)
            it.setOnClickListener(PopupActionClickListener(it, this, window))
        }
        // Anchors the menu just below the more icon.
        window.showAsDropDown(image)
    }

    private fun onItemLongClick(message: MessageBean) {
        // Long press does nothing unless deletion is enabled.
        if (!IMessageHelper.appCanDelMessage()) return
        val dialog = DelMessageDialog()
        dialog.setOnViewAgreementClickListener(object : DelMessageDialog.OnViewAgreementClickListener {
            override fun onViewAgreementClick() {
                // Dismissing with state loss allowed avoids an exception if the activity state was
                // already saved; the delete then runs in lifecycleScope.
                dialog.dismissAllowingStateLoss()
                lifecycleScope.launch { DeleteMessageAction(this@MessageListAty, message.id.toString()).execute() }
            }
        })
        dialog.show(supportFragmentManager, DelMessageDialog::class.java.simpleName)
    }
}

/**
 * 当前类的消息全部标记为已读
 */
internal suspend fun markAllRead(activity: MessageListAty) {
    // On success, the list reloads from the first page so every row shows as read; on failure
    // nothing changes here.
    val resp = activity.getViewModel().modifyMessageAll(activity, activity.getCurrentMessageType())
    if (resp.success) {
        activity.setRefreshing(true)
    }
}

/**
 * 当前类的消息全部删除
 */
internal suspend fun clearAllMessages(activity: MessageListAty) {
    // The success toast is shown first, then the list reloads from the first page.
    val resp = activity.getViewModel().modifyMessageDelAll(activity, activity.getCurrentMessageType())
    if (resp.success) {
        ToastUtils.showShort("删除成功")
        activity.setRefreshing(true)
    }
}
