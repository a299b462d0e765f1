/*
 * Click callback: each click launches a new JumpToRouterCoroutine through
 * LifecycleLauncher.lifeLaunch, passing the activity.
 */
package com.zendenor.meeting.ui

import android.view.View
import com.zendenor.base.utils.LifecycleLauncher

/**
 * 点击拉取协程
 *
 */
private class ClickJumpListener(private val aty: MeetingRoomListAty) : (View) -> Unit {
    override fun invoke(view: View) {
        LifecycleLauncher.lifeLaunch(aty, launch = JumpToRouterCoroutine(aty))
    }
}
