/*
 * Lets the user pick a return site for one item and hands the choice back to the calling activity
 * as an activity result. launch starts the page for a result with the item id. loadData asks
 * RentalViewModel for the sites and switches the root view between loading, failure, network
 * error, empty and content. A tap on a row's child view returns that site under the return-site
 * key and finishes.
 */
package com.zendenor.rental.ui

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.rental.R
import com.zendenor.rental.adapter.ChooseReturnSiteAdapter
import com.zendenor.rental.vm.RentalViewModel
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration3
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.stringOf
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 选择网点：列出物品可归还的网点，点击后把选中的网点（"return_site_entity_key"）返回给处理页
 */
@Route(path = "/rental/ChooseReturnSiteAty")
class ChooseReturnSiteAty : MultipleStatusBaseAty() {

    /**
     * Read once on first access; a missing extra becomes an empty string and is passed to the load
     * as is.
     */
    private val goodsId by lazy(LazyThreadSafetyMode.NONE) { intent?.getStringExtra(KEY_GOODS_ID).orEmpty() }

    /**
     * Builds the view model against the store from ChooseReturnSiteAtyViewModelStoreProvider,
     * using this activity's default factory, rather than through the plain viewModels delegate.
     */
    private val rentalVm by ViewModelLazy(
        RentalViewModel::class,
        ChooseReturnSiteAtyViewModelStoreProvider(this),
        { defaultViewModelProviderFactory }
    )

    private val titleBar by lazy(LazyThreadSafetyMode.NONE) { findViewById<CustomTitleBar>(R.id.titleBar) }
    private val rvData by lazy(LazyThreadSafetyMode.NONE) { findViewById<RecyclerView>(R.id.rvData) }

    private val adapter by lazy {
        ChooseReturnSiteAdapter(this).apply {
            setItemChildClickListener { _, _, site ->
                setResult(Activity.RESULT_OK, Intent().putExtra(KEY_RETURN_SITE, site))
                finish()
            }
        }
    }

    override fun getLayoutRes(): Int = R.layout.rental_activity_choose_return_site

    override fun currentTitle(): String = stringOf(R.string.rental_choose_return_site)

    override fun initView() {
        initTitleBar(titleBar) { setTitle(currentTitle()) }
        rvData.layoutManager = LinearLayoutManager(this)
        rvData.addItemDecoration(SpaceItemDecoration3(10, 16, 16))
        rvData.adapter = adapter
    }

    override suspend fun loadData() {
        rootView.showLoading()
        val resource = rentalVm.loadReturnSiteList(goodsId)
        // A network error gets only the network page; any other failure gets the failure page.
        if (resource.failure && !resource.netError) rootView.showFailure(resource)
        if (resource.netError) rootView.showNetError(resource)
        if (resource.success) {
            val list = resource.data
            // A successful load that returns a null or empty list shows the empty page instead of
            // an empty list.
            if (list.isNullOrEmpty()) {
                rootView.showEmpty(resource)
            } else {
                rootView.showContent()
                adapter.refreshData(list)
            }
        }
    }

    companion object {
        private const val KEY_GOODS_ID = "key_goods_id"
        private const val KEY_RETURN_SITE = "return_site_entity_key"

        fun launch(activity: Activity, goodsId: String?, requestCode: Int) {
            // The page is started for a result with requestCode, so the picked site reaches the
            // caller's activity result; nothing opens when the router is null.
            ARouterUtil.getRouter()?.build("/rental/ChooseReturnSiteAty")?.apply {
                withBoolean("is_login", false)
                withBoolean("login_back_to_current_page", false)
                withString(KEY_GOODS_ID, goodsId)
                navigation(activity, requestCode, ARouterUtil.getCallback())
            }
        }
    }
}
