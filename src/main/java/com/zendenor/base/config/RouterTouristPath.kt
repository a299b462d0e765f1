/*
 * Holds the route path of the tourist provider under the tourist_host segment.
 */
package com.zendenor.base.config

object RouterTouristPath {

    /**
     * host 模块
     */
    const val I_TOURIST_PROVIDER_IMPL = "/tourist_host/ITouristProviderImpl"
}
