/*
 * Sets up the handle-detail request builder by switching its request flag off and registering a
 * pre-request block that suspends, then yields a fresh HandleDetailEntity.
 */
package com.zendenor.rental.vm

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.rental.eneity.HandleDetailEntity
import kotlinx.coroutines.delay

object HandleDetailRequestConfig: ((RequestBuilder<RentalService, BaseData<HandleDetailEntity>, HandleDetailEntity>) -> Unit) {
    override fun invoke(builder: RequestBuilder<RentalService, BaseData<HandleDetailEntity>, HandleDetailEntity>) {
        builder.setRequestEnabled(false)
        // Supplies an empty entity after a 3-second delay
        builder.setPreRequest {
            // delay suspends the coroutine rather than blocking the calling thread.
            delay(3000)
            HandleDetailEntity()
        }
    }
}
