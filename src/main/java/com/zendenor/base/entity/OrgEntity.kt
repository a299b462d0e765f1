package com.zendenor.base.entity

/**
 * 部门
 *
 * @param list 下级部门
 */
data class OrgEntity(
    val orgId: String? = null,
    val orgName: String? = null,
    val list: List<OrgEntity>? = null
)
