/*
 * A singleton hook for form-location list requests; applying it to a RequestBuilder only disables
 * setShowLoading and leaves other builder settings untouched.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FormLocationBean
import com.lanvotor.net.RequestBuilder

internal object FormLocationRequestConfig : (RequestBuilder<EnterpriseService, BaseData<List<FormLocationBean>>, List<FormLocationBean>>) -> Unit {
    override fun invoke(requestBase: RequestBuilder<EnterpriseService, BaseData<List<FormLocationBean>>, List<FormLocationBean>>) {
        requestBase.setShowLoading(false)
    }
}
