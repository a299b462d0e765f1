/*
 * Sets up the V2 handle-detail request builder with the same settings as the non-V2 config: the
 * request flag is off and a suspending pre-request yields a fresh HandleDetailEntity.
 */
package com.zendenor.rental.vm

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.rental.eneity.HandleDetailEntity
import kotlinx.coroutines.delay

object HandleV2DetailRequestConfig: ((RequestBuilder<RentalService, BaseData<HandleDetailEntity>, HandleDetailEntity>) -> Unit) {
    override fun invoke(builder: RequestBuilder<RentalService, BaseData<HandleDetailEntity>, HandleDetailEntity>) {
        builder.setRequestEnabled(false)
        // Supplies an empty entity after a 3-second delay
        builder.setPreRequest {
            // The suspension is non-blocking, so the caller's thread stays free for three seconds.
            delay(3000)
            HandleDetailEntity()
        }
    }
}
