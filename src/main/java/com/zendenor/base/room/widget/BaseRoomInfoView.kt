/*
 * Shows a room's time lines and a description inside an inflated layout, fed from either of two
 * bean shapes. Both bind and bindBoxData send time strings to bindTopView, which reuses text views
 * pooled in mTextViews, and the description to bindBottomDescView. bindTopView only runs inside
 * the context's lifecycle scope, so with no scope the time lines are left unchanged.
 */
package com.zendenor.base.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.zendenor.base.room.R
import com.zendenor.base.room.bean.RoomDetailBean
import com.zendenor.utils.app.getColorCompat
import com.zendenor.utils.app.lifecycleScopeOrNull

import kotlinx.android.synthetic.main.base_room_info_view.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 房间信息
 */
class BaseRoomInfoView(
    context: Context, attr: AttributeSet? = null
): LinearLayout(context, attr) {

    init {
        inflate(context, R.layout.base_room_info_view, this)
    }

    /**
     * This pool only grows; surplus entries are hidden rather than removed, so later calls can
     * reuse them.
     */
    private val mTextViews by lazy {
        ArrayList<MyTextView>()
    }

    private fun bindTopView(msgList: List<String>) {
        val context = context
        context.lifecycleScopeOrNull()?.launch {
            val viewList = mTextViews
            // Pool changes happen on the main thread, because the views are created and toggled
            // here.
            val textViews = withContext(Dispatchers.Main.immediate) {
                val viewsReturn = ArrayList<MyTextView>()
                //获取View
                if (msgList.isNotEmpty()) {
                    //需要补充View
                    val disCount = msgList.size - viewList.size
                    // For example, 3 messages with 5 pooled views gives -2, so the views at index
                    // 4 and 3 are hidden and indices 0 to 2 are rebound.
                    if (disCount > 0) {
                        repeat(disCount) {
                            viewList.add(MyTextView(context))
                        }
                    }
                    //需要移除多余的View
                    if (disCount < 0) {
                        val needRemoveCount = Math.abs(disCount)
                        repeat(needRemoveCount) {
                            val index = viewList.size - 1 - it
                            if (index >= 0) {
                                viewList[index].isGone = true
                            }
                        }
                    }
                    // After padding, the pool holds at least msgList.size views, so every index
                    // here exists.
                    for (index in msgList.indices) {
                        val textView = viewList[index]
                        val message = msgList[index]
                        textView.bind(message)
                        textView.isVisible = true
                        viewsReturn.add(textView)
                    }
                }
                viewsReturn
            }
            //把View显示出来
            linearTime.removeAllViews()
            // Each view is first detached from any parent, since addView rejects a child that
            // already has one.
            for (textView in textViews) {
                (textView.parent as? ViewGroup)?.removeView(textView)
                linearTime.addView(textView)
            }
        }
    }

    private fun bindBottomDescView(desc: String) {
        tvMeetingDes.text = desc
        //当描述为空时，隐藏描述和标题栏
        if (tvMeetingDes.text.toString().isEmpty()) {
            tvMeetingDes.isGone = true
            tvMeetingTitle.isGone = true
        } else {
            tvMeetingDes.isVisible = true
            tvMeetingTitle.isVisible = true
        }
    }

    fun bind(data: RoomDetailBean?) {
        //当时间列表为空时，直接返回，不做绑定
        if (data?.day.isNullOrEmpty()) return
        //绑定TopView
        val roomTimeList: List<String> = data?.day ?: emptyList()
        bindTopView(roomTimeList)
        //绑定描述
        val des = data?.message ?: ""
        bindBottomDescView(des)
    }

    fun bindBoxData(data: RoomDetailBean?) {
        //标题
        tvMeetingTitle.text = context.getString(R.string.base_room_box_overview)
        //绑定TopView
        val timeStr = data?.openTimeDesc ?: ""
        // The array holds one non-null string, so the list always has one entry; an empty
        // openTimeDesc still adds one blank line.
        val listTime = arrayOf(timeStr).filterNotNull()
        bindTopView(listTime)
        //绑定描述
        val des = data?.detail ?: ""
        bindBottomDescView(des)
    }

    inner class MyTextView(context: Context, attr: AttributeSet? = null) :
        AppCompatTextView(context, attr) {
        /**
         * Every pooled line gets 14sp text in color c4 once, at construction.
         */
        init {
            textSize = 14f
            setTextColor(context.getColorCompat(R.color.c4))
        }

        fun bind(str: String) {
            text = str
        }
    }
}
