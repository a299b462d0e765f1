package com.zendenor.enterprise.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.zendenor.utils.ui.TitleBarBuilder

class TitleBarViewProvider(private val aty: VisitorAppointmentCyAty) : (FragmentActivity, TitleBarBuilder) -> View?  {
    override fun invoke(activity:FragmentActivity, builder: TitleBarBuilder): View? {
        // The custom title view is supplied only when appointmentDetail is null; otherwise this
        // returns null.
        return if(aty.appointmentDetail == null) aty.titleView else null
    }
}
