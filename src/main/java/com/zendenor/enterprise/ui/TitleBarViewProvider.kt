package com.zendenor.enterprise.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.zendenor.utils.ui.TitleBarBuilder

internal val VisitorAppointmentAty.TitleBarViewProvider: (FragmentActivity, TitleBarBuilder) -> View?
    get() = { _, _ ->
        if (titleBarView == null) createTitleBarView() else null
    }
