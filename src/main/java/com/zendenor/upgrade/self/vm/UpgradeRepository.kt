/*
 * Turns the update-check call from UpgradeService into a Flow of Resource<UpgradeEntity> via
 * requestBaseByFlow, whose configuration block calls showLoading(false).
 */
package com.zendenor.upgrade.self.vm

import com.zendenor.net.entity.Resource
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.upgrade.self.entity.UpgradeEntity
import kotlinx.coroutines.flow.Flow

class UpgradeRepository {

    fun checkUpdate(): Flow<Resource<UpgradeEntity>> = requestBaseByFlow(
        UpgradeService::class.java,
        UpgradeService::checkUpdate
    ) {
        showLoading(false)
    }

}
