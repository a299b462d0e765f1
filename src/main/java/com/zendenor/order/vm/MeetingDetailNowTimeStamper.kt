/*
 * Stamps a meeting room detail with the current wall-clock time in epoch milliseconds.
 */
package com.zendenor.order.vm

import com.zendenor.order.bean.MeetingRoomOrderDetailsBean

/*给会议室详情内部添加当前时间的时间戳*/
internal class MeetingDetailNowTimeStamper : suspend (MeetingRoomOrderDetailsBean, Boolean) -> MeetingRoomOrderDetailsBean {

    override suspend fun invoke(
        value: MeetingRoomOrderDetailsBean,
        flag: Boolean
    ): MeetingRoomOrderDetailsBean {
        // Mutates and returns the same instance; flag is ignored.
        value.nowTime = System.currentTimeMillis()
        return value
    }

}
