/*
 * Shows the user's "mine" screen as a list fed by MineVm, with a top bar whose background fades in
 * as the list scrolls. loadList observes the view model's resource and switches rootView between
 * loading, failure, empty, no-network and content states. Non-empty data goes to a lazily created
 * MineAdapter. Reloads come from pull-to-refresh, resume, the adapter's firstLoad callback and a
 * "torefresh" event, and each runs through rootView.reload or loadList. scrollDy keeps the scroll
 * offset between calls of the scroll listener.
 */
package com.zendenor.user.ui.fragment

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.init
import com.zendenor.base.utils.showResourceEmpty
import com.zendenor.base.utils.showResourceFailure
import com.zendenor.base.utils.showResourceNetError
import com.zendenor.base.widget.FragmentTopView
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.user.R
import com.zendenor.user.delegate.MineAdapter
import com.zendenor.user.vm.MineVm
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.app.lazyNone
import com.zendenor.utils.ui.setStatusBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout

@Route(path = "/user/MineFragmentTranssioncy")
class MineFragmentTranssionCy : LateInitFragment() {
    /**
     * Running sum of vertical scroll deltas since the listener was added. It is never reset, so it
     * stands for the distance from the top of the list.
     */
    private var scrollDy: Int = 0
    /**
     * Keeps the "torefresh" observer to a single registration, since onResume runs every time the
     * fragment resumes.
     */
    private var refreshObserved = false
    init {
        isHome = true
    }
    private val mineVm: MineVm by viewModels()
    private val rvData by lazyNone {
        rootView.findViewById<RecyclerView>(R.id.rvData)
    }
    /**
     * Scroll distance in pixels over which the top bar's background goes from transparent to
     * opaque.
     */
    private val scrollHeight by lazyNone {
        50.dp2px()
    }
    override fun MultipleStatusLayout.customStatusLayout() {
        setErrorViewLayoutId(R.layout.layout_load_data_failure_default_with_setting)
        setEmptyViewLayoutId(R.layout.layout_load_data_empty_default_with_setting)
        setNoNetworkViewLayoutId(R.layout.layout_load_data_no_network_default_with_setting)
        setOnStatusViewListener { type, _, statusView ->
            when (type) {
                // For the empty, error and no-network status views, the layouts set above carry their
                // own top bar. It needs binding to the view lifecycle just like viewTop.
                MultipleStatusLayout.STATUS_EMPTY, MultipleStatusLayout.STATUS_ERROR, MultipleStatusLayout.STATUS_NO_NETWORK -> {
                    statusView.findViewById<FragmentTopView>(R.id.viewErrorTop).bind(viewLifecycleOwner)
                }
            }
        }
    }
    override fun getLayoutId(): Int = R.layout.fragment_mine_transsioncy
    override fun MultipleStatusLayout.initContentView() {
        requireView().findViewById<FragmentTopView>(R.id.viewTop).apply {
            bind(viewLifecycleOwner)
        }
        requireView().findViewById<FragmentTopView>(R.id.viewTop).apply {
            setScanGravityStart()
        }
        requireView().findViewById<FragmentTopView>(R.id.viewTop).apply {
            changeBackColorAlpha(0f)
        }
        // Pull-to-refresh reloads through the status layout with no delay, which leads to loadData
        // and then loadList.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).init(requireContext()) {
            this@initContentView.reload(delay = 0L)
        }
        rvData.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollDy += dy
                // Alpha is scrollDy divided by scrollHeight. For example, if scrollHeight is 150
                // px, scrolling 75 px gives 0.5 and scrolling 300 px gives 2.0.
                var topAlpha: Float = scrollDy.toFloat() / scrollHeight
                requireView().findViewById<FragmentTopView>(R.id.viewTop).apply {
                    changeBackColorAlpha(topAlpha)
                }
            }
        })
    }
    override suspend fun loadData() {
        loadList()
    }
    /**
     * Each call reloads the whole status layout, which goes back through loadData.
     */
    override fun resume() {
        rootView.reload()
    }
    override fun onResume() {
        setStatusBar(
            R.color.transparent,
            isChangeStatusTextColor = true,
            isFullScreen = false
        )
        super.onResume()
        if (!refreshObserved) {
            refreshObserved = true
            // The observer is tied to the fragment's lifecycle rather than viewLifecycleOwner. Any
            // string posted under this key reloads the list.
            LiveEventBus.get<String>("torefresh").observe(this) {
                loadList()
            }
        }
    }

    override fun refresh() {
        //刷新当前页
        if (rootView.canRefresh()) {
            rvData.scrollToPosition(0)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        }
    }

    /**
     * Created on first access, which happens only when non-empty data arrives. Creating it also
     * sets the layout manager and adapter on rvData, so the list has no adapter before then.
     */
    private val adapter by lazy {
        MineAdapter(
            requireContext(),
            atyBackgroundColor,
            firstLoad = {
                rootView.reload()
            }
        ).apply {
            rvData.layoutManager = LinearLayoutManager(requireContext())
            rvData.adapter = this
        }
    }

    fun loadList() {
        mineVm.getTotalMineData2(
            BaseConfig.userId,
        ).observe {
            // These checks are separate ifs, so more than one can run for a single emission. A net
            // error skips the generic failure view because of the !netError test. Success with
            // null data and success with an empty list both force the empty view.
            with(rootView) {
                if (it.loading) {
                    showLoading()
                }
                if (it.failure && !it.netError) {
                    showResourceFailure(it)
                }
                if (it.success && it.data == null) {
                    showResourceEmpty(it, force = true)
                }
                if (it.netError) {
                    showResourceNetError(it)
                }
                if (it.success) {
                    it.data?.let { data->
                        if (data.isEmpty()) {
                            showResourceEmpty(it, force = true)
                        } else {
                            showContent()
                            adapter.refreshData(data, false)
                        }
                    }
                }
                // The refresh header is finished only after a success or failure, and only while
                // the content view is showing.
                if (it.success || it.failure) {
                    if (contentViewShowed) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }
                }
            }
        }

    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
