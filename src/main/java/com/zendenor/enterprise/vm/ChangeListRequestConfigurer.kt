/*
 * Defines a builder block for paged ChangeListBean list requests, and setting auto-error to false
 * is its only step.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.enterprise.entity.ChangeListBean
import com.lanvotor.net.RequestBuilder

internal val ChangeListRequestConfigurer:
    RequestBuilder<EnterpriseService, BaseData<ListResponse<ChangeListBean>>, ListResponse<ChangeListBean>>.() -> Unit = {
    setAutoError(false)
}
