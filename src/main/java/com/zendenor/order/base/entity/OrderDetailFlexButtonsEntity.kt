package com.zendenor.order.base.entity

import android.content.Context
import android.view.View
import com.google.android.flexbox.FlexboxLayout
import com.zendenor.base.approval.entity.DetailAdapterInf2

/**
 * 详情里的一排按钮；按钮在绑定时按所在的 Context 创建
 */
class OrderDetailFlexButtonsEntity(
    val flexInit: ((FlexboxLayout) -> Unit)? = null,
    val buttonList: (Context) -> List<View>
) : DetailAdapterInf2
