/*
 * Exposes the dictionary fetch as a suspend extension that returns the service's nested-map Call.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import retrofit2.Call

suspend fun EnterpriseService.getAllDict(): Call<BaseData<Map<String, Map<String, Any>>>> =
    getAllDict()
