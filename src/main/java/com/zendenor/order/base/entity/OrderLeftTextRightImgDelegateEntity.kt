package com.zendenor.order.base.entity

import com.zendenor.base.approval.entity.DetailAdapterInf2
import com.zendenor.base.bean.DelegateEntity

/**
 * images may be null; each instance gets its own default DelegateEntity. The name, the images and
 * the style each have several parameter names (title/name/personName/contentText,
 * imageList/images/headImages/rightImgList, delegateEntity/entity); the first one given is used.
 */
class OrderLeftTextRightImgDelegateEntity(
    title: String? = null,
    imageList: String? = null,
    delegateEntity: DelegateEntity? = null,
    name: String? = null,
    images: String? = null,
    personName: String? = null,
    headImages: String? = null,
    contentText: String? = null,
    rightImgList: String? = null,
    entity: DelegateEntity? = null
) : DetailAdapterInf2 {
    val name: String = title ?: name ?: personName ?: contentText ?: ""
    val images: String? = imageList ?: images ?: headImages ?: rightImgList ?: ""
    val delegateEntity: DelegateEntity = delegateEntity ?: entity ?: DelegateEntity()
}
