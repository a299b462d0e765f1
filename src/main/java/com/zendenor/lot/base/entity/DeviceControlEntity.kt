/*
 * Extension helpers on the device entity: a string map key, the collect flag stored in isGroup,
 * and online, on and temperature states read from its properties.
 */
package com.zendenor.lot.base.entity

val DeviceControlEntity.mapKey: String get() = deviceId.toString()

// Collect & Open & Online
inline fun DeviceControlEntity.collect(toCollect: Boolean){
    this.isGroup = if (toCollect) 1 else 0
}

inline fun DeviceControlEntity.isOnline() = properties.isOnline()
inline fun DeviceControlEntity.isCollect() = this.isGroup == 1
/**
 * A non-null open value wins; switchStatus is consulted only when open is null.
 */
inline fun DeviceControlEntity.isLightOn(): Boolean = open ?: properties.isDeviceRunning()
inline fun DeviceControlEntity.isAirOn(): Boolean = open ?: properties.isDeviceRunning()
inline fun DeviceControlEntity.temperature(): Int = properties.temperature()
