/*
 * Supplies the right-hand view for the title bar and ignores the activity and builder arguments.
 * The extension property creates a view only while titleBarView is null. The class wraps a lambda
 * chosen by its constructor, and that lambda runs again on each invoke.
 */
package com.zendenor.enterprise.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.zendenor.utils.ui.TitleBarBuilder

internal val VisitorAppointmentAty.TitleBarViewProvider: (FragmentActivity, TitleBarBuilder) -> View?
    get() = { _, _ ->
        if (titleBarView == null) createTitleBarView() else null
    }

/**
 * 标题栏右侧的视图：预约页在没有带入预约记录时给出 titleView；邀请页在没有带入邀请记录时给出
 * “访客记录”
 */
class TitleBarViewProvider private constructor(private val provide: () -> View?) :
    (FragmentActivity, TitleBarBuilder) -> View? {

    constructor(aty: VisitorAppointmentCyAty) : this({ if (aty.appointmentDetail == null) aty.titleView else null })

    constructor(activity: VisitorInviteSDZHActivity) : this({
        if (VisitorInviteSDZHActivity.getVisitRecordBeanOf(activity) == null) {
            VisitorInviteSDZHActivity.getRightTextViewOf(activity)
        } else {
            null
        }
    })

    /**
     * The result is re-read on every call, so it follows later changes to the record.
     */
    override fun invoke(host: FragmentActivity, builder: TitleBarBuilder): View? = provide()
}
