package com.zendenor.base.bean

/**
 * 推荐页顶部的广告
 */
data class RecommendBannerBean(val list: List<AdBean> = emptyList()) : RecommendAdapterInf
