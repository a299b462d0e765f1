/*
 * A bottom-anchored dialog that shows a paged list of group members for one id, fetched through
 * TopicViewModel. onViewCreated binds the views, wires pull-to-refresh and the adapter's load-more
 * callback to loadData, and requests the first page. loadData launches load, which moves pageNum,
 * fetches a page, fills or appends to the adapter and closes the refresh or load-more indicator.
 * The president flag picks the request variant and the header text, and expand and cancel clicks
 * both call the attention request and reload from page one on success.
 */
package com.zendenor.topic.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.utils.init
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.topic.R
import com.zendenor.topic.adapter.MyGroupNameListAdapter
import com.zendenor.topic.vm.TopicViewModel
import com.zendenor.utils.dialog.BaseDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.launch

/**
 * 我的组列表
 */
class MyGroupListDialog : BaseDialog(Gravity.BOTTOM) {
    companion object {
        private const val KEY_IS_PRESIDENT = "key_is_president"
        private const val KEY_ID = "key_id"

        /**
         *@param isPresident true组长 false组员
         */
        fun newInstance(isPresident: Boolean, id: String) = MyGroupListDialog().apply {
            arguments = Bundle().apply {
                putBoolean(KEY_IS_PRESIDENT, isPresident)
                putString(KEY_ID, id)
            }
        }
    }

    /**
     * This falls back to false, and id falls back to an empty string, when arguments are absent.
     */
    private val isPresident by lazy { arguments?.getBoolean(KEY_IS_PRESIDENT) ?: false }
    private val id by lazy { arguments?.getString(KEY_ID) ?: "" }

    override fun getLayoutRes(): Int = R.layout.dialog_group_list

    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var rvData: RecyclerView
    private lateinit var enterprise_textview39: TextView
    private val viewModel: TopicViewModel by viewModels()
    /**
     * pageNum is 1-based; load sets it to 1 on refresh and increments it before a load-more
     * request, so it names the page being requested.
     */
    private var pageNum = 1
    private var pageSize = 10
    private val commonViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(CommonViewModel::class.java)
    }

    /**
     * The adapter is created on first use in onViewCreated, and its load-more callback asks
     * loadData for the next page.
     */
    private val adapter by lazy {
        MyGroupNameListAdapter(getDialogContext()).apply {
            setOnLoadMoreListener {
                loadData(true)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private suspend fun load(isLoadMore: Boolean) {
        if (isLoadMore) {
            pageNum++
        } else {
            pageNum = 1
        }

        // Presidents pass the extra "2" argument to getUserPageList, while members use the
        // three-argument form.
        val data = if (!isPresident){
            viewModel.getUserPageList(id, pageNum, pageSize)
        }else{
            viewModel.getUserPageList(id, pageNum, pageSize,"2")
        }

        if (data.success) {
            data.data?.let {
                if (isPresident) {
                    enterprise_textview39.text = "组长"
                }else{
                    enterprise_textview39.text = "${it.total}名成员"
                }
                // Paging ends once the returned pageNum reaches pages; for example, page 3 of 3
                // gives true, so the layout stops offering load-more and the adapter shows its end
                // state.
                val isComplete = it.pageNum >= it.pages
                refreshLayout.setNoMoreData(isComplete)
                if (!isLoadMore) {
                    it.list?.let { list -> adapter.refreshData(list) }
                } else {
                    it.list?.let { list -> adapter.addData(list) }
                }
                if (isComplete) {
                    adapter.noMoreData()
                }
            }
        }
        // When a result has neither flag set, the refresh or load-more indicator is left running.
        if (data.success || data.failure) {
            if (!isLoadMore) {
                refreshLayout.finishRefresh()
            } else {
                // The success flag tells the layout whether this load-more finished normally.
                refreshLayout.finishLoadMore(data.success)
            }
            if (data.failure){
                if (isLoadMore) {
                    // This undoes the earlier increment so a retry asks for the same page; for
                    // example, a failed page 3 sets pageNum back to 2, and the next load-more
                    // requests 3 again.
                    pageNum--
                }
                adapter.loadFailed()
            }
        }
    }

    fun loadData(isLoadMore: Boolean) {
        // The request runs in the dialog's lifecycleScope, so it is cancelled when that lifecycle
        // is destroyed.
        lifecycleScope.launch {
            load(isLoadMore)
        }
    }


    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val closeButton = view.findViewById<ImageView>(R.id.closeButton)
        refreshLayout = view.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        rvData = view.findViewById<RecyclerView>(R.id.rvData)
        enterprise_textview39 = view.findViewById<TextView>(R.id.enterprise_textview39)
        closeButton.setOnClickListener { dismiss() }
        rvData.adapter = adapter
        // Pull-to-refresh reloads from page one, and the call below loads the first page without
        // waiting for a pull.
        refreshLayout.init(getDialogContext(), { loadData(false) })
        loadData(false)
        // After a successful attention call with non-null data, the whole list reloads from page
        // one instead of updating one row.
        adapter.onExpandClick = { groupId ->
            commonViewModel.attention(groupId).onResult { data ->
                if (data.success) {
                    data.data?.let {
                        //刷新列表和成员信息
                        loadData(false)
                    }
                }
            }
        }
        // The cancel click follows the same attention call and full reload as the expand click.
        adapter.onCancleClick = { groupId ->
            commonViewModel.attention(groupId).onResult { data ->
                if (data.success) {
                    data.data?.let {
                        //刷新列表和成员信息
                        loadData(false)
                    }
                }
            }
        }
    }
}
