/*
 * Pages through private dining rooms: setup wires the adapter, the filter view and a clear-filter
 * event, then load fetches pages through PageFetcher in a lifecycle-bound coroutine. A filter
 * change saves the chosen dates and meals to the BookMealVm, rebuilds boxListEntity and reloads
 * from page 1. The clear event nulls all three and hands off to LoadingResetAction. pageNum is the
 * only paging state.
 */
package com.zendenor.book.meal.ui

import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zendenor.base.room.bean.MealTimesEntity
import com.zendenor.base.room.widget.BoxBookFilterView
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.LifecycleLauncher
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.book.meal.R
import com.zendenor.book.meal.adapter.BoxBookAdapter
import com.zendenor.book.meal.entity.BoxListEntity
import com.zendenor.book.meal.event.EventMeal
import com.zendenor.book.meal.repository.BookMealViewModel
import com.zendenor.book.meal.vm.BookMealVm
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 包厢列表：分页加载，点击进入包厢详情
 */
@Route(path = "/bookMeal/boxBookListAty")
class BoxBookListAty : BaseActivity() {

    /** 筛选状态，进入详情时带过去 */
    val viewModel: BookMealVm by ViewModelLazy(BookMealVm::class, StoreProviderA(this), FactoryProviderA(this))

    /** 列表请求 */
    val bookMealViewModel: BookMealViewModel by ViewModelLazy(BookMealViewModel::class, StoreProviderB(this), FactoryProviderB(this))

    val adapter: BoxBookAdapter by lazy { BoxBookAdapter(this) }

    /** 列表的筛选条件，空为不筛选 */
    var boxListEntity: BoxListEntity? = null

    /**
     * Last page requested. load resets it to 1 on a refresh and adds 1 for load more, so 2 becomes
     * 3.
     */
    private var pageNum = 1
    private val pageSize = 10

    override fun bindLayout(): Int = R.layout.book_meal_activity_box_list

    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) { title(getString(R.string.book_meal_box_list)) }
        adapter.itemClickListener = ItemClickHandler(adapter, this)
        adapter.setEmptyView(layoutInflater.inflate(R.layout.base_room_empty_view, null))
        adapter.setOnLoadMoreListener { load(true) }
        findViewById<RecyclerView>(R.id.rvData).run {
            layoutManager = LinearLayoutManager(this@BoxBookListAty)
            adapter = this@BoxBookListAty.adapter
        }
        // 筛选的日期和餐次进入详情时带过去，列表按筛选重新加载
        findViewById<BoxBookFilterView>(R.id.dialogFilter).onFilterListener = {
            viewModel.selectBoxFilterTimes = selectBoxFilterTimes
            viewModel.mealList = mealList
            boxListEntity = BoxListEntity(
                selectBoxFilterTimes?.firstOrNull()?.getDataFormat(), selectBoxFilterTimes?.lastOrNull()?.getDataFormat(),
                quantityStart, quantityEnd,
                mealTimes = mealList?.map { MealTimesEntity(it.dayFormat, if (it.selectBreakfast) 1 else 0, if (it.selectLunch) 1 else 0, if (it.selectDinner) 1 else 0) },
            )
            load(false)
        }
        // Clears the filter state but does not call load itself.
        LiveEventBus.get<String>(EventMeal.CLEAR_FILTER_DATA).observe(this) {
            boxListEntity = null
            viewModel.selectBoxFilterTimes = null
            viewModel.mealList = null
            LoadingResetAction(this).invoke()
        }
        load(false)
    }

    /** 刷新或加载下一页 */
    fun load(isLoadMore: Boolean) {
        pageNum = if (isLoadMore) pageNum + 1 else 1
        LifecycleLauncher.lifeLaunch(this) {
            val resource = PageFetcher(this@BoxBookListAty).loadPage(pageNum, pageSize)
            if (resource.success) {
                // Content is shown on any success, even when the list is empty.
                findViewById<MultipleStatusLayout>(R.id.statusLayout).showContent()
                val list = resource.data?.list.orEmpty()
                // A success with no data body shows the empty view, and the check below also ends
                // paging.
                if (resource.data == null) adapter.setShowEmptyView(true)
                if (isLoadMore) adapter.addData(list) else adapter.refreshData(list)
                // Paging ends when the returned page reaches the page count: pageNum 3 with pages
                // 3 stops it. Missing data gives 0 >= 0, which stops it too.
                if ((resource.data?.pageNum ?: 0) >= (resource.data?.pages ?: 0)) adapter.noMoreData()
            }
            // A failed load more is reported through the adapter, while a failed refresh goes
            // whole to ListLoadHandler.
            if (resource.failure) {
                if (isLoadMore) {
                    // Undo the advance made at the top of load so the next load more asks for the
                    // same page again, e.g. 4 back to 3.
                    pageNum--
                    adapter.loadFailed()
                } else ListLoadHandler(this@BoxBookListAty).invoke(resource)
            }
        }
    }
}
