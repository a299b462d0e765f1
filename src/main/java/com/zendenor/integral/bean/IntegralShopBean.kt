package com.zendenor.integral.bean

/**
 * 积分商品
 *
 * @param point 兑换所需积分
 * @param stock 库存
 */
class IntegralShopBean(
    val id: String? = null,
    val goodsCode: String? = null,
    val goodsName: String? = null,
    val cover: String? = null,
    val point: Int = 0,
    val stock: Int = 0
)

/**
 * 积分商品详情
 */
class IntegralGoodDetailEntity(
    val pointGoods: IntegralShopBean? = null,
    val description: String? = null
)

/**
 * 积分活动(抽奖)
 */
class IntegralActivityBean(
    val id: String? = null,
    val activityName: String? = null,
    val activityCover: String? = null,
    val lotteryActivityPath: String? = null
)

/**
 * 我的抽奖记录
 *
 * @param isWin 是否中奖
 * @param isReceived 奖品是否已领取
 */
class IntegralMyLotteryRecordBean(
    val id: String? = null,
    val goodsCode: String? = null,
    val orderId: String? = null,
    val shopName: String? = null,
    val images: String? = null,
    val consumePoints: String? = null,
    val statusDesc: String? = null,
    val createdAt: Long = 0,
    val isWin: Boolean = false,
    val isReceived: Boolean = false
)
