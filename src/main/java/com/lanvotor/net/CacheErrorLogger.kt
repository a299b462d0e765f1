/*
 * Logs a cache-read error at info level under RequestEt.TAG; the receiving collector gets no
 * emission.
 */
package com.lanvotor.net

import com.zendenor.net.entity.Resource
import com.zendenor.utils.app.logI
import kotlinx.coroutines.flow.FlowCollector

internal class CacheErrorLogger {
    suspend operator fun <ReturnType> FlowCollector<Resource<ReturnType>>.invoke(error: Throwable) {
        "requestByFlow cache error=$error".logI(RequestEt.TAG)
    }
}
