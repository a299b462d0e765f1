package com.zendenor.user.entity

import com.zendenor.base.bean.DelegateEntity
import com.zendenor.base.bean.MyScoreBean
import com.zendenor.base.bean.UserInfo
import com.zendenor.user.widget.UserStatisticsData
import java.io.Serializable

/**
 * User Info : 用户信息类
 */
class DelegateUserEntityCY(
    var userInfo: UserInfo?,
    var userScoreBean: MyScoreBean?,
    val userStatisticsData: List<UserStatisticsData>? = null,
    val delegateEntity: DelegateEntity? = null
) : Serializable, MineAdapterEntity
