/*
 * Suspending step that has BaseConfig initialize its H5 URLs, passing true.
 */
package com.zendenor.scaffold.ui

import com.zendenor.base.config.BaseConfig
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.readH5Url() {
    BaseConfig.initH5Urls(true)
}
