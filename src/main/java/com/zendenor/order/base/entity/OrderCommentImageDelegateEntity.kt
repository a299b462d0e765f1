package com.zendenor.order.base.entity

import com.zendenor.base.approval.entity.DetailAdapterInf2
import com.zendenor.base.bean.DelegateEntity
import com.zendenor.utils.adapter.MyBaseAdapter.ItemViewDelegate
import com.zendenor.utils.photo.PickMediaUtil

/**
 * A new default DelegateEntity is made for each instance, so rounding one item leaves the others
 * unchanged.
 */
class OrderCommentImageDelegateEntity(
    val images: String? = "",
    val spaceCount: Int = 4,
    val delegateList: List<ItemViewDelegate<PickMediaUtil.PictureInf>>? = null,
    val delegateEntity: DelegateEntity = DelegateEntity()
) : DetailAdapterInf2
