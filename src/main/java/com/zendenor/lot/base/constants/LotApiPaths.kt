/*
 * Relative request paths for the building, floor, door and device endpoints.
 */
package com.zendenor.lot.base.constants

object LotApiPaths {
    const val INTEGRATION_PATH = "eqt/v2/integration"
    const val BUILDING_LIST_PATH = "build/v1/buildings/list"
    const val FLOOR_LIST_PATH = "build/v1/floors/list"
    const val DOOR_LIST_PATH = "build/v1/doorplates/list"
    /**
     * The {deviceId} segment is a placeholder, not literal path text.
     */
    const val CCTV_DEVICE_PATH = "eqt/v1/devices/cctv/{deviceId}"
    const val REMOTE_CONTROL_TRIGGER_PATH = "eqt/v1/app/remote-control/trigger"
}
