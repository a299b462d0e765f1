/*
 * Flattens the form fields and track nodes into one adapter list, with the DetailSpaceEntity
 * divider between them only when both lists are non-empty.
 */
package com.zendenor.approval.entity

import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.base.approval.entity.DetailTrackEntity

/**
 * 审批详情页显示的数据：表单、间隔、轨迹依次排成一个列表
 */
class DetailShowEntity(
    operation: DetailOperationEntity?,
    form: List<DetailFormEntity>?,
    track: List<DetailTrackEntity>?
) {
    /**
     * Empty when there is no operation or task id.
     */
    val taskId: String = operation?.taskId ?: ""

    val showBtn: Boolean = operation.showBtn()

    val list: List<AdapterInf> = mutableListOf<AdapterInf>().apply {
        form?.let { addAll(it) }
        if (!form.isNullOrEmpty() && !track.isNullOrEmpty()) add(DetailSpaceEntity)
        track?.let { addAll(it) }
    }
}
