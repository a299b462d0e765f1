/*
 * Describes an integral goods row and exposes derived getters for its delegate.
 */
package com.zendenor.order.bean

import androidx.annotation.DrawableRes
import com.zendenor.base.approval.entity.DetailAdapterInf2
import com.zendenor.base.bean.DelegateEntity

/**
 * 积分商品行：有抽奖活动地址时点击打开抽奖页，否则按商品编号打开商品详情；
 * 积分取 point，没有时取 price
 */
class IntegralGoodsEntity(
    val icon: String,
    val name: String,
    val price: String? = null,
    val num: String? = null,
    val type: Int? = null,
    @DrawableRes val endIcon: Int? = null,
    val lotteryActivityPath: String? = null,
    val titleMarginEnd: Int = 0,
    val titleMaxLine: Int = 1,
    val entity: DelegateEntity = DelegateEntity(),
    val point: String? = null,
    val businessGoodsId: String? = null
) : DetailAdapterInf2 {
    val iconUrl: String get() = icon
    /**
     * For example, point null and price "100" give "100". An empty point "" still wins over price.
     */
    val integral: String? get() = point ?: price
    val goodsId: String? get() = businessGoodsId
    /**
     * A blank path counts as no lottery.
     */
    val isIntegralLottery: Boolean get() = !lotteryActivityPath.isNullOrBlank()
}
