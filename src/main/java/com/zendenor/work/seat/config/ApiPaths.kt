/*
 * Holds the relative endpoint paths for the station, station-verification and station-node
 * requests.
 */
package com.zendenor.work.seat.config

object ApiPaths {
    const val STATION_URL = "commovemachine/v1/station"
    const val STATION_VERIFICATION_URL = "commovemachine/v1/station-verification"
    const val STATION_NODE_URL = "officestation/v1/station/station-node"
}
