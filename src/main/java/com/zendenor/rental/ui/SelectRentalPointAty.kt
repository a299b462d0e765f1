/*
 * Shows the rental points that stock one article so the user can pick one; the article id arrives
 * through the "article_id" extra. loadData shows the loading state, awaits
 * RentalViewModel.loadRentalPoint for that id and maps the Resource onto the status layout. The
 * possible states are failure, network error, empty, or content, where the list is handed to
 * SelectPointAdapter. launch() starts the page with a request code and the article id. There is no
 * paging or pull-to-refresh.
 */
package com.zendenor.rental.ui

import android.app.Activity
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.rental.R
import com.zendenor.rental.adapter.SelectPointAdapter
import com.zendenor.rental.vm.RentalViewModel
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration3
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.stringOf
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 选择租借点：列出物品有库存的租借点，点击后把选中的网点（"select_point_info"）返回给物品详情
 */
@Route(path = "/rental/SelectRentalPointAty")
class SelectRentalPointAty : MultipleStatusBaseAty() {

    /**
     * Falls back to an empty string when the extra is missing or the intent is null. It is first
     * read in loadData.
     */
    private val articleId by lazy(LazyThreadSafetyMode.NONE) { intent?.getStringExtra(KEY_ARTICLE_ID).orEmpty() }

    private val rentalVm by viewModels<RentalViewModel>()

    private val titleBar by lazy(LazyThreadSafetyMode.NONE) { findViewById<CustomTitleBar>(R.id.titleBar) }
    private val rvData by lazy(LazyThreadSafetyMode.NONE) { findViewById<RecyclerView>(R.id.rvData) }

    private val adapter by lazy { SelectPointAdapter(this) }

    override fun getLayoutRes(): Int = R.layout.rental_activity_select_point

    override fun currentTitle(): String = stringOf(R.string.rental_select_point)

    override fun initView() {
        initTitleBar(titleBar) { setTitle(currentTitle()) }
        rvData.layoutManager = LinearLayoutManager(this)
        rvData.addItemDecoration(SpaceItemDecoration3(10, 16, 16))
        rvData.adapter = adapter
    }

    override suspend fun loadData() {
        rootView.showLoading()
        val resource = rentalVm.loadRentalPoint(articleId)
        // When failure and netError are both true, this line is skipped and only the next one
        // runs, so the net-error view is not replaced by the failure view.
        if (resource.failure && !resource.netError) rootView.showFailure(resource)
        if (resource.netError) rootView.showNetError(resource)
        if (resource.success) {
            val list = resource.data
            // A success with null data and a success with an empty list both end in the empty
            // state.
            if (list.isNullOrEmpty()) {
                rootView.showEmpty(resource)
            } else {
                rootView.showContent()
                adapter.refreshData(list)
            }
        }
    }

    companion object {
        private const val KEY_ARTICLE_ID = "article_id"

        fun launch(activity: Activity, articleId: String, requestCode: Int) {
            ARouterUtil.getRouter()?.build("/rental/SelectRentalPointAty")?.apply {
                withBoolean("is_login", false)
                withBoolean("login_back_to_current_page", false)
                withString(KEY_ARTICLE_ID, articleId)
                // Passing requestCode makes ARouter start the page for a result, so the caller
                // gets the outcome in onActivityResult under that code.
                navigation(activity, requestCode, ARouterUtil.getCallback())
            }
        }
    }
}
