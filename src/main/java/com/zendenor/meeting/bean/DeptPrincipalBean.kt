/*
 * A department with its user list, plus a selection flag for the UI.
 */
package com.zendenor.meeting.bean

import java.io.Serializable

/**
 * 部门及其人员
 */
data class DeptPrincipalBean(
    val orgId: String? = null,
    val orgName: String? = null,
    val orgUserList: List<OrgUserBean>? = null,
) : Serializable {
    /**
     * Declared in the body, so it is left out of the data class's equals, hashCode and copy.
     */
    var selected: Boolean = false
}
