/*
 * Picks getTypeMessageListCy when IBaseHelper.isCy() is true, otherwise getTypeMessageList,
 * passing type unchanged to either and returning its Call.
 */
package com.zendenor.base.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.entity.MessageTypeBean
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.vm.service.CommonService
import retrofit2.Call

/**
 * 描  述：获取消息列表
 * */
internal suspend  fun CommonService.messageTypeCall(type: Int): Call<BaseData<List<MessageTypeBean>>>{
    return if (IBaseHelper.isCy()) getTypeMessageListCy(type) else getTypeMessageList(type)
}
