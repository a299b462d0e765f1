/*
 * Holds one line of text for the detail list, an optional click action that receives a Context,
 * and a DelegateEntity that defaults to DelegateEntity().
 */
package com.zendenor.order.bean

import android.content.Context
import com.zendenor.base.approval.entity.DetailAdapterInf2
import com.zendenor.base.bean.DelegateEntity

internal data class SingleTextEntity(
    val text: String,
    val click: ((Context) -> Unit)? = null,
    val entity: DelegateEntity = DelegateEntity()
) : DetailAdapterInf2
