/*
 * Shows a searchable, paged list of groups with pull-to-refresh and load-more, and lets the user
 * apply to join a group through a dialog. The refresh layout, the search button and the adapter's
 * load-more callback all call loadData(Boolean), which runs load in a lifecycle coroutine. load
 * asks commentViewModel for one page, then updates the status views, the refresh footer and the
 * adapter. pageNum and groupName are shared by every request, so a search or refresh resets paging
 * to the first page.
 */
package com.zendenor.topic.ui

import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zendenor.base.comment.vm.CommentViewModel
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.LifecycleLauncher.Companion.lifeLaunch
import com.zendenor.base.utils.init
import com.zendenor.base.utils.showEmptyStatus
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.topic.R
import com.zendenor.topic.adapter.MoreGroupAdapter
import com.zendenor.topic.dialog.MyCustomDialog2
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar

@Route(path = "/group/MoreGroupList")
class MoreGroupActivity  : MultipleStatusBaseAty(){

    private val refreshLayout by lazy { rootView.findViewById<SmartRefreshLayout>(R.id.refreshLayout) }
    private val rvData by lazy { rootView.findViewById<RecyclerView>(R.id.rvData) }


    private val commentViewModel:CommentViewModel by viewModels()

    /**
     * One-based page index: it is set to 1 on refresh and incremented before each load-more
     * request.
     */
    private var pageNum = 1
    private var pageSize = 10
    /**
     * Null until the search button is first clicked; after that, every refresh and page request
     * filters by this text.
     */
    private var groupName:String?=null

    override fun getLayoutRes(): Int = R.layout.activity_more_group

    override suspend fun loadData() {
        load(false)
    }

    private val adapter: MoreGroupAdapter by lazy {
        MoreGroupAdapter(mContext).apply { setOnLoadMoreListener { loadData(true) } }
    }

    private suspend fun load(isLoadMore: Boolean) {
        // Example: with page 2 shown, a load-more asks for page 3. If that request fails, the next
        // line rolls pageNum back to 2, so a retry asks for page 3 again.
        if (isLoadMore) pageNum++ else pageNum = 1
        commentViewModel.getMoreGroupList(groupName,pageNum, pageSize).let {
            if (isLoadMore && (it.netError || it.failure)) pageNum--
            if (it.success) {
                it.data?.run {
                    rootView.showContent()
                    // pages is the page count in the response. For example, with pages = 3,
                    // reaching pageNum 3 stops further load-more requests.
                    val hasNoMoreData = pageNum >= pages
                    refreshLayout?.setNoMoreData(hasNoMoreData)
                    // A refresh replaces the list and a load-more appends to it. A null list
                    // leaves the adapter unchanged.
                    list?.run { if (!isLoadMore) adapter.refreshData(this) else adapter.addData(this) }
                    if (hasNoMoreData) adapter.noMoreData()
                }
            }
            // A successful response without data shows the empty status, with a flag saying
            // whether the adapter has no rows.
            if (it.success && it.data == null) rootView.showEmptyStatus(it, adapter.dataList.isEmpty())
            if (it.netError) rootView.showNetError(it)
            if (it.failure) rootView.showFailure(it)
            // The refresh and load-more indicators are finished only on success or failure, and
            // only while the content view is shown.
            if (it.success || it.failure) {
                if (rootView.isContentViewShowed()) {
                    refreshLayout?.run { if (isLoadMore.not()) finishRefresh() else finishLoadMore(it.success) }
                    if (it.failure) adapter.loadFailed()
                }
            }
        }

        // The handler is reassigned after every fetch, so expand clicks do nothing until the first
        // load has finished. groupId comes from the adapter.
        adapter.onExpandClick = { groupId ->
            // 创建并显示对话框
            val customDialog = MyCustomDialog2()
            customDialog.setDialogListener(object : MyCustomDialog2.DialogListener {
                override fun onDialogCloseButtonClick() {
                }

                override fun onDialogButtonClick(inputText: String) {
                    // An empty reason shows a toast and leaves the dialog open.
                    if (inputText.isEmpty()) {
                        // 未填写申请原因时提示用户
                        ToastUtils.showShort("请填写申请原因")
                        return
                    }
                    lifeLaunch {
                        // 点击确定后调用申请加入小组接口,传入groupId和申请理由
                        commentViewModel.applyJoinGroup(groupId, inputText).let {
                            if (it.success) {
                                // Only a successful reply with non-null data reloads the list from
                                // page 1 and closes the dialog. Any other reply leaves the dialog
                                // open.
                                it.data?.run {
                                    loadData(false)
                                    customDialog.dismiss()
                                }
                            }
                        }
                    }
                }
            })
            customDialog.show(supportFragmentManager, "customDialog")
        }

    }

    /**
     * Wraps the suspend load in lifeLaunch so that non-suspend callbacks can start a fetch.
     */
    fun loadData(isLoadMore: Boolean) {
        lifeLaunch { load(isLoadMore) }
    }

    override fun initView() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar918)) {
            setTitleText("更多小组")
        }

        refreshLayout.init(mContext,
            refresh = { loadData(false) }
        )
        
        rvData.adapter = adapter

        findViewById<TextView>(R.id.textViewSousuo).run {
            // The 600 delay set here is checked by clickEnable in the listener before a search
            // runs.
            setTriggerDelay(this, 600)
            setOnClickListener {
                if (clickEnable(this)) {
                    // The text is stored even when it is empty, and the list is then reloaded from
                    // page 1 with it.
                    groupName = this@MoreGroupActivity.findViewById<EditText>(R.id.EditTextSearch).text.toString()
                    loadData(false)
                }
            }
        }
    }
}
