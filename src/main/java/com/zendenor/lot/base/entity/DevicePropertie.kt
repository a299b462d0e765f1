/*
 * Helpers that find one property by identifier in a nullable list and read its value, giving false
 * or 0 when the list, entry or value is missing.
 */
package com.zendenor.lot.base.entity

import com.zendenor.lot.base.constants.LotConfigKeys

fun List<DeviceProperty>?.isDeviceRunning(): Boolean {
    // Parsed via double, so "1.0" gives 1 and true, while "abc" gives 0 and false.
    val runningValue = this
        ?.firstOrNull { it.identifier == LotConfigKeys.SWITCH_STATUS_KEY }
        ?.resourceValue
        ?.toDoubleOrNull()?.toInt() ?: 0
    return runningValue == LotConfigKeys.RUNNING_YES_INT
}

fun List<DeviceProperty>?.isOnline(): Boolean {
    // Exact string match, so "1.0" counts as offline.
    return this?.firstOrNull { it.identifier == LotConfigKeys.CONNECT_STATUS_KEY }
        ?.run { resourceValue == LotConfigKeys.ONLINE_VALUE }
        ?: false
}

fun List<DeviceProperty>?.temperature(): Int {
    // Truncates decimals: "23.7" gives 23.
    return this?.firstOrNull { it.identifier == LotConfigKeys.TEMP_KEY }
        ?.resourceValue?.toDoubleOrNull()?.toInt() ?: 0
}
