/*
 * Describes one label-value row of a detail list. The constructor accepts several aliases per
 * field and resolves each field to one property, so callers may use whichever name fits.
 */
package com.zendenor.order.base.entity

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import com.zendenor.base.approval.entity.DetailAdapterInf2
import com.zendenor.base.bean.DelegateEntity

/**
 * 详情里的一行“名称：值”。名称、值与样式各有几个同义的参数名（personName/keyName/title/name，
 * nickname/content/text/value，style/entity/delegate/delegateEntity），取第一个给出的；
 * 值右侧可带图标，valueClick 为点击值的回调
 */
class MealOrderDetailPersonEntity(
    name: String? = null,
    value: String? = null,
    delegateEntity: DelegateEntity? = null,
    rightDrawable: Drawable? = null,
    drawablePadding: Int = 0,
    personName: String? = null,
    nickname: String? = null,
    keyName: String? = null,
    content: String? = null,
    title: String? = null,
    text: String? = null,
    style: DelegateEntity? = null,
    entity: DelegateEntity? = null,
    delegate: DelegateEntity? = null,
    drawableRight: Drawable? = null,
    onRightDrawableClick: ((Context) -> Unit)? = null,
    val nameVisible: Int = View.VISIBLE,
    valueClick: ((Context) -> Unit)? = null
) : DetailAdapterInf2 {
    /**
     * Falls back to "" when no alias is given. For example, only title = "Phone" gives name
     * "Phone", and name wins over title when both are set.
     */
    val name: String = name ?: personName ?: keyName ?: title ?: ""
    val value: String = value ?: nickname ?: content ?: text ?: ""
    /**
     * Falls back to a new DelegateEntity, so this property is never null.
     */
    val delegateEntity: DelegateEntity = delegateEntity ?: style ?: entity ?: delegate ?: DelegateEntity()
    val valueEndIcon: Drawable? = rightDrawable ?: drawableRight
    val valueIconPad: Int = drawablePadding
    /**
     * An icon handler passed as onRightDrawableClick becomes the value click whenever valueClick
     * is null.
     */
    val valueClick: ((Context) -> Unit)? = valueClick ?: onRightDrawableClick
}
