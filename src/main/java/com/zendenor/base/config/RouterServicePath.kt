/*
 * Route path constants for the convenience service list and detail screens.
 */
package com.zendenor.base.config

object RouterServicePath {

    const val CONVENIENCE_SERVICE_ATY: String = "/service/ConvenienceServicesAty"

    const val CONVENIENCE_SERVICE_DETAIL_ATY: String = "/service/ServiceDetailsAty"


}
