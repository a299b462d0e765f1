/*
 * One user under a department, with a UI selection flag.
 */
package com.zendenor.meeting.bean

import java.io.Serializable

/**
 * 部门下的人员
 */
data class OrgUserBean(
    val id: String? = null,
    val name: String? = null,
) : Serializable {
    /**
     * Kept out of equals, hashCode and copy.
     */
    var selected: Boolean = false
}
