/*
 * Shows a paged, refreshable list of company certification requests filtered by the status given
 * to the constructor, and lets the user approve or reject each row. Pages come from
 * EnterpriseViewModel.getCompanyAuthList through loadWithStatus, and both pull-to-refresh and
 * load-more go through load. A button tap on a row goes through auditCompany to authAudit, which
 * sends a review status to the view model inside lifecycleScope and answers through a callback. On
 * success the row is removed locally; otherwise the server message is shown and the list reloads.
 * The views are looked up lazily from the status layout the first time they are used.
 */
package com.zendenor.enterprise.ui.fragment

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.bean.TypeBean
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.LifecycleLauncher
import com.zendenor.base.utils.init
import com.zendenor.base.utils.loadWithStatus
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.enterprise.R
import com.zendenor.enterprise.adapter.CompanyAuthListAdapter
import com.zendenor.enterprise.entity.CompanyAuthListBean
import com.zendenor.enterprise.vm.EnterpriseViewModel
import com.zendenor.net.entity.Resource
import com.zendenor.utils.app.ToastUtils2
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 *desc: 认证审核列表 待审核 审核子页面
 */
class CompanyAuthFragment(private val mStatus: Int) : LateInitFragment() {
    companion object {
        /**
         * Review codes sent to auditAuth: authAudit picks 3 when its flag is true and 2 otherwise.
         */
        private const val STATUS_AUTH_FAIL = 2
        private const val STATUS_AUTH_SUCCESS = 3
        /**
         * Every call to load launches under this same key.
         */
        private const val LOAD_DATA = "load_data"
    }

    /**
     * 访问者VM
     */
    private val mVisitorVm: EnterpriseViewModel by lazy {
        ViewModelProvider(this)[EnterpriseViewModel::class.java]
    }

    /**
     * 刷新
     */
    private val refreshLayout by lazy {
        getStatusLayout().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }

    /**
     * 数据集合
     */
    private val rvData by lazy { getStatusLayout().findViewById<RecyclerView>(R.id.rvData) }

    /**
     * 适配器
     */
    private val mAdapter by lazy {
        // Built on first access; the click handler reads rows from this adapter's own dataList.
        CompanyAuthListAdapter(requireContext()).apply {
            // 加载更多
            setOnLoadMoreListener {
                // Load-more asks for the next page in non-refresh mode.
                load(false)
            }
            setItemChildClickListener { childView, position, itemData ->
                val item = dataList.getOrNull(position)
                // If no row exists at the position, the id falls back to 0L and is still sent to
                // the server.
                val companyId = item?.id ?: 0L
                when (childView.id) {
                    // tvRefuse passes true, so authAudit sends status 3; tvAgree passes false, so
                    // it sends status 2.
                    R.id.tvRefuse -> { // 认证成功
                        auditCompany(
                            companyId,
                            true,
                            position
                        )
                    }

                    R.id.tvAgree -> { // 认证失败
                        auditCompany(
                            companyId,
                            false,
                            position
                        )
                    }
                }
            }
        }
    }

    /**
     * 审核
     * @param companyId Long 公司id
     * @param isRefuse Boolean 是否认证成功  true 认证成功  , false  认证失败
     * @param position Int 索引
     */
    private fun auditCompany(
        companyId: Long,
        isRefuse: Boolean,
        position: Int
    ) {
        // succeeded comes from TypeBean.type; the returned status is not used here.
        authAudit(isRefuse, companyId) { succeeded, status, describe ->
            if (succeeded) {
                // 刷新数据
                mAdapter.removeData(position)
                // Removing the last row shows the empty view instead of reloading.
                if (mAdapter.dataList.isEmpty()) {
                    // 数据是空的
                    getStatusLayout().showEmpty(true)
                }
            } else {
                if (describe != null) {
                    ToastUtils2.showToast(describe)
                }
                // After a rejected review the whole list reloads, so it matches the server again.
                refresh()
            }
        }
    }

    /**
     * 审核认证
     * @param isSuccess Boolean 认证是否成功
     * @param companyId Long 公司认证id
     * @param callback 回调：是否审核成功、状态、错误信息
     */
    private fun authAudit(
        isSuccess: Boolean,
        companyId: Long,
        callback: (Boolean, Int, String?) -> Unit
    ): Job = lifecycleScope.launch {
        val status = if (isSuccess) {
            STATUS_AUTH_SUCCESS
        } else {
            STATUS_AUTH_FAIL
        }
        val typeBeanResource: Resource<TypeBean> =
            mVisitorVm.auditAuth(
                this@CompanyAuthFragment,
                status,
                companyId
            )
        // The callback fires only for a successful response with non-null data. Otherwise nothing
        // follows: no toast and no refresh.
        if (typeBeanResource.success) {
            val data: TypeBean? = typeBeanResource.data
            if (data != null) {
                callback(data.type, data.status, data.describe)
            }
        }
    }

    /**
     * 加载数据
     */
    private fun load(isRefresh: Boolean) {
        LifecycleLauncher.LifecycleLauncherHelper.lifeLaunch(
            this@CompanyAuthFragment,
            key = LOAD_DATA
        ) {
            // The lambda fetches each page for mStatus using the pageNum and pageSize that
            // loadWithStatus supplies, and the results go into mAdapter.
            getStatusLayout().loadWithStatus<CompanyAuthListBean>(
                isRefresh = isRefresh,
                adapter = mAdapter,
                emptyRetry = {
                    getStatusLayout().showEmpty(true)
                },
            ) { pageNum, pageSize ->
                mVisitorVm.getCompanyAuthList(
                    requireActivity(),
                    mStatus,
                    pageNum,
                    pageSize
                )
            }

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_refresh_list
    }

    override fun MultipleStatusLayout.initContentView() {
        // Pull-to-refresh reloads from refresh mode through load(true).
        refreshLayout.init(requireContext()) {
            // 加载数据
            load(true)
        }
        rvData.layoutManager = LinearLayoutManager(requireContext())
        rvData.adapter = mAdapter
    }

    override suspend fun loadData() {
        load(true)
    }

    override fun refresh() {
        // The layout reloads only when it reports that it can refresh.
        if (getStatusLayout().canRefresh()) {
            getStatusLayout().reload(true, false, 0L)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
