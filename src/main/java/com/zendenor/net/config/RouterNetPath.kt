/*
 * Holds router paths; INetHelper finds its provider through I_NET_PROVIDER_IMPL.
 */
package com.zendenor.net.config

object RouterNetPath {
    /**
     * 服务提供器的路径
     */
    const val I_NET_PROVIDER_IMPL = "/net_host/INetProviderImpl"

    /**
     * 服务提供器的路径
     */
    const val I_TOKEN_SERVICE = "/net_host/ITokenProviderImpl"
}
