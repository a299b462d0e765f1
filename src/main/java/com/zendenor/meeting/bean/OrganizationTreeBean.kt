package com.zendenor.meeting.bean

import java.io.Serializable

/**
 * 组织机构树节点：组织（有下级）或岗位
 */
data class OrganizationTreeBean(
    val key: String? = null,
    val title: String? = null,
    val orgName: String? = null,
    val type: String? = null,
    val children: List<OrganizationTreeBean>? = null,
) : Serializable {
    /** 组织节点，点击进入下级 */
    fun isOrg(): Boolean = type == "org"
}
