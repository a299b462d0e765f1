package com.zendenor.meeting.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendenor.base.room.bean.RoomDetailBean
import com.zendenor.meeting.bean.Period

/**
 * 会议室详情底部的预定控件
 */
abstract class ReserveAbs(context: Context, attr: AttributeSet? = null) : ConstraintLayout(context, attr) {

    /** 绑定的会议室，点击预定时使用 */
    protected var mData: RoomDetailBean? = null

    /** [list] 为详情页已选的时段 */
    abstract fun bind(data: RoomDetailBean, list: ArrayList<Period>?)
}
