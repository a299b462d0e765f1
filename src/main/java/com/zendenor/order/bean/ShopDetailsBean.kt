package com.zendenor.order.bean

/**
 * 商城订单中的一件商品；goodsImages 为逗号分隔的图片地址
 */
class ShopDetailsBean(
    val goodsName: String? = null,
    val spec: String? = null,
    val goodsImages: String? = null
)
