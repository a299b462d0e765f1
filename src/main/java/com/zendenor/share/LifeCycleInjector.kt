/*
 * Gives the share module the Application held by the utils module's LifeCycleInjector. The result
 * is null when that one has none.
 */
package com.zendenor.share

import android.app.Application

/**
 * 分享模块取得 Application：与其他模块共用 [com.zendenor.utils.LifeCycleInjector] 保存的 Application
 */
object LifeCycleInjector {

    fun getApplication(): Application? = com.zendenor.utils.LifeCycleInjector.getApplication()
}
