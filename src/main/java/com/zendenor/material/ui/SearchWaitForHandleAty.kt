/*
 * Searches the applications waiting for the current user. The keyword is read only when search is
 * triggered, either from the keyboard's search action or from the search button. The list then
 * reloads from the first page through MaterialPermitViewModel.waitForPermit. Pull-to-refresh,
 * load-more and the initial loadData all reuse the last submitted keyword, not whatever is
 * currently typed.
 */
package com.zendenor.material.ui

import android.content.Context
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.init
import com.zendenor.base.utils.loadWithStatus
import com.zendenor.material.R
import com.zendenor.material.adapter.WaitForPermitAdapter
import com.zendenor.material.permit.MaterialPermitViewModel
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration2
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.hideSoftKeyboard
import com.zendenor.utils.app.lazyNone
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 搜索待放行：按企业、出行人或物品搜索等待我处理的申请
 */
@Route(path = "/materialPermit/SearchWaitForHandleAty")
class SearchWaitForHandleAty : MultipleStatusBaseAty() {

    companion object {
        fun start(context: Context) {
            ARouterUtil.getRouter()?.build("/materialPermit/SearchWaitForHandleAty")?.navigation(context, ARouterUtil.getCallback())
        }
    }

    private val viewModel by viewModels<MaterialPermitViewModel>()

    private val titleBar by lazyNone { rootView.findViewById<CustomTitleBar>(R.id.titleBar) }
    private val etSearch by lazyNone { rootView.findViewById<EditText>(R.id.etSearch) }
    private val tvSearch by lazyNone { rootView.findViewById<TextView>(R.id.tvSearch) }
    private val refreshLayout by lazyNone { rootView.findViewById<SmartRefreshLayout>(R.id.refreshLayout) }
    private val rvData by lazyNone { rootView.findViewById<RecyclerView>(R.id.rvData) }

    private val adapter by lazy {
        WaitForPermitAdapter(this).apply { setOnLoadMoreListener { load(false) } }
    }

    /**
     * Last submitted search text; null until a search is made, or when the input was blank.
     */
    private var keyword: String? = null

    override fun getLayoutRes(): Int = R.layout.material_activity_search_wait

    override fun currentTitle(): String = getString(R.string.material_search_wait_for_permit)

    override fun initView() {
        initTitleBar(titleBar) { title(currentTitle()) }
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
                true
            } else {
                false
            }
        }
        tvSearch.setTriggerDelay(600L)
        // The click runs only when clickEnable allows it, with the trigger delay of 600 set above.
        tvSearch.setOnClickListener { if (tvSearch.clickEnable()) search() }
        refreshLayout.init(this, { load(true) })
        rvData.layoutManager = LinearLayoutManager(this)
        rvData.addItemDecoration(SpaceItemDecoration2(12))
        rvData.adapter = adapter
    }

    private fun search() {
        // Hides the keyboard before reloading so it doesn't cover the results.
        hideSoftKeyboard()
        // Trimmed text, with blank input becoming null: "  pump " searches for pump, while "   "
        // passes null as the keyword.
        keyword = etSearch.text.toString().trim().ifEmpty { null }
        load(true)
    }

    override suspend fun loadData() {
        load(true)
    }

    private fun load(refresh: Boolean) {
        lifeLaunch {
            // keyword is read when the page request runs, so load-more uses the keyword of the
            // last search.
            rootView.loadWithStatus(refresh, adapter) { pageNum, pageSize ->
                viewModel.waitForPermit(pageNum, pageSize, keyword)
            }
        }
    }
}
