/*
 * Coroutine body that routes to the agenda H5 URL from BaseConfig via RouterJump.
 */
package com.zendenor.meeting.ui

import com.zendenor.base.config.BaseConfig
import com.zendenor.base.utils.RouterJump
import kotlinx.coroutines.CoroutineScope

/**
 * JumpToRouterCoroutine
 *
 * @constructor
 * 获取 H5 地址后跳转
 *
 * @param aty
 */
class JumpToRouterCoroutine(private val aty: MeetingRoomListAty) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The URL is fetched from BaseConfig on each run rather than stored at construction.
        RouterJump.jumpUrl(aty.currentActivity(), BaseConfig.getAgendaOfMeetingH5Url())
    }
}
