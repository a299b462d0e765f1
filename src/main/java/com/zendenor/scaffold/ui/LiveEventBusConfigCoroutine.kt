/*
 * Configures LiveEventBus so observers stay active regardless of lifecycle and events are not
 * auto-cleared, with logging following AppUtils.isDebug2().
 */
package com.zendenor.scaffold.ui

import com.zendenor.utils.app.AppUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.CoroutineScope

fun CoroutineScope.liveEventBusConfig() {
    val config = LiveEventBus.config()
        .lifecycleObserverAlwaysActive(true)
        .autoClear(false)
        .enableLogger(AppUtils.isDebug2())
}
