/*
 * Exposes the dormitory-list fetch as a suspend extension that delegates to the service's
 * getDormInfo.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.enterprise.entity.DormListBean
import retrofit2.Call

suspend fun EnterpriseService.getDormInfo(): Call<BaseData<DormListBean>> =
    getDormInfo()
