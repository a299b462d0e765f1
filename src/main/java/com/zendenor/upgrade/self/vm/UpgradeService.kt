/*
 * Declares the Retrofit GET for the update check, with query parameters that default to the app
 * type from UpgradeHelper and to the version name and app name from AppUtils.
 */
package com.zendenor.upgrade.self.vm

import com.zendenor.utils.app.AppUtils
import com.zendenor.base.bean.BaseData
import com.zendenor.upgrade.self.config.UpgradeHelper
import com.zendenor.upgrade.self.entity.UpgradeEntity
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface UpgradeService {

    @GET(CHECK_UPDATE)
    fun checkUpdate(
        @Query("appType") appType: Int = UpgradeHelper.getAppType(),
        @Query("sourceVersion") sourceVersion: String = AppUtils.getAppVersionName(),
        @Query("appName") appName: String = AppUtils.getAppName(),
    ): Call<BaseData<UpgradeEntity>>

    companion object {
        // Relative path, which Retrofit resolves against the client's base URL.
        const val CHECK_UPDATE = "common/v1/app-version/check"
    }

}
