/*
 * Appends a bean to an OrgParentAdapter's own list in place and refreshes it.
 */
package com.zendenor.meeting.adapter

import com.zendenor.meeting.bean.OrganizationTreeBean

infix fun OrgParentAdapter.addBean(bean: OrganizationTreeBean) {
    dataList.add(bean)
    refreshData(dataList, false)
}
