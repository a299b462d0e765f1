/*
 * Shows the user's rental records as a paged RecyclerView, with pull-to-refresh on both the list
 * and the empty-state view. Every fetch goes through load, which calls vm.fetchRecords inside
 * loadWithStatus on lifecycleScope. load(true) is used for full reloads and load(false) for
 * loading more. Event-bus messages either remove one cancelled record in place or reload
 * everything. Tapping the header switches the host activity's tab to index 1.
 */
package com.zendenor.rental.ui.freagment

import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.init
import com.zendenor.base.utils.loadWithStatus
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.rental.R
import com.zendenor.rental.adapter.MyRentalAdapter
import com.zendenor.rental.display.getCancelEventBus
import com.zendenor.rental.ui.ArticleRentalAty
import com.zendenor.rental.vm.RentalViewModel
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration3
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.findChild
import com.zendenor.utils.ui.setDrawables
import com.zendenor.utils.ui.setTriggerDelay
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.rental_fragment_my_rental.tvRental
import kotlinx.coroutines.launch

class MyRentalFragment : LateInitFragment() {

    companion object {
        fun newInstance() = MyRentalFragment()
    }

    // Refresh layout of the empty-state view
    private var emptyRefresh: SmartRefreshLayout? = null

    private val refreshLayout by lazy { rootView.findViewById<SmartRefreshLayout>(R.id.refreshLayout) }

    private val rvData by lazy { rootView.findViewById<RecyclerView>(R.id.rvData) }

    private val adapter by lazy {
        // Both the adapter's callback and its load-more listener route back into load, so the
        // adapter triggers both full reloads and next-page loads.
        MyRentalAdapter(requireContext()) { load(true) }.apply {
            setOnLoadMoreListener { load(false) }
        }
    }

    private val vm: RentalViewModel by activityViewModels()

    override fun getLayoutId(): Int = R.layout.rental_fragment_my_rental

    override fun MultipleStatusLayout.customStatusLayout() {
        setEmptyViewLayoutId(R.layout.base_layout_load_data_empty_refresh)
        // The status layout builds the empty view itself, so its refresh layout can only be
        // reached here. Keeping it in emptyRefresh lets load stop that spinner later.
        setOnStatusViewListener { type, _, view ->
            if (type == MultipleStatusLayout.STATUS_EMPTY) {
                view.findChild<SmartRefreshLayout>()?.apply {
                    emptyRefresh = this
                    init(requireContext()) { load(true) }
                }
                view.findViewById<TextView>(R.id.tvEmptyText).apply {
                    setDrawables(0, R.mipmap.rental_empty_icon, 0, 0)
                    text = context.getString(R.string.rental_has_not_atricle)
                }
            }
        }
    }

    override fun MultipleStatusLayout.initContentView() {
        getCancelEventBus().observe(viewLifecycleOwner, ::onRecordDeleted)
        refreshLayout.init(requireContext()) { load(true) }
        // Unlike the cancel stream, this observer is bound to the fragment rather than
        // viewLifecycleOwner, so it follows the fragment's lifecycle.
        LiveEventBus.get<String?>("RENTAL_RECORD_REFRESH").observe(this@MyRentalFragment, ::onRefreshEvent)

        //数据
        rvData.layoutManager = LinearLayoutManager(requireContext())
        rvData.addItemDecoration(SpaceItemDecoration3(10, 16, 16))
        rvData.adapter = adapter

        //头部点击
        tvRental.setTriggerDelay(600)
        tvRental.setOnClickListener {
            // The tab switch only happens when clickEnable returns true, which works together with
            // the 600 delay set above.
            if (tvRental.clickEnable()) {
                (activity as? ArticleRentalAty)?.tab?.currentItem = 1
            }
        }
    }

    override suspend fun loadData() {
        load(true)
    }

    private fun onRecordDeleted(id: String?) {
        // Null or blank ids are ignored. A matching record is removed locally with no fetch, and a
        // full reload runs only if that removal leaves the list empty.
        if (id.isNullOrBlank()) return
        val removeEntity = adapter.dataList.find { it.id == id }
        removeEntity?.let {
            adapter.removeData(it)
            if (adapter.dataList.isNullOrEmpty()) {
                load(true)
            }
        }
    }

    private fun onRefreshEvent(event: String?) {
        load(true)
    }

    private fun load(refresh: Boolean) {
        lifecycleScope.launch {
            rootView.loadWithStatus(refresh, adapter) { pageNum, pageSize ->
                vm.fetchRecords(pageNum, pageSize)
            }.takeIf { it.success || it.failure }?.also {
                emptyRefresh?.finishRefresh()
            }
        }
    }

}
