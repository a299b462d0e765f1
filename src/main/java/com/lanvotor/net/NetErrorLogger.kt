/*
 * Logs a network request error at info level under RequestEt.TAG; the collector gets no emission.
 */
package com.lanvotor.net

import com.zendenor.utils.app.logI
import kotlinx.coroutines.flow.FlowCollector
import com.zendenor.net.entity.Resource

internal class NetErrorLogger {
    suspend operator fun <ReturnType> FlowCollector<Resource<ReturnType>>.invoke(error: Throwable) {
        "requestByFlow net error=$error".logI(RequestEt.TAG)
    }
}
