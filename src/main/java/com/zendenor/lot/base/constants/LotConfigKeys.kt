/*
 * Holds the string keys and values that device property identifiers, service types and resource
 * values are compared against.
 */
package com.zendenor.lot.base.constants

object LotConfigKeys {
    const val SWITCH_START_KEY = "switch.start"
    const val SWITCH_STOP_KEY = "switch.stop"
    const val CCTV_START_KEY = "cctv.start"
    const val CCTV_STOP_KEY = "cctv.stop"
    const val SWITCH_STATUS_KEY = "switchStatus"
    const val CONNECT_STATUS_KEY = "connectStatus"
    const val TEMP_KEY = "temp"
    const val TEMP_SETTING_KEY = "tempSetting"
    const val ONLINE_VALUE = "1"
    const val RUNNING_VALUE = "1"
    /**
     * Integer form of the running value, compared with the parsed switchStatus number.
     */
    const val RUNNING_YES_INT = 1
    const val OPEN_VALUE = "1"
    const val CLOSE_VALUE = "2"
}
