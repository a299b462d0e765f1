/*
 * Shows a routed home-tab screen that lists the user's data from MineVm in a RecyclerView, under a
 * top bar that fades in as the list scrolls and inside a pull-to-refresh layout. loadData and the
 * "torefresh" bus event both call loadList. loadList observes the view model's resource and
 * switches the root status layout between loading, error, empty, no-network and content. It also
 * finishes the pull-to-refresh animation once a result arrives.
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
import com.zendenor.base.utils.showResourceError
import com.zendenor.base.utils.showResourceNoNetwork
import com.zendenor.base.widget.FragmentTopView
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.user.R
import com.zendenor.user.delegate.MineAdapter
import com.zendenor.user.vm.MineVm
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.ui.setStatusBar
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.fragment_mine_transsion.*

@Route(path = "/user/MineFragmentTranssion")
class MineFragmentTranssion : LateInitFragment() {

    private val mineVm: MineVm by viewModels()

    // Reads rootView, so the first access must come after the view exists.
    private val rvData by lazy(LazyThreadSafetyMode.NONE) { rootView.findViewById<RecyclerView>(R.id.rvData)}

    // Built on first use in loadList, and building it also attaches the layout manager and adapter
    // to rvData, so the list has no adapter until the first non-empty result. Its callback puts
    // the root layout back into loading.
    private val adapter by lazy {
        MineAdapter(requireContext(), atyBackgroundColor) {
            rootView.showLoading()
        }.apply {
            rvData.layoutManager = LinearLayoutManager(requireContext())
            rvData.adapter = this
        }
    }

    // Running sum of every vertical scroll delta, used to derive the top bar's alpha.
    private var scrollDy = 0
    // Keeps the bus observer from being registered again on each resume.
    private var refreshObserved = false
    // Scroll distance in pixels over which the top bar goes from transparent to opaque.
    private val scrollHeight: Int by lazy(LazyThreadSafetyMode.NONE) { dp2px(50) }

    init {
        isHome = true
    }

    override fun MultipleStatusLayout.customStatusLayout() {
        errorViewLayoutId = R.layout.layout_load_data_failure_default_with_setting
        emptyViewLayoutId = R.layout.layout_load_data_empty_default_with_setting
        noNetworkViewLayoutId = R.layout.layout_load_data_no_network_default_with_setting
        statusActionHandler = { status, _, view ->
            // the status views carry their own top bar, which needs the view lifecycle
            when (status) {
                1, 2, 3 ->
                    view.findViewById<FragmentTopView>(R.id.viewErrorTop)
                        .bind(this@MineFragmentTranssion.viewLifecycleOwner)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_mine_transsion

    override fun MultipleStatusLayout.initContentView() {
        viewTop.bind(this@MineFragmentTranssion.viewLifecycleOwner)
        viewTop.setScanGravityStart()
        viewTop.changeBackColorAlpha(0f)
        refreshLayout.init(requireContext(), {
            //下拉刷新
            showLoading()
        })
        rvData.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // fade the top bar in as the list scrolls
                scrollDy += dy
                // With scrollHeight 150 px, 75 px of scrolling gives alpha 0.5, and 300 px gives
                // 2.0, which is passed on as is.
                val currentAlpha: Float = scrollDy.toFloat() / scrollHeight
                viewTop.changeBackColorAlpha(currentAlpha)
            }
        })
    }

    override suspend fun loadData() {
        loadList()
    }

    override fun resume() {
        rootView.showLoading()
    }

    override fun onResume() {
        setStatusBar(R.color.transparent, true, false)
        super.onResume()
        if (!refreshObserved) {
            refreshObserved = true
            // Observed with the fragment itself as lifecycle owner, not the view's, which is why
            // the flag above guards it.
            LiveEventBus.get<String>("torefresh").observe(this) { loadList() }
        }
    }

    override fun refresh() {
        // Does nothing unless the content view is showing; otherwise it jumps to the top and
        // triggers the pull-to-refresh.
        if (rootView.isContentShowing()) {
            rvData.scrollToPosition(0)
            refreshLayout.autoRefresh()
        }
    }

    fun loadList() {
        mineVm.getTotalMineData2(BaseConfig.userId).observe {
            rootView.run {
                if (it.loading) {
                    showLoadingView()
                }
                // These checks are separate ifs, so a network failure shows only the no-network
                // view, and a failure without netError shows the error view.
                if (it.failure && !it.netError) {
                    showResourceError(it)
                }
                // A success with null data and a success with an empty list both end in the empty
                // view.
                if (it.success && it.data == null) {
                    showResourceEmpty(it, true)
                }
                if (it.netError) {
                    showResourceNoNetwork(it)
                }
                if (it.success) {
                    it.data?.run {
                        if (isNotEmpty()) {
                            showContent()
                            adapter.refreshData(this, false)
                        } else {
                            showResourceEmpty(it, true)
                        }
                    }
                }
                // Ends the refresh animation only after a finished result, and only if content has
                // been shown.
                if ((it.success || it.failure) && contentViewShowed) {
                    refreshLayout.finishRefresh()
                }
            }

        }
    }

    override fun onDestroyView() {

        super.onDestroyView()

    }

}
