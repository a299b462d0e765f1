/*
 * A base list fragment turns pull-to-refresh, load-more and the first-load hook into a single load
 * call that pages through loadListWithStatus. Each subclass supplies only an adapter and its page
 * endpoint. The three dorm record lists share one item click rule: an item with state 0 opens a
 * reason dialog and sends the matching cancel request, refreshing the list if it succeeds. Any
 * other state opens DormitoryAty to apply again.
 */
package com.zendenor.enterprise.ui.fragment

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.loadListWithStatus
import com.zendenor.base.utils.init
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.enterprise.R
import com.zendenor.enterprise.adapter.AppointmentRecordAdapter
import com.zendenor.enterprise.adapter.ChangeListAdapter
import com.zendenor.enterprise.adapter.LeaveListAdapter
import com.zendenor.enterprise.adapter.RecorderAdapter
import com.zendenor.enterprise.adapter.StayListAdapter
import com.zendenor.enterprise.dialog.TextInputDialog
import com.zendenor.enterprise.ui.DormitoryAty
import com.zendenor.enterprise.vm.EnterpriseViewModel
import com.zendenor.net.entity.Resource
import com.zendenor.utils.adapter.MyBaseAdapter
import androidx.lifecycle.lifecycleScope
import android.content.Intent
import kotlinx.coroutines.launch

/**
 * 分页列表页：下拉刷新、上拉加载，数据由 [loadPage] 给出
 */
abstract class EnterpriseRecordListFragment<T> : LateInitFragment() {

    protected val enterpriseVm by viewModels<EnterpriseViewModel>()

    /**
     * Subclasses build it lazily. It must exist by the time initContentView wires the RecyclerView
     * and the load-more listener.
     */
    protected abstract val adapter: MyBaseAdapter<T>

    /**
     * Called from load through loadListWithStatus, which supplies pageNum and pageSize.
     */
    protected abstract suspend fun loadPage(pageNum: Int, pageSize: Int): Resource<ListResponse<T>>

    override fun getLayoutId(): Int = R.layout.base_layout_smart_refresh_layout_for_viewpage2

    override fun MultipleStatusLayout.initContentView() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).init(requireContext(), { load(true) })
        findViewById<RecyclerView>(R.id.rvData).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@EnterpriseRecordListFragment.adapter
        }
        // Pull-to-refresh calls load(true) and load-more calls load(false). The flag is passed to
        // loadListWithStatus unchanged.
        adapter.setOnLoadMoreListener { load(false) }
    }

    override suspend fun loadData() {
        // load only launches a coroutine, so this suspend function returns before the page
        // arrives.
        load(true)
    }

    override fun refresh() {
        load(true)
    }

    protected fun load(refresh: Boolean) {
        // Each call starts its own coroutine in the fragment's lifecycleScope, and nothing here
        // cancels an earlier one.
        lifecycleScope.launch {
            loadListWithStatus(statusLayout, refresh, adapter) { pageNum, pageSize -> loadPage(pageNum, pageSize) }
        }
    }

    /**
     * 填写取消原因后取消申请，成功后刷新列表
     */
    protected fun cancelWithReason(cancel: suspend (String) -> Resource<*>) {
        val dialog = TextInputDialog()
        dialog.setDialogListener(object : TextInputDialog.DialogListener {
            override fun onDialogButtonClick(inputText: String) {
                lifecycleScope.launch {
                    // Only a successful cancel shows the toast, closes the dialog and calls
                    // refresh. On failure the dialog stays open, so the user can submit again.
                    if (cancel(inputText).success) {
                        ToastUtils.showShort("取消成功")
                        dialog.dismiss()
                        refresh()
                    }
                }
            }

            override fun onDialogCloseButtonClick() {
            }
        })
        dialog.show(childFragmentManager, "customDialog")
    }

    /** 重新申请：回到宿舍申请页 */
    protected fun applyAgain() {
        // All three dorm record lists send every reapply to this same screen, with no extras.
        startActivity(Intent(requireContext(), DormitoryAty::class.java))
    }
}

/** 访客预约记录 */
class VisitorAppointmentRecordFragment : EnterpriseRecordListFragment<com.zendenor.enterprise.entity.AppointmentBean>() {
    /**
     * lazy builds the adapter when initContentView first reads it, after the fragment has a
     * context.
     */
    override val adapter by lazy { AppointmentRecordAdapter(requireContext()) }
    override suspend fun loadPage(pageNum: Int, pageSize: Int) = enterpriseVm.getAppointmentRecordList(pageNum, pageSize)
}

/** 访客邀请记录 */
class VisitorInviteRecordFragment : EnterpriseRecordListFragment<com.zendenor.enterprise.entity.VisitBean>() {
    override val adapter by lazy { RecorderAdapter(requireContext()) }
    override suspend fun loadPage(pageNum: Int, pageSize: Int) = enterpriseVm.getVisitorRecorder(pageNum, pageSize)
}

/** 入住申请记录：待审核的可取消，已取消、已拒绝的可重新申请 */
class CheckInRecordFragment : EnterpriseRecordListFragment<com.zendenor.enterprise.entity.StayListBean>() {
    override val adapter by lazy {
        StayListAdapter(requireContext()).apply {
            // state 0 cancels through cancelRequest. Every other value, for example 1 or 2, opens
            // DormitoryAty, so any state that is not 0 leads to reapplying.
            setItemChildClickListener { _, _, item ->
                if (item.state == 0) cancelWithReason { enterpriseVm.cancelRequest(item.id, it) } else applyAgain()
            }
        }
    }

    override suspend fun loadPage(pageNum: Int, pageSize: Int) = enterpriseVm.getStayPageList(pageNum, pageSize)

    companion object {
        fun newInstance() = CheckInRecordFragment()
    }
}

/** 退宿申请记录 */
class CheckOutRecordFragment : EnterpriseRecordListFragment<com.zendenor.enterprise.entity.LeaveListBean>() {
    override val adapter by lazy {
        LeaveListAdapter(requireContext()).apply {
            // Same rule as the check-in list, cancelling through cancelLeave.
            setItemChildClickListener { _, _, item ->
                if (item.state == 0) cancelWithReason { enterpriseVm.cancelLeave(item.id, it) } else applyAgain()
            }
        }
    }

    override suspend fun loadPage(pageNum: Int, pageSize: Int) = enterpriseVm.getLeavePageList(pageNum, pageSize)

    companion object {
        fun newInstance() = CheckOutRecordFragment()
    }
}

/** 换宿申请记录 */
class RoomChangeRecordFragment : EnterpriseRecordListFragment<com.zendenor.enterprise.entity.ChangeListBean>() {
    override val adapter by lazy {
        ChangeListAdapter(requireContext()).apply {
            // Same rule again, cancelling through cancelApply.
            setItemChildClickListener { _, _, item ->
                if (item.state == 0) cancelWithReason { enterpriseVm.cancelApply(item.id, it) } else applyAgain()
            }
        }
    }

    override suspend fun loadPage(pageNum: Int, pageSize: Int) = enterpriseVm.getChangePageList(pageNum, pageSize)

    companion object {
        fun newInstance() = RoomChangeRecordFragment()
    }
}
