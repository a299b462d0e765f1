/*
 * A stateless singleton function object, so it can be passed directly wherever a
 * CompanyAppoins-to-pairs lambda is expected and never returns null.
 */
package com.zendenor.enterprise.ui

import com.zendenor.enterprise.entity.CompanyAppoins
import com.zendenor.enterprise.entity.getAddress

// 预约的地址列表，无地点时返回空列表
internal object AppointmentAddressMapper : (CompanyAppoins) -> List<Pair<String, String>> {
    override fun invoke(appointment: CompanyAppoins): List<Pair<String, String>> {
        return appointment.locations?.getAddress() ?: emptyList()
    }
}
