package com.zendenor.service.bean

import com.zendenor.service.R
import com.zendenor.utils.app.getResColor

/**
 * 自定义分割线
 * @Description 自定义分割线
 */


// 分割线类型
class ServiceViewLine(
    val lineColor: Int = getResColor(R.color.c8),
    val entity: ServiceDelegateEntity = ServiceDelegateEntity()
) : ServiceAdapterInf
