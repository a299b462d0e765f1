package com.zendenor.base.work.order.entity

import com.zendenor.base.form.FormAdapterBean
import com.zendenor.utils.app.toSpaceValue
import java.io.Serializable

/**
 * 工单状态追踪线的间距
 */
class TrackSpaceBean(private val value: Int = 10) : FormAdapterBean(), Serializable {
    /**
     * 间距的大小
     */
    val space: Int get() = value.toSpaceValue()
}
