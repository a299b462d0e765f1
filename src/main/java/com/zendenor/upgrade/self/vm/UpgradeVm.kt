/*
 * Exposes the upgrade check as an observer. Each call passes the result of repo.checkUpdate() from
 * a lazily created repository to BaseViewModel's launch.
 */
package com.zendenor.upgrade.self.vm

import android.app.Application
import com.zendenor.base.utils.BaseViewModel
import com.zendenor.base.utils.ViewModelLaunchObserver
import com.zendenor.upgrade.self.entity.UpgradeEntity

class UpgradeVm(app: Application) : BaseViewModel(app) {

    private val repo by lazy { UpgradeRepository() }

    /**
     * 检查新版本
     */
    fun checkUpgrade(): ViewModelLaunchObserver<UpgradeEntity> = launch(repo.checkUpdate())
}
