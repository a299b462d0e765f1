/*
 * Settings for the verify request: a loading indicator with a submitting message, shown for a
 * minimum duration of 500.
 */
package com.zendenor.supplies.apply.vm

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean

internal val VerifyQrCodeRequestConfig:
        RequestBuilder<SuppliesService, BaseData<FlagBean>, FlagBean>.() -> Unit =
    {
        showLoading = true
        needLoadMinDuration = 500L
        loadingMessage = "提交数据中，请稍后"
    }
