/*
 * Shipping-address list with paging and an add button. When opened with key_boolean true, tapping
 * an item returns that bean under address_bean with RESULT_OK and closes the screen. Every load
 * runs through load(refresh) into loadWithStatus with the adapter: the first load, load-more, and
 * each restart when the user comes back from the add or edit pages.
 */
package com.zendenor.address.ui

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.address.R
import com.zendenor.address.adapter.MyAddressAdapter
import com.zendenor.address.vm.AddressVm
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.loadWithStatus
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.utils.app.getString
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 我的收货地址列表：新增、编辑、删除；以选择方式打开（key_boolean 为 true）时，点击一条地址把它
 * 以 address_bean 返回给上一页
 */
@Route(path = "/address/MyAddressListAty")
class MyAddressListAty : MultipleStatusBaseAty() {

    /**
     * The ViewModel is built with explicit store and factory providers instead of the viewModels
     * delegate.
     */
    private val vm: AddressVm by ViewModelLazy(
        AddressVm::class,
        ViewModelStoreProvider(this),
        DefaultViewModelFactoryProvider(this)
    )

    /** 是否为选择地址 */
    private val selectAddress: Boolean by lazy { intent?.getBooleanExtra(KEY_SELECT, false) ?: false }

    private val adapter by lazy {
        // This callback lets the adapter switch the status layout to its empty view.
        MyAddressAdapter(this) { rootView.showEmpty(true) }.apply {
            setOnLoadMoreListener { load(false) }
            // When not selecting, child clicks do nothing here.
            setItemChildClickListener { _, _, bean ->
                if (selectAddress) {
                    setResult(Activity.RESULT_OK, Intent().putExtra(KEY_ADDRESS_BEAN, bean))
                    finish()
                }
            }
        }
    }

    override fun getLayoutRes(): Int = R.layout.address_activity_my_address_list

    override fun currentTitle(): String = getString(R.string.address_my_shipping_address)

    override fun customStatusLayout(rootView: MultipleStatusLayout) {
        // Keeps the previous initializer so the empty-text setup runs after it instead of
        // replacing it.
        val init = rootView.initStatusView
        rootView.initStatusView = { type, layout, view ->
            init?.invoke(type, layout, view)
            EmptyViewConfigurator.showEmptyText(type, layout, view)
        }
    }

    override fun initView() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            TitleBarConfigurator.applyTitleBar(this)
        }
        findViewById<RecyclerView>(R.id.rvAddress).apply {
            layoutManager = LinearLayoutManager(this@MyAddressListAty)
            adapter = this@MyAddressListAty.adapter
        }
        findViewById<ClaRoundTextView>(R.id.tvAdd).apply {
            // A 600 ms trigger delay guards against repeated taps opening the editor twice.
            setTriggerDelay(600L)
            setOnClickListener(EditAddressClickListener(this, this@MyAddressListAty))
        }
    }

    override suspend fun loadData() {
        load(true)
    }

    /**
     * 从新增、编辑页返回时刷新列表
     */
    override fun onRestart() {
        // Every return from the stopped state reloads from the first page, not only a return from
        // the add or edit pages.
        super.onRestart()
        load(true)
    }

    private fun load(refresh: Boolean) {
        lifeLaunch {
            rootView.loadWithStatus(refresh, adapter) { pageNum, pageSize ->
                vm.loadMyAddressList(pageNum, pageSize)
            }
        }
    }

    companion object {
        /**
         * Intent keys, for the select-mode flag and the returned address.
         */
        private const val KEY_SELECT = "key_boolean"
        private const val KEY_ADDRESS_BEAN = "address_bean"
    }
}
