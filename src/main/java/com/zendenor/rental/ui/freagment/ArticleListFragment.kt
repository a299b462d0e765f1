/*
 * Shows a tab that pages the rentable article list into ArticleListAdapter and opens
 * SearchArticleListAty from its search view. Views are looked up lazily on rootView.
 * initContentView wires pull-to-refresh, the list and the search click, and loadData starts the
 * first load. Pull-to-refresh and loadData pass refresh = true, the adapter's load-more passes
 * false. Every load goes through the activity-scoped RentalViewModel with no keyword.
 */
package com.zendenor.rental.ui.freagment

import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.init
import com.zendenor.base.utils.loadWithStatus
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.rental.R
import com.zendenor.rental.adapter.ArticleListAdapter
import com.zendenor.rental.ui.SearchArticleListAty
import com.zendenor.rental.vm.RentalViewModel
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration3
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 物品租借：物品列表页签
 */
class ArticleListFragment : LateInitFragment() {

    companion object {
        fun newInstance() = ArticleListFragment()
    }

    /**
     * Uses the default lazy mode, unlike the NONE mode of the activities. All three views resolve
     * against rootView on first access and are cached afterwards.
     */
    private val refreshLayout by lazy { rootView.findViewById<SmartRefreshLayout>(R.id.refreshLayout) }

    private val rvData by lazy { rootView.findViewById<RecyclerView>(R.id.rvData) }

    private val tvSearch by lazy { rootView.findViewById<View>(R.id.tvSearch) }

    private val adapter by lazy {
        // requireContext() is called when the adapter is first used, so it throws if that first
        // use happens while the fragment is not attached.
        ArticleListAdapter(requireContext()).apply {
            setOnLoadMoreListener { load(false) }
        }
    }

    // 与宿主页面（我的租借页签）共用
    private val vm: RentalViewModel by activityViewModels(factoryProducer = ArticleListFragmentActivityFactory(this))

    override fun getLayoutId(): Int = R.layout.rental_fragment_article_list

    override fun MultipleStatusLayout.initContentView() {
        refreshLayout.init(requireContext(), { load(true) })
        rvData.layoutManager = LinearLayoutManager(requireContext())
        rvData.addItemDecoration(SpaceItemDecoration3(10, 16, 16))
        rvData.adapter = adapter

        tvSearch.setTriggerDelay(600)
        tvSearch.setOnClickListener {
            if (tvSearch.clickEnable()) {
                SearchArticleListAty.launch(requireContext())
            }
        }
    }

    override suspend fun loadData() {
        load(true)
    }

    private fun load(refresh: Boolean) {
        lifeLaunch {
            // vm.loadArticleList is called without a keyword, so its default empty keyword
            // applies.
            rootView.loadWithStatus(refresh, adapter) { pageNum, pageSize ->
                vm.loadArticleList(pageNum, pageSize)
            }
        }
    }
}
