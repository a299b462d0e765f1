/*
 * Shows one points-shop item, chosen by the goods code in the intent extra key_order_id, with a
 * list of further goods below it. setup wires the title bar, list layout and buy button, then
 * starts two independent loads. The detail request, observed while at least STARTED, fills the
 * header and stores entity; a coroutine loads the first page of goods into shopAdapter. titleText
 * reads from entity, so it gives the fallback title until the detail has loaded.
 */
package com.zendenor.integral.ui

import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.integral.R
import com.zendenor.integral.adapter.IntegralShopAdapter
import com.zendenor.integral.bean.IntegralGoodDetailEntity
import com.zendenor.integral.vm.IntegralVm
import com.zendenor.utils.image.loadImage
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar
import kotlinx.coroutines.launch

/**
 * 积分商品详情, 下方为更多商品
 */
@Route(path = "/integral/GoodsDetailAty")
class GoodsDetailAty : BaseActivity() {

    val vm by viewModels<IntegralVm>()

    /** 商品编码 */
    private val goodsCode by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("key_order_id") }

    /**
     * Written only when the detail request succeeds.
     */
    var entity: IntegralGoodDetailEntity? = null
        private set

    private val titleBar by lazy(LazyThreadSafetyMode.NONE) { findViewById<CustomTitleBar>(R.id.titleBar) }
    private val ivCover by lazy(LazyThreadSafetyMode.NONE) { findViewById<ImageView>(R.id.ivIcon) }
    private val tvName by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvName) }
    private val tvIntegral by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvIntegral) }
    private val tvInfo by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvInfo) }
    private val tvBuy by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvBuy) }
    private val rvData by lazy(LazyThreadSafetyMode.NONE) { findViewById<RecyclerView>(R.id.rvData) }

    private val shopAdapter by lazy(LazyThreadSafetyMode.NONE) { IntegralShopAdapter(this) }

    fun titleText(): String = entity?.pointGoods?.goodsName ?: "商品详情"

    override fun bindLayout(): Int = R.layout.integral_activity_goods_detail

    override fun setup() {
        initTitleBar(titleBar, TitleBarSetup(this))
        FlexLayoutSetup(this)(rvData)
        rvData.adapter = shopAdapter
        tvBuy.setTriggerDelay(600)
        tvBuy.setOnClickListener(BuyClickListener(tvBuy, this))
        vm.loadGoodDetail(goodsCode).observe(this, Lifecycle.State.STARTED) {
            if (it.success) {
                entity = it.data
                val goods = it.data?.pointGoods
                ivCover.loadImage(goods?.cover)
                tvName.text = goods?.goodsName
                // A missing item or point value shows "0积分".
                tvIntegral.text = "${goods?.point ?: 0}积分"
                tvInfo.text = it.data?.description
                // Runs again once entity is set; the first call in setup ran while entity was
                // still null.
                initTitleBar(titleBar, TitleBarSetup(this))
            }
        }
        lifecycleScope.launch {
            // First page of 10 items; on failure the list stays as it was.
            val resource = ListLoader(this@GoodsDetailAty).loadPage(1, 10)
            if (resource.success) shopAdapter.refreshData(resource.data?.list.orEmpty())
        }
    }
}
