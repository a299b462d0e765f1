/*
 * Configures dormitory-list requests as one shared function object applied to the builder. It
 * turns off the loading indicator and calls interceptChinese on the builder.
 */
package com.zendenor.enterprise.vm

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.enterprise.entity.DormListBean

internal object DormFlowRequestConfig :
    (RequestBuilder<EnterpriseService, BaseData<DormListBean>, DormListBean>) -> Unit {
    override fun invoke(
        requestBase: RequestBuilder<EnterpriseService, BaseData<DormListBean>, DormListBean>
    ) {

        requestBase.showLoading = false
        requestBase.interceptChinese()

    }
}
