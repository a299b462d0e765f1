/*
 * Wraps the current application in a new AppMetaDataUtil on each call, or yields null when none
 * exists.
 */
package com.zendenor.base.utils

import com.zendenor.utils.LifeCycleInjector

/**
 * AppMetaDataUtil 提供者
 */
internal object ApplicationProvider : () -> AppMetaDataUtil? {
	override operator fun invoke(): AppMetaDataUtil? = LifeCycleInjector.getApplication()?.let { app -> AppMetaDataUtil(app) }
}
