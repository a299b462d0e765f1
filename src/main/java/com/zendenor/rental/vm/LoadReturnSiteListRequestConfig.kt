/*
 * Sets up the return-site list request builder with loading display off; its third type argument
 * is the unwrapped MutableList of RentalPointEntity.
 */
package com.zendenor.rental.vm

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.rental.eneity.RentalPointEntity

object LoadReturnSiteListRequestConfig: ((RequestBuilder<RentalService, BaseData<MutableList<RentalPointEntity>>, MutableList<RentalPointEntity>>) -> Unit) {
    override fun invoke(builder: RequestBuilder<RentalService, BaseData<MutableList<RentalPointEntity>>, MutableList<RentalPointEntity>>) {
        builder.setShowLoading(false)
    }
}
