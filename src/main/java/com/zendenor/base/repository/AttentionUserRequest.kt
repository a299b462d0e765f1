/*
 * Sets the net way and maps each result through postUserName, which posts the bean's name to data
 * when data is non-null and returns the bean.
 */
package com.zendenor.base.repository

import androidx.lifecycle.MutableLiveData
import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.AttentionUserBean
import com.zendenor.base.bean.BaseData
import com.zendenor.base.vm.service.CommonService

internal fun RequestBuilder<CommonService, BaseData<AttentionUserBean>, AttentionUserBean>.attentionUserRequest(
    way: RequestBuilder.NetWay,
    data: MutableLiveData<String>?
) {
    setNetWay(way)
    mapResult { bean, flag -> postUserName(bean, flag, data) }
}
