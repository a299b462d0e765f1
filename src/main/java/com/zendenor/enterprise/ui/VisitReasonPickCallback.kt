package com.zendenor.enterprise.ui

import com.zendenor.base.bean.EnumBean

class VisitReasonPickCallback(private val aty: VisitorAppointmentCyAty, private val list: List<EnumBean>) : (String, Int) -> Unit {
    override fun invoke(s: String, i: Int) {
        onReasonPicked(s, i)
    }

    fun onReasonPicked(s: String, i: Int) {
        // An out-of-range index stores reason 0, while the field still shows s.
        aty.mRequest.visitReason = list.getOrNull(i)?.value ?: 0
        aty.et_visit_reason.text = s
    }
}
