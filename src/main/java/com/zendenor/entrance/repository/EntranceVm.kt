/*
 * ViewModel that loads entrance QR codes and auth info by delegating to a lazily created
 * EntranceRepository. QR code loading is request-driven: refresh posts a (readNet, showLoading)
 * pair, and switchMap swaps entranceQrCode onto a new repository LiveData for each pair.
 * entranceQrCode emits nothing until refresh is called. The remaining methods hand back repository
 * results directly as suspend results or a Flow.
 */
package com.zendenor.entrance.repository

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.zendenor.base.bean.FlagBean
import com.zendenor.entrance.entity.AuthInfo
import com.zendenor.entrance.entity.EntranceQrCodeBean
import com.zendenor.net.entity.Resource
import com.lanvotor.net.fetch
import kotlinx.coroutines.flow.Flow

class EntranceVm : ViewModel() {
    companion object Constants {
        const val FACE_AUTH = 3
    }

    private val repo by lazy { EntranceRepository() }

    /**
     * first is readNet and second is showLoading, matching the order refresh builds the Pair in.
     */
    private val entranceQrCodeRequest = MutableLiveData<Pair<Boolean, Boolean>>()
    /**
     * When a new pair arrives, switchMap stops observing the previous repository LiveData, so
     * results from an earlier request are not delivered.
     */
    val entranceQrCode: LiveData<Resource<EntranceQrCodeBean>> =
        Transformations.switchMap(entranceQrCodeRequest) {
            repo.getEntranceQrCode(it.first, it.second)
        }

    suspend fun postAuthInfo(
        owner: LifecycleOwner,
        authType: Int,
        authImg: String
    ): Resource<FlagBean> {
        return owner.fetch {
            repo.authInfo(authType, authImg)
        }
    }

    suspend fun loadAuthInfo(owner: LifecycleOwner): LiveData<Resource<AuthInfo>> =
        repo.getAuthInfo()


    fun refresh(readNet: Boolean = false, showLoading: Boolean = false) {
        // postValue can be called from any thread, but several calls made before the main thread
        // runs are merged and only the last pair is delivered.
        entranceQrCodeRequest.postValue(Pair(readNet, showLoading))
    }


    /**
     * Uses the two-argument repository overload, distinct from the four-argument one behind
     * observeQrCode.
     */
    suspend fun loadQrCodeNew(buildingId: Int, floorId: Int) =
        repo.getQrcodeNew(buildingId, floorId)


    /**
     * 上述方法的Flow版本
     */
    fun observeQrCode(
        readNet: Boolean = false,
        showLoading: Boolean = false,
        buildingId: Int,
        floorId: Int
    ): Flow<Resource<EntranceQrCodeBean>> = repo.getQrcodeNew(readNet, showLoading, buildingId, floorId)

}
