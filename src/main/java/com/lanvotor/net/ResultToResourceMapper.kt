/*
 * Turns a CallResult into a Resource by passing toResource the builder's two error loggers, its
 * cache-first flag and its cache key.
 */
package com.lanvotor.net

import com.zendenor.net.entity.CallResult
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.toResource

class ResultToResourceMapper {
    /**
     * The builder's response and return types must both be ReturnType.
     */
    suspend operator fun <Service, ReturnType> invoke(
        result: CallResult<ReturnType>,
        builder: RequestBuilder<Service, ReturnType, ReturnType>
    ): Resource<ReturnType> =
        result.toResource(
            builder.cacheErrorLogger,
            builder.netErrorLogger,
            builder.isCacheFirst,
            builder.cacheKey
        )
}
