package com.zendenor.base.work.order.ui

import com.zendenor.base.work.order.entity.ChooseHandlerBean
import com.google.gson.reflect.TypeToken

/**
 * 定义一个方便进行反射获取对象数据类型
 */
class ChooseHandlerBeanListType : TypeToken<List<ChooseHandlerBean>>()
