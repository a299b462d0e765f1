/*
 * Lets the user search the rentable article list by a typed keyword and pages the results into
 * ArticleListAdapter. Both the keyboard search action and the search text view lead to search(),
 * which stores the trimmed text in keyword and reloads. Pull-to-refresh, the base class's loadData
 * and the adapter's load-more all go through load(), which reads keyword at request time. Because
 * keyword starts empty, the first load asks RentalViewModel for the list with an empty keyword.
 * Other screens open the page through launch(), which routes by the same path as the @Route
 * annotation.
 */
package com.zendenor.rental.ui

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
import com.zendenor.base.utils.loadList
import com.zendenor.rental.R
import com.zendenor.rental.adapter.ArticleListAdapter
import com.zendenor.rental.vm.RentalViewModel
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration3
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.hideSoftKeyboard
import com.zendenor.utils.app.stringOf
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 搜索可租借物品：按物品名称搜索，点击进入物品详情
 */
@Route(path = "/rental/SearchArticleListAty")
class SearchArticleListAty : MultipleStatusBaseAty() {

    private val rentalVm by viewModels<RentalViewModel>()

    private val titleBar by lazy(LazyThreadSafetyMode.NONE) { findViewById<CustomTitleBar>(R.id.titleBar) }
    private val etSearch by lazy(LazyThreadSafetyMode.NONE) { findViewById<EditText>(R.id.etSearch) }
    private val tvSearch by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvSearch) }
    private val refreshLayout by lazy(LazyThreadSafetyMode.NONE) { findViewById<SmartRefreshLayout>(R.id.refreshLayout) }
    private val rvData by lazy(LazyThreadSafetyMode.NONE) { findViewById<RecyclerView>(R.id.rvData) }

    private val adapter by lazy {
        ArticleListAdapter(this).apply {
            // Load-more calls load(false), and the request uses whatever keyword is current when
            // it fires, so later pages follow the latest search.
            setOnLoadMoreListener { load(false) }
            setEmptyView(layoutInflater.inflate(R.layout.base_room_empty_view, null))
        }
    }

    // 当前搜索的关键字，搜索时更新
    private var keyword = ""

    override fun getLayoutRes(): Int = R.layout.rental_activity_search_article_list

    override fun currentTitle(): String = stringOf(R.string.rental_search_article)

    override fun initView() {
        initTitleBar(titleBar) { setTitle(currentTitle()) }
        // Only the keyboard's search action is consumed by returning true; any other action
        // returns false, so the EditText keeps its default handling.
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
                true
            } else {
                false
            }
        }
        tvSearch.setTriggerDelay(600L)
        tvSearch.setOnClickListener {
            // search() runs only when clickEnable() returns true for this view, which got a
            // trigger delay of 600L just above.
            if (tvSearch.clickEnable()) {
                search()
            }
        }
        refreshLayout.init(this, { load(true) })
        rvData.layoutManager = LinearLayoutManager(this)
        rvData.addItemDecoration(SpaceItemDecoration3(10, 16, 16))
        rvData.adapter = adapter
    }

    private fun search() {
        hideSoftKeyboard()
        // The text is trimmed before it is stored, so "  tent " becomes "tent", and a blank box
        // resets keyword to an empty string.
        keyword = etSearch.text.toString().trim()
        load(true)
    }

    override suspend fun loadData() {
        load(true)
    }

    /**
     * refresh is true for search, pull-to-refresh and loadData, and false only for the adapter's
     * load-more; loadList passes pageNum and pageSize to the request lambda.
     */
    private fun load(refresh: Boolean) {
        lifeLaunch {
            // No hits keep the content, search box included, with 暂无数据 in the list
            rootView.loadList(refresh, adapter, loadEmpty = { rootView.showContent() }) { pageNum, pageSize ->
                rentalVm.loadArticleList(pageNum, pageSize, keyword)
            }
        }
    }

    companion object {
        fun launch(context: Context) {
            // If getRouter() or build() returns null, the safe calls skip navigation and nothing
            // opens. Both boolean extras are put as false, as in the other launch() methods here.
            ARouterUtil.getRouter()?.build("/rental/SearchArticleListAty")?.apply {
                withBoolean("is_login", false)
                withBoolean("login_back_to_current_page", false)
                navigation(context, ARouterUtil.getCallback())
            }
        }
    }
}
