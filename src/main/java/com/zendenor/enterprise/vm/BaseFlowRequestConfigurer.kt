/*
 * Supplies a builder block, typed for ChangeDetailBean responses, whose only step turns the
 * request's auto-error setting off.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.enterprise.entity.ChangeDetailBean
import com.lanvotor.net.RequestBuilder

internal val BaseFlowRequestConfigurer:
    RequestBuilder<EnterpriseService, BaseData<ChangeDetailBean>, ChangeDetailBean>.() -> Unit = {
        setAutoError(false)
    }
