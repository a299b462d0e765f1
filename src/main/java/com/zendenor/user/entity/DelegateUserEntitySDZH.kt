package com.zendenor.user.entity

import com.zendenor.base.bean.DelegateEntity
import com.zendenor.base.bean.MyScoreBean
import com.zendenor.base.bean.UserInfo
import java.io.Serializable

/**
 * User Info : 用户信息类
 */
class DelegateUserEntitySDZH(
    var userInfo: UserInfo?,
    var myScoreBean: MyScoreBean?,
    val delegateEntity: DelegateEntity? = null
) : Serializable, MineAdapterEntity
