/*
 * Shows a paged, pull-to-refresh list of resources filtered by a date and a search text. Setting
 * up the content view makes today the date filter, wires the refresh layout and adapter, and loads
 * page one. The date picker and the search button then reload page one with the new filter. Every
 * load goes through load(), which moves pageNum, picks which type id to query, and switches
 * statusLayout between content, empty, network-error and failure states.
 */
package com.zendenor.meeting.ui

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.dialog.selectTime
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.LifecycleLauncher
import com.zendenor.base.utils.bindRefresh
import com.zendenor.base.utils.showEmptyState
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.meeting.R
import com.zendenor.meeting.adapter.ResourceRoomAdapter1
import com.zendenor.meeting.vm.MeetingViewModel
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 类描述：餐饮
 */
class ResourceDataCyFragment(private val id: String? = null) : LateInitFragment() {
    //资源ID
    private var resourceTypeId: Int = 0
    //参数1
    private var resourceTypeId2: Int = 0
    private val mViewModel by lazy { ViewModelProvider(this)[MeetingViewModel::class.java] }

    /**
     * Both views are looked up inside statusLayout, so they must not be read before
     * initContentView runs.
     */
    private val refreshLayout by lazy { statusLayout.findViewById<SmartRefreshLayout>(R.id.refreshLayout) }
    private val rvData by lazy { statusLayout.findViewById<RecyclerView>(R.id.rvData) }
    private var pageNum = 1
    private var pageSize = 10
    private val mAdapter by lazy {
        ResourceRoomAdapter1(requireActivity()).apply {
            // Scrolling to the end of the adapter asks for the next page.
            setOnLoadMoreListener { loadData(true) }
        }
    }

    companion object {
        private const val ARG_ID = "arg_id"

        /**
         * The constructor id stays null here, so load() queries the id passed in the arguments.
         */
        fun newInstance(id: Int): ResourceDataCyFragment {
            val fragment = ResourceDataCyFragment()

            val args = Bundle()
            args.putInt(ARG_ID, id)
            fragment.arguments = args

            return fragment
        }
    }

    override fun loadLazyData() {
        super.loadLazyData()
        //读取参数
        resourceTypeId = arguments?.getInt(ARG_ID) ?: 0
        if (!id.isNullOrEmpty()){
            resourceTypeId2 = id.toInt()}
    }

    override fun getLayoutId() = R.layout.fragment_cy_resource

    override fun MultipleStatusLayout.initContentView() {
        val dateNow = Calendar.getInstance().time
        // Today's date in yyyy-MM-dd form is the default filter, and it is set before the first
        // loadData call.
        billCycle = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(dateNow)
        //初始化下拉刷新控件
        refreshLayout.bindRefresh(requireActivity(), { loadData(false) })
        //适配RecyclerView
        rvData.adapter = mAdapter
        //加载数据
        loadData(false)
        //时间选择
        requireView().findViewById<TextView>(R.id.textViewRiqi).selectTime(requireActivity(), requireView().findViewById(R.id.textViewRiqi), "请选择日期", 0) { data ->
            billCycle = DateUtils.format(data, "yyyy-MM-dd")
            LogUtils.e("billCycle", billCycle)
            loadData(false)

        }

        // The search text is read only on click, and a reload runs only when clickEnable() allows
        // it after the 600 ms trigger delay.
        requireView().findViewById<TextView>(R.id.textViewSousuo).apply {
            setTriggerDelay(600L)
            setOnClickListener {
                if (clickEnable()) {
                    editName = requireView().findViewById<EditText>(R.id.editTextSousuo).text.toString()
                    loadData(false)
                }
            }
        }
    }

    /**
     * The suspend override always reloads from page one.
     */
    override suspend fun loadData() {
        load(false)
    }

    fun loadData(isLoadMore: Boolean) {
        with(LifecycleLauncher) {
            lifeLaunch {
                load(isLoadMore)
            }
        }

    }

    /**
     * These filters are shared by every request: the date picker writes billCycle and the search
     * button writes editName.
     */
    private var billCycle = ""
    private var editName = ""

    private suspend fun load(isLoadMore: Boolean) {
        // Load-more advances pageNum before the request; any other load resets it to 1.
        if (isLoadMore) {
            ++pageNum
        } else {
            pageNum = 1
        }
        // resourceTypeId2 is used only when the user is logged in and a constructor id was given.
        val res = if (IBaseHelper.instance.isLogin() && id != null) mViewModel.getResourceList3(pageNum, pageSize, resourceTypeId2, editName, billCycle)
        else mViewModel.getResourceList3(pageNum, pageSize, resourceTypeId, editName, billCycle)
        // This rolls back a failed load-more so a retry asks for the same page, for example 3 back
        // to 2.
        if (isLoadMore && (res.netError || res.failure)) --pageNum
        if (res.success && res.data != null) {
            statusLayout.showContent()
            val response = res.data!!
            requireView().findViewById<TextView>(R.id.textViewRiqi).text = billCycle
            // For example, pageNum 3 with pages 3 means no further page can be fetched.
            val noMoreData = response.pageNum >= response.pages
            refreshLayout?.setNoMoreData(noMoreData)
            if (!isLoadMore) {
                response.list?.let { mAdapter.refreshData(it) }
            } else {
                response.list?.let { mAdapter.addData(it) }
            }
            if (noMoreData) mAdapter.noMoreData()
        }
        if (res.success && res.data == null) {
            statusLayout.showEmptyState(res, mAdapter.dataList.isEmpty())
        }
        if (res.netError) {
            statusLayout.showNetError(res)
        }
        if (res.failure) {
            statusLayout.showFailure(res)
        }
        // Network errors skip this block, so the spinners are finished only after a success or a
        // failure while content is visible.
        if ((res.success || res.failure) && statusLayout.contentViewShowed) {
            refreshLayout?.let {
                when (isLoadMore) {
                    false -> it.finishRefresh()
                    else -> it.finishLoadMore(res.success)
                }
            }
            if (res.failure) mAdapter.loadFailed()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
