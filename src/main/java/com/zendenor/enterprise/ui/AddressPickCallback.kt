/*
 * Writes a picked address label into the address field and its paired id into the request's
 * companyAddressId.
 */
package com.zendenor.enterprise.ui

class AddressPickCallback(private val aty: VisitorAppointmentCyAty, private val pairs: List<Pair<String, String>>) : (String, Int) -> Unit {
    override fun invoke(text: String, index: Int) {
        onAddressPicked(text, index)
    }

    fun onAddressPicked(text: String, index: Int) {
        aty.et_visit_com_address.text = text
        // An out-of-range index stores an empty id.
        aty.mRequest.companyAddressId = pairs.getOrNull(index)?.second.orEmpty()
    }
}
