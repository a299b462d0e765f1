package com.zendenor.rental.vm

import com.zendenor.base.config.IBaseHelper

class HandleDetailFetcher(private val articleId: String) {
    /**
     * The endpoint is chosen on every invoke, so later isNewApi changes apply.
     */
    operator fun invoke(service: RentalService) =
        if (IBaseHelper.isNewApi()) {
            service.handleDetail(articleId)
        } else {
            service.handleDetailAlt(articleId)
        }
}
