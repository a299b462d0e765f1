/*
 * loadData observes the view model's service center items and switches the status layout by each
 * result's state. On success it binds each group into a ServiceCenterItemView card inside a
 * LinearLayout, and every resume reloads.
 */
package com.zendenor.scaffold.fragment

import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.showResourceError
import com.zendenor.base.utils.showResourceNoNetwork
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.base.widget.ServiceCenterItemView
import com.zendenor.scaffold.R
import com.zendenor.scaffold.service.vm.ScaffoldVm

/**
 * 服务中心：数据分析和其他服务两组按钮
 */
class SbpServiceCenterFragment : LateInitFragment() {

    private val mScaffoldVm: ScaffoldVm by viewModels()

    private val llContent by lazy(LazyThreadSafetyMode.NONE) { rootView.findViewById<LinearLayout>(R.id.llContent) }

    override fun getLayoutId(): Int = R.layout.scaffold_fragment_service_center

    /**
     * Nothing to set up here, since loadData adds the cards.
     */
    override fun MultipleStatusLayout.initContentView() {
    }

    override suspend fun loadData() {
        mScaffoldVm.loadServiceCenterItem(ctx).observeResource {
            val statusLayout = rootView
            if (it.loading) statusLayout.showLoading()
            if (it.failure && !it.netError) statusLayout.showResourceError(it)
            if (it.netError) statusLayout.showResourceNoNetwork(it)
            if (it.success) {
                statusLayout.showContent()
                val items = it.data.orEmpty()
                // One card per group, reusing the cards from the last load.
                while (llContent.childCount < items.size) {
                    llContent.addView(ServiceCenterItemView(ctx))
                }
                // Cards past the end of the new list are hidden rather than removed: a first load
                // of 3 groups adds 3 cards, and a later load of 2 binds two cards and hides the
                // third.
                for (i in 0 until llContent.childCount) {
                    // The cast holds only while llContent contains nothing but these cards.
                    val view = llContent.getChildAt(i) as ServiceCenterItemView
                    val item = items.getOrNull(i)
                    if (item == null) view.visibility = android.view.View.GONE else view.bind(item)
                }
            }
        }
    }

    override fun resume() {
        rootView.reload()
    }
}
