package com.zendenor.base.entity

import com.zendenor.base.bean.ListResponse

/**
 * A null response or null list gives null here, while the list overload returns an empty list.
 */
fun ListResponse<WorkOrderTypeBean>?.covert(): List<ServiceCenterBtnEntity>? {
    return this?.list?.let {
        it.covert()
    }
}

fun List<WorkOrderTypeBean>?.covert(): List<ServiceCenterBtnEntity> {
    if (this == null) {
        return emptyList()
    } else {
        return map {
            ServiceCenterBtnEntity(
                it.id,
                it.typeName,
                it.formTemplateKey,
                it.iconRes,
                false,
                it.url,
                typeId = it.typeId,
            )
        }
    }
}
