/*
 * Requests handle detail for a stored reserve id. IBaseHelper.isNewApi is checked on every
 * invocation rather than at construction, so it decides between handleDetail and handleDetailAlt
 * each time.
 */
package com.zendenor.rental.vm

import com.zendenor.base.config.IBaseHelper

class HandleDetailFetcher(private val reserveId: String) {
    operator fun invoke(service: RentalService) =
        if (IBaseHelper.isNewApi()) {
            service.handleDetail(reserveId)
        } else {
            service.handleDetailAlt(reserveId)
        }
}
