/*
 * Route path constant for the share provider implementation, under a host prefix.
 */
package com.zendenor.base.config

object RouterSharePath {

    const val I_SHARE_PROVIDER_IMPL = "/share_host/IShareProviderImpl"

}
