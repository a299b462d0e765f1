/*
 * On network success, writes the call's suc() value into the builder's result and marks the
 * builder as no longer loading.
 */
package com.lanvotor.net

import com.zendenor.net.entity.CallResult
import com.zendenor.net.entity.suc

internal class NetSuccessHandler<Service, ResponseType, ReturnType>(
    private val builder: RequestBuilder<Service, ResponseType, ReturnType>
) {
    suspend operator fun invoke(result: CallResult<ResponseType>) {
        builder.result = result.suc()
        builder.loading = false
    }
}
