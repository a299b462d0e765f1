/*
 * Paged list of groups the user has joined, loaded the same way as MyApplyFragment but through
 * GroupDataLoader, with an exit action on each row. The row's expand action opens
 * CancleExitDialog; on confirm, exitGroup runs on CommentViewModel, and the list reloads from the
 * first page only if that call succeeds. The companion exposes the private view model and loading
 * flag to code outside the fragment. After a complete load, HideLoadingAction runs and the refresh
 * spinner stops.
 */
package com.zendenor.topic.fragment

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zendenor.base.comment.vm.CommentViewModel
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.LifecycleLauncher.Companion.lifeLaunch
import com.zendenor.base.utils.init
import com.zendenor.base.utils.loadListWithStatus
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.topic.R
import com.zendenor.topic.adapter.MyJoinAdapter
import com.zendenor.topic.dialog.CancleExitDialog
import com.zendenor.topic.vm.TopicViewModel

/**
 * 我加入的小组；点“退出小组”确认后退出并刷新列表
 */
class MyJoinFragment : LateInitFragment() {

    /**
     * The store owner comes from ViewModelsFragmentProducer1 instead of the fragment's default
     * owner.
     */
    private val viewModel by viewModels<TopicViewModel>(ViewModelsFragmentProducer1(this)::invoke)

    /**
     * CommentViewModel gets its own owner producer, ViewModelsFragmentProducer3.
     */
    private val commentViewModel by viewModels<CommentViewModel>(ViewModelsFragmentProducer3(this)::invoke)

    /** 正在加载 */
    private var loading = false

    private val refreshLayout by lazy { statusLayout.findViewById<SmartRefreshLayout>(R.id.refreshLayout) }

    private val rvData by lazy { statusLayout.findViewById<RecyclerView>(R.id.rvData) }

    private val mAdapter by lazy {
        MyJoinAdapter(requireContext(), true).apply {
            setOnLoadMoreListener { load(false) }
            // The adapter reports the group id of the tapped row, and that id goes to the exit
            // confirmation.
            onExpandClicks = { groupId -> confirmExit(groupId) }
        }
    }

    override fun getLayoutId(): Int = R.layout.base_layout_smart_refresh_layout_for_viewpage2

    override fun MultipleStatusLayout.initContentView() {
        refreshLayout?.init(requireContext(), { load(true) })
        rvData?.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = mAdapter
        }
    }

    override suspend fun loadData() {
        load(true)
    }

    private fun load(isRefresh: Boolean) {
        lifeLaunch(key = LOAD_LIST) {
            // Set at the start of every load. Nothing in this class clears it directly; setLoading
            // in the companion is how outside code changes it.
            loading = true
            statusLayout.loadListWithStatus(isRefresh, mAdapter, GroupDataLoader(this@MyJoinFragment)).also {
                // When the result is not complete, the loading state and the refresh spinner stay
                // as they are.
                if (it.complete) {
                    HideLoadingAction(this@MyJoinFragment).invoke()
                    refreshLayout?.finishRefresh()
                }
            }
        }
    }

    /**
     * The exit request is sent only from the positive button. A failed exitGroup leaves the list
     * as it was.
     */
    private fun confirmExit(groupId: String) {
        CancleExitDialog().apply {
            setPositiveButtonClickListener(object : CancleExitDialog.OnPositiveButtonClickListener {
                override fun onPositiveButtonClicked() {
                    lifeLaunch {
                        if (commentViewModel.exitGroup(groupId).success) load(true)
                    }
                }
            })
        }.show(childFragmentManager, "cancleExitDialog")
    }

    companion object {
        private const val LOAD_LIST = "load_list"

        fun newInstance(): MyJoinFragment = MyJoinFragment()

        /**
         * Lets code outside the fragment reach the private TopicViewModel.
         */
        fun getModel(fragment: MyJoinFragment): TopicViewModel = fragment.viewModel

        /**
         * Companion path for outside helpers to change the private loading flag.
         */
        fun setLoading(fragment: MyJoinFragment, loading: Boolean) {
            fragment.loading = loading
        }
    }
}
