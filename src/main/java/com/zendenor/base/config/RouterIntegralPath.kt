/*
 * Path constants for the integral pages, each a compile-time string under the /integral group, so
 * each can also serve as an annotation argument.
 */
package com.zendenor.base.config

object RouterIntegralPath {
    const val SIGN_IN_ATY = "/integral/SignInAty"
    const val INTEGRAL_DETAIL_ATY = "/integral/IntegralDetailAty" //积分明细
    const val INTEGRAL_MALL_ATY = "/integral/IntegralMallAty" //积分商城
    const val GOODS_DETAIL_ATY = "/integral/GoodsDetailAty" //商品详情
    const val PRIZE_RECORD_ATY = "/integral/PrizeRecordAty" //兑换记录
    const val MEMBER_LEVEL_ATY = "/integral/MemberLevelAty" //会员等级
}
