/*
 * Same logic as AppointmentAddressMapper but a separate stateless singleton, so one shared
 * instance serves every caller and the result is never null.
 */
package com.zendenor.enterprise.ui

import com.zendenor.enterprise.entity.CompanyAppoins
import com.zendenor.enterprise.entity.getAddress

// CompanyAppoins -> List<Pair<String, String>>，对 locations 调用 getAddress()，无地点时返回空列表
internal object AppointmentAddressMapper2 : (CompanyAppoins) -> List<Pair<String, String>> {
    override fun invoke(appointment: CompanyAppoins): List<Pair<String, String>> {
        return appointment.locations?.getAddress() ?: emptyList()
    }
}
