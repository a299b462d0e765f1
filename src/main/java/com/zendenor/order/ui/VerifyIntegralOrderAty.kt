/*
 * Confirms a points-style order: it loads the order rows through OrderViewModel, shows them in a
 * RecyclerView and lets the user pick a delivery address and place the order. The view model
 * receives two callbacks: chooseAddress, which stores the selected address in curAddress, and
 * confirm, which runs createOrder. A tap on the address row opens an address picker for a result,
 * and onActivityResult writes the picked address back into that row. After a successful order, a
 * success screen opens, and its button leads on to the order details.
 */
package com.zendenor.order.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.bean.MyAddressBean
import com.zendenor.base.entity.BookSuccessEntity
import com.zendenor.base.ui.BookSuccessAty
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.LifecycleLauncher
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showError
import com.zendenor.base.utils.showNetError
import com.zendenor.order.R
import com.zendenor.order.adapter.VerifyOrderAdapter
import com.zendenor.order.bean.ChooseOrderAddressEntity
import com.zendenor.order.bean.ChooseOrderAddressShowEntity
import com.zendenor.order.vm.OrderViewModel
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.app.resString
import com.zendenor.utils.ui.drawableValue
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import kotlinx.coroutines.delay

@Route(path = "/order/VerifyOrderAty")
class VerifyIntegralOrderAty : MultipleStatusBaseAty() {

    override fun getLayoutRes(): Int = R.layout.order_activity_verify_order

    /**
     * The Int extras below fall back to -1 when the key is absent, and all these values are null
     * only when the intent itself is null.
     */
    private val goodsCode by lazy(LazyThreadSafetyMode.NONE) { intent?.getStringExtra("code_key") }
    private val goodsType by lazy(LazyThreadSafetyMode.NONE) { intent?.getIntExtra("type_key", -1) }
    private val quantity by lazy(LazyThreadSafetyMode.NONE) { intent?.getIntExtra("num_key", -1) }

    private val id by lazy(LazyThreadSafetyMode.NONE) { intent?.getStringExtra("key_string_id") }

    private val orderVm: OrderViewModel by viewModels()

    private val titleBar by lazy(LazyThreadSafetyMode.NONE) { findViewById<CustomTitleBar>(R.id.titleBar) }

    private val rvData by lazy(LazyThreadSafetyMode.NONE) { findViewById<RecyclerView>(R.id.rvData) }

    /**
     * The address-row click opens the picker under REQUEST_CODE, and its last argument is true
     * when the current address text is blank.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        VerifyOrderAdapter(this, this) { address ->
            RouterJump.launchChooseAddressAty(this, REQUEST_CODE, true, address.isBlank())
        }
    }
    /**
     * Only the chooseAddress callback assigns this field, and createOrder reads it to decide
     * whether an order can be placed.
     */
    private var curAddress: ChooseOrderAddressEntity? = null
    private val chooseAddress: (bean: ChooseOrderAddressEntity) -> Unit = { curAddress = it }
    private val confirm: (v: Context) -> Unit = { createOrder() }

    override suspend fun loadData() {
        orderVm.loadVerifyIntegralOrder(goodsCode, goodsType, quantity, chooseAddress, confirm, id).observe {
            // A successful response without data means the product is no longer available
            if (it.success && it.data == null) {
                // Waits 1.5 seconds after the toast before finishing, so the message is visible
                // first.
                LifecycleLauncher.lifeLaunch(this, block = {
                    ToastUtils2.show(R.string.order_product_has_been_discontinued)
                    delay(1500)
                    finish()
                })
                return@observe
            }
            rootView.apply {
                if (it.loading) {
                    showLoading()
                }
                // Network failures are left out here so that only showNetError handles them.
                if (it.failure && !it.netError) {
                    showError(it)
                }
                if (it.success && it.data == null) {
                    showEmpty(it)
                }
                if (it.netError) {
                    showNetError(it)
                }
                if (it.success) {
                    it.data?.let { list ->
                        showContent()
                        adapter.refreshData(list)
                    }
                }
            }
        }
    }

    override fun initView() {
        initTitleBar(titleBar) {
            titleText(currentTitle())
            titleBarTextColor(R.color.c11)
            titleBackResource(R.color.c11)
            titleBarBackground(R.color.transparent)
        }
        rvData.layoutManager = LinearLayoutManager(this)
        rvData.adapter = adapter
    }



    private fun createOrder() {
        val result = curAddress
        // The order needs an address that exists and is marked enable; otherwise the user gets a
        // toast and nothing is sent.
        if (result == null || !result.enable) {
            ToastUtils2.show(R.string.order_please_select_delivery_address)
            return
        }
        // Type 2 picks the "received" message; any other value, including null or the -1 default,
        // picks "redeemed".
        val changeMessage = if (goodsType != null && goodsType == 2) {
            R.string.order_received_successfully.resString()
        } else {
            R.string.order_successfully_redeemed.resString()
        }
        // The request runs in a lifecycle-bound coroutine, and the success screen opens only when
        // the response data has flag true; any other outcome shows nothing further.
        LifecycleLauncher.lifeLaunch(this, block = {
            val orderResource = orderVm.createIntegralOrder(goodsCode, goodsType, quantity, id, result)
            if (orderResource.data?.flag == true) {
                val successEntity = BookSuccessEntity.createDefaultStyle(changeMessage, R.string.base_thank_you_for_your_support.resString(),
                    this@VerifyIntegralOrderAty.drawableValue(R.drawable.base_svg_success, R.color.c1)
                )
                // superBack runs before the details screen opens; the order id passed there is
                // null when the response has none.
                BookSuccessAty.launch(this@VerifyIntegralOrderAty, successEntity, btnClick = { _, superBack ->
                    superBack()
                    RouterJump.launchIntegralOrderDetailsAty(this@VerifyIntegralOrderAty, orderResource.data?.orderId?.toString())
                })
            }
        })
    }

    override fun currentTitle(): String = R.string.order_confirm_order.resString()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picker results are ignored.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == REQUEST_CODE) {
            val dataResult = data?.getSerializableExtra("address_bean")
            if (dataResult is MyAddressBean) {
                // The picked address goes into the first address row found, and the result is
                // dropped if the list has no such row.
                val addressData = adapter.dataList.filterIsInstance(ChooseOrderAddressShowEntity::class.java).firstOrNull()
                addressData?.let {
                    it.curAddress = ChooseOrderAddressEntity(ChooseOrderAddressEntity.ShowType.DELIVERY, dataResult.detailsAddress, dataResult.mobile, dataResult.name)
                    adapter.refreshItem(it)
                }
            }
        }
    }

    companion object {
        private const val REQUEST_CODE = 1

        /**
         * Opens this screen by route and always passes true as the final flag.
         */
        fun launch(context: Context, goodsCode: String?, type: Int?, quantity: Int?) {
            RouterJump.launchVerifyIntegralOrderAty(context, goodsCode, type, quantity, true)
        }
    }

}
