/*
 * Shows a paged, searchable list of vehicles fetched through ScaffoldVm, with pull-to-refresh and
 * load-more. Every fetch goes through load, which sets pageNum, requests one page and then updates
 * the adapter, the status view and the refresh layout depending on whether the result is a
 * success, a failure or a network error. The search button, pull-to-refresh and the adapter's
 * load-more callback share groupName and pageNum. An item's expand action opens JsCarDialog, which
 * sends the entered text with that car's details to getRemoveJsCar.
 */
package com.zendenor.scaffold.ui

import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.LifecycleLauncher.Companion.lifeLaunch
import com.zendenor.base.utils.init
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.scaffold.R
import com.zendenor.scaffold.adapter.JsCarAdapter
import com.zendenor.scaffold.dialog.JsCarDialog
import com.zendenor.scaffold.service.vm.ScaffoldVm
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout

@Route(path = "/scaffold/JsCarActivity")
class JsCarAty : MultipleStatusBaseAty() {
    override fun getLayoutRes(): Int = R.layout.aty_jscar

    private val refreshLayout by lazy { rootView.findViewById<SmartRefreshLayout>(R.id.refreshLayout) }

    private val rvData by lazy { rootView.findViewById<RecyclerView>(R.id.rvData) }

    private val scaffoldVm: ScaffoldVm by viewModels()
    private var groupName: String? = null
    /**
     * pageNum starts at 1; load resets it to 1 on refresh and raises it by one before each
     * load-more request.
     */
    private var pageNum = 1
    private var pageSize = 10

    private val mAdapter: JsCarAdapter by lazy {
        JsCarAdapter(this).apply {
            // Load-more goes through loadData(Boolean), which runs load in a coroutine launched by
            // lifeLaunch on this activity.
            setOnLoadMoreListener {
                loadData(true)
            }
        }
    }


    /**
     * The base class's load always starts again from the first page.
     */
    override suspend fun loadData() {
        load(false)
    }

    private suspend fun load(isLoadMore: Boolean) {
        if (isLoadMore) {
            pageNum++
        } else {
            pageNum = 1
        }

        val resource = scaffoldVm.getJsCarList(groupName, pageNum, pageSize)
        // A failed load-more rolls the page back so the next attempt asks for the same page; for
        // example, pageNum goes from 3 to 4 for the request and back to 3 on failure.
        if (isLoadMore && (resource.failure || resource.netError)) {
            pageNum--
        }

        if (resource.success) {
            resource.data?.let {
                rootView.showContent()
                // For example, pageNum 3 with pages 3 gives isNoMore true, which stops further
                // load-more.
                val isNoMore = it.pageNum >= it.pages
                refreshLayout?.setNoMoreData(isNoMore)
                if (!isLoadMore) {
                    // A refresh replaces the adapter's rows, while load-more appends to them.
                    it.list?.let { list -> mAdapter.refreshData(list) }
                } else {
                    it.list?.let { list -> mAdapter.addData(list) }
                }
                if (isNoMore) {
                    mAdapter.noMoreData()
                }

            }
        }

        if (resource.success && resource.data == null) {
            // A success without data shows the empty state, and the second argument says whether
            // the adapter currently has no rows.
            rootView.showEmpty(resource, mAdapter.dataList.isEmpty())
        }

        if (resource.netError) {
            rootView.showNetError(resource)
        }

        if (resource.failure) {
            rootView.showFailure(resource)
        }

        // The refresh or load-more indicator is finished only when content is showing; a network
        // error does not finish it here.
        if ((resource.success || resource.failure) && contentViewShowed) {
            refreshLayout?.apply {
                if (!isLoadMore) {
                    finishRefresh()
                } else {
                    finishLoadMore(resource.success)
                }
            }
            if (resource.failure) {
                mAdapter.loadFailed()
            }
        }
        // This handler is assigned after each request returns and replaces the previous one.
        mAdapter.onExpandClicks = { car ->

            val customDialogFragment = JsCarDialog()
            customDialogFragment.setDialogListener(object : JsCarDialog.DialogListener {
                override fun onDialogButtonClick(inputText: String) {
                    this@JsCarAty.lifeLaunch {
                        val resource = scaffoldVm.getRemoveJsCar(
                            car.plate,
                            car.name,
                            car.phone,
                            inputText
                        )
                        // The dialog stays open unless the request succeeds with non-null data.
                        if (resource.success) {
                            resource.data?.let {
                                ToastUtils.showShort("已加入黑名单")
                                customDialogFragment.dismiss()
                            }
                        }
                    }
                }

                override fun onDialogCloseButtonClick() {
                }
            })
            customDialogFragment.show(supportFragmentManager, "customDialog")

        }

    }

    fun loadData(isLoadMore: Boolean) {
        this@JsCarAty.lifeLaunch {
            load(isLoadMore)
        }

    }

    override fun initView() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar918)) {
            title("僵尸车辆管理")
        }
        // Pull-to-refresh reloads from page 1 with the current groupName.
        refreshLayout.init(this) { loadData(false) }
        rvData.adapter = mAdapter

        findViewById<TextView>(R.id.textViewSousuo).apply {
            setTriggerDelay(600L)
            setOnClickListener {
                if (clickEnable()) {
                    // The search text is kept in groupName, so later refreshes and load-more pages
                    // use the same filter.
                    groupName =
                        this@JsCarAty.findViewById<EditText>(R.id.EditTextSearch).text.toString()
                    loadData(false)
                }
            }
        }

    }
}
