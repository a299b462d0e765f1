/*
 * Static entry point that forwards to VisitorInviteRecordActivity.launch.
 */
package com.zendenor.enterprise.ui

import android.content.Context

/**
 * 打开访客邀请记录
 */
object VisitorRecorderActivityCompat {
    fun launch(context: Context) {
        VisitorInviteRecordActivity.launch()
    }
}
