package com.zendenor.approval.entity

import com.zendenor.base.approval.entity.AdapterInf

/**
 * 审批详情中表单与轨迹之间的间隔
 */
object DetailSpaceEntity : AdapterInf
