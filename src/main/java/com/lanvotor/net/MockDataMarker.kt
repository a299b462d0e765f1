/*
 * Flags a resource as mock data and turns off cache-before-network reading.
 */
package com.lanvotor.net

import com.zendenor.net.entity.Resource

internal class MockDataMarker {
    suspend operator fun <ReturnType> invoke(resource: Resource<ReturnType>) {
        resource.mockData = true
        resource.readFromCacheBeforeNet = false
    }
}
