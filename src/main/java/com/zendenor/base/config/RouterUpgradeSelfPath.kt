/*
 * Holds the route path of the self-upgrade provider under upgrade_self_host.
 */
package com.zendenor.base.config

object RouterUpgradeSelfPath {

    /**
     * host 模块
     */
    const val UPGRADE_PROVIDER_IMPL = "/upgrade_self_host/upgradeProviderImpl"

}
