/*
 * Runs logout through the repository and returns true only when the response data exists and its
 * flag is true.
 */
package com.zendenor.setting.vm

import android.app.Application

import com.zendenor.base.utils.BaseViewModel
import com.zendenor.setting.repository.SettingRepository

class SettingViewModel(app: Application) : BaseViewModel(app) {

    private val repo by lazy { SettingRepository() }

    suspend fun logout(): Boolean {
        return launchAwait(repo.logout()).data?.flag == true
    }
}
