package com.zendenor.material.ui

import android.app.Activity
import android.view.View

class ReleaseRecordListAtyFindViewLambda(private val thisFindView: Activity, private val idRes: Int) :
    () -> Any? {
    override fun invoke(): Any? {
        // Looks the view up on every call; null when no view has this id.
        return thisFindView.findViewById<View>(idRes)
    }
}
