package com.zendenor.lot.base.entity

import com.zendenor.base.config.IBaseHelper
import com.zendenor.lot.base.constants.LotConfigKeys

/**
 * Every lookup returns the first match only; a null list gives null.
 */
fun List<DeviceService>?.openLight(): DeviceService? =
    this?.firstOrNull { it.type == LotConfigKeys.SWITCH_START_KEY }

fun List<DeviceService>?.closeLight(): DeviceService? =
    this?.firstOrNull { it.type == LotConfigKeys.SWITCH_STOP_KEY }

/**
 * Matches on valueRtsp rather than type: "1" opens, "0" closes.
 */
fun List<DeviceService>?.openLight2(): DeviceService? =
    this?.firstOrNull { it.valueRtsp == "1" }

fun List<DeviceService>?.closeLight2(): DeviceService? =
    this?.firstOrNull { it.valueRtsp == "0" }

fun List<DeviceService>?.playVideo(): DeviceService? =
    this?.firstOrNull { it.type == LotConfigKeys.CCTV_START_KEY }

fun List<DeviceService>?.stopVideo(): DeviceService? =
    this?.firstOrNull { it.type == LotConfigKeys.CCTV_STOP_KEY }

/**
 * Changes the found service itself, setting controlValue and value, and returns that same
 * instance.
 */
fun List<DeviceService>?.airSwitch(open: Boolean): DeviceService? =
    this?.firstOrNull { it.type == LotConfigKeys.SWITCH_STATUS_KEY }
        ?.also {
            // Either take the control value from the service's own values or use the fixed open/close codes
            if (IBaseHelper.useDeviceValues()) {
                val values = it.values
                it.controlValue = when {
                    // Open uses the first entry's value, close the second; a null values or entry
                    // value falls back to "1" or "0".
                    open -> values?.get(0)?.value ?: "1"
                    else -> values?.get(1)?.value ?: "0"
                }
            } else {
                it.controlValue = when {
                    open -> "1"
                    else -> "2"
                }
            }
            it.value = open
        } // Trường để map key cho control open / close

fun List<DeviceService>?.tempSetting(tem: String): DeviceService? =
    this?.firstOrNull { it.type == LotConfigKeys.TEMP_SETTING_KEY }
        ?.also {
            // The temperature string is passed through unchanged.
            it.controlValue = tem
            // Trường để map tem cho control temp
        }
