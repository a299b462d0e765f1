package com.zendenor.staff.home.utils

import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.zendenor.staff.home.widget.RoomPlayer

/**
 * 播放器在 CoordinatorLayout 中的行为：保持在顶部，不随列表滚动
 */
class StaffHomePlayerBehavior : CoordinatorLayout.Behavior<RoomPlayer>()
