/*
 * Shows the property workbench list. loadData observes the view model's home items, switches the
 * status layout by the state of each result and hands successful data to a multi-delegate adapter.
 * Pull-to-refresh and every resume both go back through the status layout's reload, and Entity is
 * one group of buttons in that list.
 */
package com.zendenor.scaffold.fragment

import android.content.Context
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvotor.net.RequestBuilder
import com.zendenor.base.entity.SbpHomeAdapterInf
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.showResourceError
import com.zendenor.base.utils.showResourceNoNetwork
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.scaffold.R
import com.zendenor.scaffold.adapter.SbpHomeAnnounceDelegate
import com.zendenor.scaffold.adapter.SbpHomeFlexDelegate
import com.zendenor.scaffold.adapter.SbpHomeFlexForOrderDelegate
import com.zendenor.scaffold.adapter.SbpHomeFlexForPropertyDelegate
import com.zendenor.scaffold.adapter.SbpHomeFlexForServiceDelegate
import com.zendenor.scaffold.adapter.SbpHomeImgDelegate
import com.zendenor.scaffold.adapter.SbpHomeSpaceDelegate
import com.zendenor.scaffold.bean.SbpHomeItemType
import com.zendenor.scaffold.service.vm.ScaffoldVm
import com.zendenor.scaffold.widget.SbpHomeButton
import com.zendenor.utils.adapter.MyBaseAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Sbp首页（物业端工作台）：物业数据、我的待办、我的团队、我的任务和我的审批
 */
class SbpHomeFragment : LateInitFragment() {

    /**
     * Scoped to this fragment rather than to its activity.
     */
    private val mScaffoldVm: ScaffoldVm by viewModels()

    /**
     * Looked up in rootView on first use and then kept, so these must not be read before rootView
     * exists.
     */
    private val rvData by lazy(LazyThreadSafetyMode.NONE) { rootView.findViewById<RecyclerView>(R.id.rvData) }
    private val refreshLayout by lazy(LazyThreadSafetyMode.NONE) { rootView.findViewById<SmartRefreshLayout>(R.id.refreshLayout) }

    /**
     * Built on first use with the fragment's own lifecycle, which is passed on to the announce
     * delegate.
     */
    private val homeAdapter by lazy(LazyThreadSafetyMode.NONE) { SbpHomeAdapter(ctx, lifecycle) }

    override fun getLayoutId(): Int = R.layout.scaffold_fragment_sbp_home

    override fun initView() {
        // Marks this page as home no matter which tab type created it.
        isHome = true
    }

    override fun MultipleStatusLayout.initContentView() {
        // Pull-to-refresh reloads with a delay of 0L; loadData stops the spinner once a result
        // succeeds or fails.
        refreshLayout.setOnRefreshListener { reload(delay = 0L) }
        rvData.layoutManager = LinearLayoutManager(ctx)
        rvData.adapter = homeAdapter
    }

    override suspend fun loadData() {
        mScaffoldVm.loadSbpHomeItem(ctx).observeResource {
            val statusLayout = rootView
            if (it.loading) statusLayout.showLoading()
            // netError is excluded here so that a network failure shows only the no-network view:
            // a failed result with netError set skips this line and is handled on the next one.
            if (it.failure && !it.netError) statusLayout.showResourceError(it)
            if (it.netError) statusLayout.showResourceNoNetwork(it)
            if (it.success) {
                statusLayout.showContent()
                // Null data is passed on as an empty list.
                homeAdapter.refreshData(it.data.orEmpty(), false)
            }
            // Loading results leave the refresh spinner running; it stops on the first success or
            // failure.
            if (it.success || it.failure) refreshLayout.finishRefresh()
        }
    }

    override fun resume() {
        // Each resume reloads, so the list is fetched again whenever the page comes back.
        rootView.reload()
    }

    private class SbpHomeAdapter(context: Context, private val lifecycle: Lifecycle) :
        MyBaseAdapter<SbpHomeAdapterInf>(context) {
        override fun addDelegate(): List<MyBaseAdapter.ItemViewDelegate<SbpHomeAdapterInf>> = listOf(
            SbpHomeImgDelegate(),
            SbpHomeSpaceDelegate(),
            SbpHomeAnnounceDelegate(lifecycle),
            SbpHomeFlexDelegate(),
            SbpHomeFlexForOrderDelegate(),
            SbpHomeFlexForPropertyDelegate(),
            SbpHomeFlexForServiceDelegate(),
        )
    }

    /**
     * Sbp首页的一组按钮
     *
     * @param id 类型
     * @param data 接口返回的数据
     * @param netWay 数据来源，用于区分缓存和网络数据
     */
    class Entity(
        val id: SbpHomeItemType? = null,
        val data: Any? = null,
        val netWay: RequestBuilder.NetWay? = null,
    ) : SbpHomeAdapterInf {

        /**
         * Computed once at construction: My_Task and My_AUDIT_INFOS get a fixed title, while any
         * other type or a null id gets null.
         */
        val title: String? = id?.let { titleOf(it) }

        /**
         * more and moreClick are always null in this class.
         */
        val more: String? = null

        val moreClick: ((Context) -> Unit)? = null

        /** 按钮，数据中没有可显示的数量时为空 */
        val list: List<SbpHomeButton.Entity> = (data as? List<*>)?.filterIsInstance<SbpHomeButton.Entity>().orEmpty()

        private fun titleOf(type: SbpHomeItemType): String? = when (type) {
            SbpHomeItemType.My_Task -> "我的任务"
            SbpHomeItemType.My_AUDIT_INFOS -> "我的审批"
            else -> null
        }
    }
}
