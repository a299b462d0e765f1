package com.zendenor.enterprise.ui

import com.zendenor.base.bean.EnumBean

class VisitReasonPickCallback(private val aty: VisitorAppointmentCyAty, private val list: List<EnumBean>) : (String, Int) -> Unit {
    override fun invoke(text: String, index: Int) {
        onReasonPicked(text, index)
    }

    fun onReasonPicked(text: String, index: Int) {
        // An out-of-range index stores reason 0, while the field still shows text.
        aty.mRequest.visitReason = list.getOrNull(index)?.value ?: 0
        aty.et_visit_reason.text = text
    }
}
