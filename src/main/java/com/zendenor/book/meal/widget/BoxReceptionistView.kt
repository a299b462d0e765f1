/*
 * Vertical container that inflates its own title and receptionist list. setReceptionists sets the
 * title, hides the whole view when the list is null or empty, and hands the list to a
 * MeetingRoomReceptionistAdapter.
 */
package com.zendenor.book.meal.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.room.bean.ReceptionistsBean
import com.zendenor.base.room.widget.MeetingRoomReceptionistAdapter
import com.zendenor.book.meal.R

/**
 * 包厢详情的接待人员：标题和人员列表，没有人员时隐藏
 */
class BoxReceptionistView(context: Context, attr: AttributeSet? = null) : LinearLayout(context, attr) {

    private val mAdapter by lazy { MeetingRoomReceptionistAdapter(context) }

    init {
        orientation = VERTICAL
        // Inflating with this as root attaches the layout's views directly inside this
        // LinearLayout.
        inflate(context, R.layout.book_meal_view_receptionist, this)
        findViewById<RecyclerView>(R.id.rvReceptionist).run {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
    }

    fun setReceptionists(list: List<ReceptionistsBean>?, title: String) {
        findViewById<TextView>(R.id.tvReceptionistTitle).text = title
        visibility = if (list.isNullOrEmpty()) GONE else VISIBLE
        // Null becomes an empty list, so a hidden view also drops receptionists left from an
        // earlier call.
        mAdapter.refreshData(list.orEmpty())
    }
}
