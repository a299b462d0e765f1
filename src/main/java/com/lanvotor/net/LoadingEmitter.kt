/*
 * Pushes a loading-state Resource into the collector it is invoked on.
 */
package com.lanvotor.net

import com.zendenor.net.entity.Resource
import kotlinx.coroutines.flow.FlowCollector

internal class LoadingEmitter {
    suspend operator fun <ReturnType> FlowCollector<Resource<ReturnType>>.invoke() {
        emit(Resource.loading())
    }
}
