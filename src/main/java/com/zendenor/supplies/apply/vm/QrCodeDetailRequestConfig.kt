/*
 * Builder settings for the QR code detail request that set showErrorToast to false, so this call
 * raises no automatic error toast.
 */
package com.zendenor.supplies.apply.vm

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.supplies.apply.entity.SuppliesQrCodeDetailEntity

internal val QrCodeDetailRequestConfig:
        RequestBuilder<SuppliesService, BaseData<SuppliesQrCodeDetailEntity>, SuppliesQrCodeDetailEntity>.() -> Unit =
    { showErrorToast = false }
