/*
 * A paged room list. load either refreshes from page 1 or fetches the next page through
 * PageLoader. The isLoading flag drops calls that overlap. A failed load-more rolls the page
 * number back and marks the adapter failed. A failed refresh goes to LoadResultHandler.
 * ResetLoadingAction runs at the end of every load.
 */
package com.zendenor.meeting.ui

import android.app.Activity
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.room.widget.FilterEntity
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.LifecycleLauncher
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.meeting.R
import com.zendenor.meeting.adapter.MeetingRoomAdapter1
import com.zendenor.meeting.vm.MeetingViewModel
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 会议室列表：分页加载，点击进入会议室详情
 */
@Route(path = "/meeting/MeetingRoomList", extras = 1000)
class MeetingRoomListAty : BaseActivity() {

    val viewModel: MeetingViewModel by lazy { ViewModelProvider(this)[MeetingViewModel::class.java] }

    val mAdapter: MeetingRoomAdapter1 by lazy { MeetingRoomAdapter1(this) }

    /** 加载中标记，加载结束时由 [ResetLoadingAction] 清除 */
    var isLoading = false

    /**
     * filterEntity, getFilterEntity and createFilterEntity all return this one instance, so filter
     * changes carry over to every later request.
     */
    private val mFilterEntity = FilterEntity()

    /** 列表的筛选条件 */
    val filterEntity: FilterEntity
        /**
         * Renames the JVM getter so it does not clash with the explicit getFilterEntity function,
         * which has the same signature.
         */
        @JvmName("filterEntityValue") get() = mFilterEntity

    fun getFilterEntity(): FilterEntity = mFilterEntity

    /** 每次请求时的筛选条件 */
    fun createFilterEntity(): FilterEntity = mFilterEntity

    fun currentActivity(): Activity = this

    private var pageNum = 1
    private val pageSize = 10

    override fun bindLayout(): Int = R.layout.meeting_activity_room_list

    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) { title(getString(R.string.meeting_room_list_title)) }
        findViewById<RecyclerView>(R.id.rvData).run {
            layoutManager = LinearLayoutManager(this@MeetingRoomListAty)
            adapter = mAdapter
        }
        mAdapter.setEmptyView(layoutInflater.inflate(R.layout.base_room_empty_view, null))
        // Each load-more request asks for the next page.
        mAdapter.setOnLoadMoreListener { load(true) }
        findViewById<View>(R.id.tvAgenda).run {
            setTriggerDelay(600L)
            setOnClickListener {
                LifecycleLauncher.lifeLaunch(this@MeetingRoomListAty, launch = JumpToRouterCoroutine(this@MeetingRoomListAty))
            }
        }
        load(false)
    }

    /** 刷新或加载下一页 */
    fun load(isLoadMore: Boolean) {
        // A call made while a load is running is dropped, including a refresh.
        if (isLoading) return
        isLoading = true
        // For example, on page 3 a load-more asks for page 4, while a refresh always resets to 1.
        pageNum = if (isLoadMore) pageNum + 1 else 1
        LifecycleLauncher.lifeLaunch(this) {
            val resource = PageLoader(this@MeetingRoomListAty, !isLoadMore).loadPage(pageNum, pageSize)
            if (resource.success) {
                val response = resource.data
                findViewById<MultipleStatusLayout>(R.id.statusLayout).showContent()
                // A successful response with no body is shown as an empty list with the empty
                // view.
                if (response == null) {
                    mAdapter.setShowEmptyView(true)
                    mAdapter.refreshData(emptyList())
                } else {
                    if (isLoadMore) mAdapter.addData(response.list.orEmpty()) else mAdapter.refreshData(response.list.orEmpty())
                    // For example, pageNum 3 with pages 3 stops further load-more.
                    if (response.pageNum >= response.pages) mAdapter.noMoreData()
                }
            }
            if (resource.failure) {
                if (isLoadMore) {
                    // Rolls back so that the next load-more asks for the same page again.
                    pageNum--
                    mAdapter.loadFailed()
                } else LoadResultHandler(this@MeetingRoomListAty).invoke(resource)
            }
            // Runs after both branches, so the flag is cleared whether the load succeeded, failed
            // or was neither.
            ResetLoadingAction(this@MeetingRoomListAty).invoke()
        }
    }
}
