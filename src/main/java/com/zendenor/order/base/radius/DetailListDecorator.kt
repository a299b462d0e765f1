/*
 * Finishes a detail list by setting the bottom spacing and both bottom corner radii on the
 * DelegateEntity of the item that is last at call time. addLastRadius does the work, and both
 * DetailListDecorator methods only pass their arguments on to it, so call either one after the
 * list is fully built.
 */
package com.zendenor.order.base.radius

import com.zendenor.base.approval.entity.DetailAdapterInf2
import com.zendenor.order.base.entity.MealOrderDetailPersonEntity
import com.zendenor.order.base.entity.OrderCommentImageDelegateEntity
import com.zendenor.order.base.entity.OrderLeftTextRightImgDelegateEntity

/**
 * Sets the bottom spacing and rounds the bottom corners of the last item's delegate, if it has one.
 */
fun MutableList<DetailAdapterInf2>.addLastRadius(bottom: Int, radius: Float) {
    this.lastOrNull()?.let {
        // Only these three types carry a delegate; if the last item is of any other type, or the
        // list is empty, nothing changes.
        val delegateEntity = when (it) {
            is MealOrderDetailPersonEntity -> it.delegateEntity
            is OrderCommentImageDelegateEntity -> it.delegateEntity
            is OrderLeftTextRightImgDelegateEntity -> it.delegateEntity
            else -> null
        }
        delegateEntity?.also { mDelegateEntity ->
            mDelegateEntity.bottom = bottom
            mDelegateEntity.bottomRightRadius = radius
            mDelegateEntity.bottomLeftRadius = radius
        }
    }
}

/**
 * 详情列表的收尾：给当前最后一项加底部间距和底部圆角
 */
object DetailListDecorator {

    fun decorate(list: MutableList<DetailAdapterInf2>, bottom: Number, radius: Number) {
        // Number accepts any numeric type; toInt truncates, so a bottom of 12.7 becomes 12.
        list.addLastRadius(bottom.toInt(), radius.toFloat())
    }

    /**
     * 详情块与后面的轨迹分开：同样收尾当前最后一项
     */
    fun addDivider(list: MutableList<DetailAdapterInf2>, bottom: Int, radius: Float) {
        list.addLastRadius(bottom, radius)
    }
}
