/*
 * Turns an organization into display text: its org name, or an empty string when null.
 */
package com.zendenor.meeting.ui

import com.zendenor.base.entity.OrgEntity

object OrgNameMapper : (OrgEntity) -> CharSequence {
    override fun invoke(org: OrgEntity): CharSequence {
        return org.orgName ?: ""
    }
}
