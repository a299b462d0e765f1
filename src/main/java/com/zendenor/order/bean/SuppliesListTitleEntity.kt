package com.zendenor.order.bean

import com.zendenor.base.approval.entity.DetailAdapterInf2

/**
 * 申领单物品标题
 */
internal class SuppliesListTitleEntity : DetailAdapterInf2
