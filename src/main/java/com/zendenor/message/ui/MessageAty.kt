/*
 * Loads the message categories into a list and opens a category's message list on tap. Status
 * views follow the request result: network error, other failure, empty, or content. After the
 * first load has finished, every resume loads again, so unread counts change after the user
 * returns from a list.
 */
package com.zendenor.message.ui

import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showError
import com.zendenor.base.utils.showNetError
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.message.R
import com.zendenor.message.adapter.MessageTypeAdapter
import com.zendenor.message.viewmodel.MessageViewModel
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 消息中心：各类消息及未读数，点击进入该类的消息列表；回到本页时刷新未读数
 */
@Route(path = "/message/MessageTypeAty")
class MessageAty : MultipleStatusBaseAty() {

    private val mViewModel: MessageViewModel by ViewModelLazy(
        MessageViewModel::class,
        MessageAtyViewModelStore(this)::invoke,
        MessageAtyDefaultFactory(this)::invoke
    )

    /**
     * The `as Int` cast throws if the invoked value is not an Int.
     */
    private val messageType by lazy { MessageAtyMessageType().invoke() as Int }

    private val adapter by lazy {
        MessageTypeAdapter(this) { RouterJump.launchMessageListAty(this, it.messageType, it.messageName) }
    }

    /**
     * Set after the first request returns, whatever its outcome, so onResume reloads only once a
     * load has completed.
     */
    private var loaded = false

    override fun getLayoutRes(): Int = R.layout.message_activity_message_type

    override fun currentTitle(): String = "消息中心"

    override fun customStatusLayout(rootView: MultipleStatusLayout) {
        val defaultInit = rootView.initStatusView
        // Wraps the layout's existing initializer; the default one runs first, then
        // EmptyStateBinder receives the same arguments.
        rootView.initStatusView = { type, layout, view ->
            defaultInit?.invoke(type, layout, view)
            EmptyStateBinder(type, layout, view)
        }
    }

    override fun initView() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) { setTitle(currentTitle()) }
        findViewById<RecyclerView>(R.id.rvType).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
    }

    override suspend fun loadData() {
        val resource = mViewModel.getMessageTypeList(messageType)
        loaded = true
        // Checks run in order: a network error wins over a general failure, and an empty or null
        // list shows the empty view instead of content.
        when {
            resource.netError -> rootView.showNetError(resource)
            resource.failure -> rootView.showError(resource)
            resource.data.isNullOrEmpty() -> rootView.showEmpty(resource, true)
            else -> {
                rootView.showContent()
                adapter.refreshData(resource.data.orEmpty())
            }
        }
    }

    /**
     * The first resume comes before any load completes, so it skips the reload.
     */
    override fun onResume() {
        super.onResume()
        // 从消息列表返回时未读数可能已变
        if (loaded) lifeLaunch { loadData() }
    }
}
