/*
 * Holds one screen's user info, score, attention data and menu list, all nullable, and hands a
 * possibly null bundle to the module provider helper to get adapter entities.
 */
package com.zendenor.user.entity

import com.zendenor.base.bean.AttentionUserBean
import com.zendenor.base.bean.MyScoreBean
import com.zendenor.base.bean.UserInfo
import com.zendenor.user.config.IUserModuleProviderHelper

fun MineCombineData?.toAdapterEntity() = IUserModuleProviderHelper.mineAdapterEntities(this)

/**
 * 我的页面数据：用户信息、积分、关注统计与菜单
 */
class MineCombineData(
    val userInfo: UserInfo?,
    val scoreBean: MyScoreBean?,
    val attentionUserBean: AttentionUserBean?,
    val listMenuBean: List<MenuBean>?
)
