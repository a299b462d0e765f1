/*
 * Initializes SpeakUtils with App's context as a coroutine-scope extension step.
 */
package com.zendenor.scaffold.ui

import com.zendenor.base.App
import com.zendenor.base.utils.SpeakUtils
import kotlinx.coroutines.CoroutineScope

fun CoroutineScope.sdkInit() {
    SpeakUtils.init(App.context)
}
