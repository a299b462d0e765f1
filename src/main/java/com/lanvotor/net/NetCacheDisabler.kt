/*
 * Turns off a resource's cache-before-network reading and leaves its other flags untouched.
 */
package com.lanvotor.net

import com.zendenor.net.entity.Resource

internal class NetCacheDisabler {
    suspend operator fun <ReturnType> invoke(resource: Resource<ReturnType>) {
        resource.readFromCacheBeforeNet = false
    }
}
