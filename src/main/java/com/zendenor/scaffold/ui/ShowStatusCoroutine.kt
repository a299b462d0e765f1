/*
 * Installs StatusBuilderConfigurer.configure as MultipleStatusLayout's global configuration
 * callback.
 */
package com.zendenor.scaffold.ui

import com.zendenor.base.widget.MultipleStatusLayout
import kotlinx.coroutines.CoroutineScope

fun CoroutineScope.showStatusCoroutine() {
    MultipleStatusLayout.config(StatusBuilderConfigurer::configure)
}
