/*
 * Shows a user's follow or fan list one page at a time through CommonViewModel.getAttentionList,
 * sending user id, type, page and PAGE_SIZE. initData loads page 1, and the adapter's load-more
 * callback asks for the page after pageNum. Each success either replaces the list (page 1) or
 * appends to it. It then tells the adapter whether more pages remain.
 */
package com.zendenor.user.ui.fragment

import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.user.R
import com.zendenor.user.adapter.FansFocusAdapter
import kotlinx.coroutines.launch

/**
 * 关注（type 1）或粉丝（type 2）列表，分页加载
 */
class FansFocusFragment : BaseFragment(R.layout.user_fragment_fans_focus) {

    companion object {
        private const val KEY_USER_ID = "key_string_id"
        private const val KEY_FANS_TYPE = "key_fans_type"
        private const val PAGE_SIZE = 20

        fun newInstance(userId: String, type: String) = FansFocusFragment().apply {
            arguments = bundleOf(KEY_USER_ID to userId, KEY_FANS_TYPE to type)
        }
    }

    private val commonVm by viewModels<CommonViewModel>()

    private val userId: String by lazy { arguments?.getString(KEY_USER_ID) ?: "" }
    /**
     * A missing argument falls back to type "1".
     */
    private val fansType: String by lazy { arguments?.getString(KEY_FANS_TYPE) ?: "1" }

    private val adapter by lazy { FansFocusAdapter(requireContext()) }

    /**
     * Last page loaded successfully; it stays unchanged on failure, so a retry asks for the same
     * next page.
     */
    private var pageNum = 1

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rvData).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@FansFocusFragment.adapter
        }
        adapter.setOnLoadMoreListener { loadPage(pageNum + 1) }
    }

    override fun initData() {
        loadPage(1)
    }

    private fun loadPage(page: Int) {
        viewLifecycleOwner.lifecycleScope.launch {
            val res = commonVm.getAttentionList(userId, fansType, page, PAGE_SIZE)
            if (!res.success) {
                // A failed first page leaves the list as it is with no failure row; only later
                // pages switch the pre-load row to the failed state.
                if (page > 1) adapter.loadFailed()
                return@launch
            }
            val data = res.data
            val list = data?.list ?: emptyList()
            pageNum = page
            if (page == 1) adapter.refreshData(list) else adapter.addData(list)
            // No data, or pageNum >= pages, ends paging, e.g. page 3 of 3; otherwise the pre-load
            // row goes back to the loading state.
            if (data == null || data.pageNum >= data.pages) adapter.noMoreData() else adapter.loading()
        }
    }
}
