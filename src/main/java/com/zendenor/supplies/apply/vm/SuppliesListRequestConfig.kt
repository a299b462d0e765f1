/*
 * Builder settings for the paged supplies list request; showErrorToast is the only setting
 * changed, and it is set to false.
 */
package com.zendenor.supplies.apply.vm

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.supplies.apply.entity.SuppliesListEntity

/**
 * The builder type matches the list call's response and payload types.
 */
internal val SuppliesListRequestConfig:
        RequestBuilder<SuppliesService, BaseData<ListResponse<SuppliesListEntity>>, ListResponse<SuppliesListEntity>>.() -> Unit =
    {
        showErrorToast = false
    }
