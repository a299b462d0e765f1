package com.zendenor.enterprise.ui

class AddressPickCallback(private val aty: VisitorAppointmentCyAty, private val pairs: List<Pair<String, String>>) : (String, Int) -> Unit {
    override fun invoke(s: String, i: Int) {
        onAddressPicked(s, i)
    }

    fun onAddressPicked(s: String, i: Int) {
        aty.et_visit_com_address.text = s
        // An index outside pairs stores an empty address id instead of throwing.
        aty.mRequest.companyAddressId = pairs.getOrNull(i)?.second.orEmpty()
    }
}
