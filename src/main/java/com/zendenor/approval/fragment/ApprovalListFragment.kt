/*
 * Shows a paged list of approvals of one type, loaded through ApprovalVm.loadToDoList with filters
 * from the fragment arguments and later from date-range events on the bus. Page 1 replaces the
 * items and later pages append to them. The scroll listener asks for the next page at the bottom
 * while pageNum is below pages, and the loading flag lets only one request run at a time.
 */
package com.zendenor.approval.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zendenor.approval.R
import com.zendenor.approval.aty.ApprovalDetailAty
import com.zendenor.approval.entity.ApprovalListEntity
import com.zendenor.approval.vm.ApprovalVm
import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.base.utils.DateUtils
import kotlinx.coroutines.launch
import java.io.Serializable

/**
 * 审批列表：type 1 待办，2 已办；可按关键字和日期范围筛选，滑到底加载下一页
 */
class ApprovalListFragment : BaseFragment(R.layout.approval_fragment_approval_list) {

    /**
     * 日期筛选，yyyy-MM-dd
     */
    data class FilterDateBean(val start: String?, val end: String?) : Serializable

    private val vm: ApprovalVm by viewModels()

    /**
     * Read from the arguments on each access; defaults to 1 when the bundle or key is missing.
     */
    private val type get() = arguments?.getInt(KEY_TYPE, 1) ?: 1
    private val query get() = arguments?.getString(KEY_QUERY)
    /**
     * Set from the arguments in initView and then replaced by each date-range event; null means no
     * bound on that side.
     */
    private var startTime: String? = null
    private var endTime: String? = null

    private val items = mutableListOf<ApprovalListEntity>()
    /**
     * pageNum is the last page loaded and pages the server's total, so paging stops once pageNum
     * reaches pages.
     */
    private var pageNum = 1
    private var pages = 1
    private var loading = false

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.approval_item_approval_list, parent, false)
            ) {}

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            holder.itemView.findViewById<TextView>(R.id.tvTitle).text = item.flowName
            holder.itemView.findViewById<TextView>(R.id.tvApplyUser).text = item.applyUserName
            holder.itemView.findViewById<TextView>(R.id.tvTime).text = item.createTime
            holder.itemView.findViewById<TextView>(R.id.tvStatus).text = item.statusDesc
            holder.itemView.setOnClickListener {
                // Items without a flowSn do nothing when tapped.
                item.flowSn?.let { ApprovalDetailAty.launch(holder.itemView.context, it) }
            }
        }
    }

    override fun initView() {
        startTime = arguments?.getString(KEY_START)
        endTime = arguments?.getString(KEY_END)
        val rvData = requireView().findViewById<RecyclerView>(R.id.rvData)
        rvData.layoutManager = LinearLayoutManager(requireContext())
        rvData.adapter = adapter
        rvData.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false at the bottom; e.g. with pageNum 2 and pages 3,
                // page 3 is requested.
                if (!recyclerView.canScrollVertically(1) && pageNum < pages) load(pageNum + 1)
            }
        })
        // Observed with viewLifecycleOwner, so events arrive only while the view exists; each one
        // reloads from page 1 with the new range.
        LiveEventBus.get<FilterDateBean>(EVENT_REFRESH_LIST).observe(viewLifecycleOwner) {
            startTime = it.start
            endTime = it.end
            load(1)
        }
    }

    override fun initData() {
        load(1)
    }

    override fun refresh() {
        load(1)
    }

    private fun load(page: Int) {
        // A call made while a request runs is dropped rather than queued; a missing view also
        // returns, because viewLifecycleOwner needs one.
        if (loading || view == null) return
        loading = true
        viewLifecycleOwner.lifecycleScope.launch {
            // The end time is passed before the start time, matching the service's parameter
            // order.
            val res = vm.loadToDoList(page, PAGE_SIZE, type, endTime, startTime, query)
            // Cleared before the success check so a failed request does not block later loads; on
            // failure the items and page counters stay unchanged.
            loading = false
            if (!res.success) return@launch
            val data = res.data
            if (page == 1) items.clear()
            data?.list?.let { items.addAll(it) }
            pageNum = page
            // A missing body counts as one page, which stops further paging.
            pages = data?.pages ?: 1
            adapter.notifyDataSetChanged()
            view?.findViewById<View>(R.id.tvEmpty)?.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    companion object {
        const val EVENT_REFRESH_LIST = "EVENT_BUS_APPROVAL_REFRESH_LIST"
        private const val KEY_TYPE = "key_type"
        private const val KEY_QUERY = "key_query"
        private const val KEY_START = "key_start"
        private const val KEY_END = "key_end"
        private const val PAGE_SIZE = 10

        /**
         * Keeps every filter in the arguments, which the fragment reads back in type, query and
         * initView.
         */
        fun newInstance(type: Int, query: String? = null, startTime: String? = null, endTime: String? = null) =
            ApprovalListFragment().apply {
                arguments = android.os.Bundle().apply {
                    putInt(KEY_TYPE, type)
                    putString(KEY_QUERY, query)
                    putString(KEY_START, startTime)
                    putString(KEY_END, endTime)
                }
            }

        /**
         * 以毫秒给出日期范围
         */
        fun create(startTime: Long?, endTime: Long?, type: Int) = newInstance(
            type,
            null,
            startTime?.let { DateUtils.format(it, "yyyy-MM-dd") },
            endTime?.let { DateUtils.format(it, "yyyy-MM-dd") }
        )
    }
}
