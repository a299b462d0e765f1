/*
 * Builds the logout call as a Flow of Resource<FlagBean> through requestBaseByFlow against
 * SettingService::logout.
 */
package com.zendenor.setting.repository

import com.zendenor.base.bean.FlagBean
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.net.entity.Resource
import com.zendenor.setting.config.ISettingModuleProviderHelper
import com.zendenor.setting.config.SettingService
import kotlinx.coroutines.flow.Flow

class SettingRepository {

    fun logout(): Flow<Resource<FlagBean>> = requestBaseByFlow(
        SettingService::class.java,
        SettingService::logout
    ) {
        // skipRequest gets the negation of logoutWithNet(), so a false result there asks to skip
        // the network call.
        skipRequest(!ISettingModuleProviderHelper.logoutWithNet())
        localResult { FlagBean(true) }
    }
}
