package com.zendenor.order.base.entity

import com.zendenor.base.approval.entity.DetailAdapterInf2
import com.zendenor.base.bean.DelegateEntity
import com.zendenor.utils.adapter.MyBaseAdapter.ItemViewDelegate
import com.zendenor.utils.photo.PickMediaUtil

/**
 * A new default DelegateEntity is made for each instance, so rounding one item leaves the others
 * unchanged. Images, per-row count, delegates and style each have several parameter names
 * (images/title/imgList, spaceCount/imageNumPerRow, delegateList/multiDelegates,
 * delegateEntity/delegate/style/margins); the first one given is used.
 */
class OrderCommentImageDelegateEntity(
    images: String? = null,
    spaceCount: Int? = null,
    delegateList: List<ItemViewDelegate<PickMediaUtil.PictureInf>>? = null,
    delegateEntity: DelegateEntity? = null,
    title: String? = null,
    imgList: String? = null,
    imageNumPerRow: Int? = null,
    multiDelegates: List<ItemViewDelegate<PickMediaUtil.PictureInf>>? = null,
    delegate: DelegateEntity? = null,
    style: DelegateEntity? = null,
    margins: DelegateEntity? = null
) : DetailAdapterInf2 {
    val images: String? = images ?: title ?: imgList ?: ""
    val spaceCount: Int = spaceCount ?: imageNumPerRow ?: 4
    val delegateList: List<ItemViewDelegate<PickMediaUtil.PictureInf>>? = delegateList ?: multiDelegates
    val delegateEntity: DelegateEntity = delegateEntity ?: delegate ?: style ?: margins ?: DelegateEntity()
}
