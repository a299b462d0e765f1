/*
 * Wraps the entrance endpoints of EntranceService: submitting and reading auth info and fetching
 * QR codes. Each method passes a lambda calling the service to requestBase (LiveData) or
 * requestBaseByFlow (Flow), both yielding Resource values. The QR code methods with options add a
 * second lambda that sets loading and cache behaviour.
 */
package com.zendenor.entrance.repository

import androidx.lifecycle.LiveData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.net.requestBase
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.entrance.entity.AuthInfo
import com.zendenor.entrance.entity.EntranceQrCodeBean
import com.lanvotor.net.RequestBuilder
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.net.entity.Resource
import kotlinx.coroutines.flow.Flow

class EntranceRepository {
    /**
     * 提交认证类型与认证图片
     */
    fun authInfo(authType: Int, authImg: String): LiveData<Resource<FlagBean>> {
        return requestBase<EntranceService, FlagBean>({
            this.updateAuthInfo(BodyBuilder.build("authType" to authType, "authImg" to authImg))
        })
    }

    fun getAuthInfo(): LiveData<Resource<AuthInfo>> {
        return requestBase<EntranceService, AuthInfo>({
            this.getAuthInfo()
        })
    }

    fun getEntranceQrCode(
        readNet: Boolean = false,
        showLoading: Boolean = false
    ): LiveData<Resource<EntranceQrCodeBean>> {
        // The service call is given as a function reference instead of a lambda.
        return requestBase(EntranceService::getOfflineQrCode, p@{
            this.setShowLoading(showLoading)
            // With readNet false, the default, the request uses CACHE_BEFORE_NET; true switches it
            // to ONLY_NET_BUT_SAVE_CACHE.
            this.setNetWay(if (readNet) RequestBuilder.NetWay.ONLY_NET_BUT_SAVE_CACHE else RequestBuilder.NetWay.CACHE_BEFORE_NET)
        })
    }

    fun getQrcodeNew(buildingId: Int, floorId: Int): LiveData<Resource<EntranceQrCodeBean>> {
        return requestBase<EntranceService, EntranceQrCodeBean>({
            this.getEmployeeQrCode(buildingId, floorId)
        })
    }

    /**
     * buildingId and floorId come after defaulted parameters, so callers must name them or pass
     * all four arguments.
     */
    fun getQrcodeNew(
        readNet: Boolean = false,
        showLoading: Boolean = false,
        buildingId: Int,
        floorId: Int
    ): Flow<Resource<EntranceQrCodeBean>> {
        return requestBaseByFlow<EntranceService, EntranceQrCodeBean>({
            this.getEmployeeQrCode(buildingId, floorId)
        }, p@{
            this.setShowLoading(showLoading)
            this.setNetWay(if (readNet) RequestBuilder.NetWay.ONLY_NET_BUT_SAVE_CACHE else RequestBuilder.NetWay.CACHE_BEFORE_NET)
        })
    }
}
