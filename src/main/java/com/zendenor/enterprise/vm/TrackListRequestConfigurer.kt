/*
 * Builder block for TrackListBean list requests which, like the other configurers here, only calls
 * setAutoError(false).
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.enterprise.entity.TrackListBean
import com.lanvotor.net.RequestBuilder

internal val TrackListRequestConfigurer:
    RequestBuilder<EnterpriseService, BaseData<List<TrackListBean>>, List<TrackListBean>>.() -> Unit = {
        setAutoError(false)
    }
