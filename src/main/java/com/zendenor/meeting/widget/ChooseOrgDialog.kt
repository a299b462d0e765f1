/*
 * Shows a multi-select list as an overlay inside the page, covering organisations, devices and
 * presidents: a ConstraintLayout that starts hidden and holds a RecyclerView whose adapter each
 * subclass supplies. setData loads the list and seeds selectMap from the last confirmed selection.
 * Each subclass adapter receives a lambda that returns selectMap, so the adapter and the owning
 * page read and change the same map; the page reads it through selectItems. showDialog and hide
 * change visibility, and they fire the show and dismiss listeners only when the state actually
 * changes.
 */
package com.zendenor.meeting.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.entity.DeviceEntity
import com.zendenor.base.entity.OrgEntity
import com.zendenor.base.entity.PresidentEntity
import com.zendenor.meeting.R
import com.zendenor.meeting.adapter.DeviceOrgAdapter
import com.zendenor.meeting.adapter.MeetingOrgAdapter
import com.zendenor.meeting.adapter.PresidentOrgAdapter
import com.zendenor.utils.adapter.MyBaseAdapter

/**
 * 预定页的多选弹层：列表多选，选中项按 id 存在 [selectMap]；页面底部按钮确认
 */
abstract class ChooseOrgDialog<T>(context: Context, attr: AttributeSet? = null) : ConstraintLayout(context, attr) {

    /**
     * The last list passed to setData; canSelected is true only when it is non-null and non-empty.
     */
    private var data: List<T>? = null
    private var onDismissListener: (() -> Unit)? = null
    private var onShowListener: (() -> Unit)? = null

    /** 弹层里正在选的项，确认后页面拷走 */
    val selectMap = linkedMapOf<String, T>()

    /**
     * selectMap is a LinkedHashMap, so this list keeps insertion order: cached entries come first,
     * then items in the order they were added.
     */
    val selectItems: List<T>
        get() = selectMap.values.toList()

    /** 有数据可选 */
    val canSelected: Boolean
        get() = !data.isNullOrEmpty()

    protected abstract fun createAdapter(): MyBaseAdapter<T>

    /**
     * The adapter is first touched in init, so createAdapter runs while the base class is still
     * being constructed; an implementation must not rely on fields declared in its own subclass.
     */
    private val mAdapter by lazy { createAdapter() }

    init {
        LayoutInflater.from(context).inflate(R.layout.meeting_view_choose_org, this, true)
        findViewById<RecyclerView>(R.id.rvList).run {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        // Tapping the background goes through hide(), so the dismiss listener fires.
        findViewById<View>(R.id.viewBg).setOnClickListener { hide() }
        // Starting hidden means the first showDialog counts as a change and fires the show
        // listener.
        visibility = GONE
    }

    /** 显示 [list]，[cache] 为上次确认的选中项 */
    fun setData(list: List<T>?, cache: Map<String, T>) {
        data = list
        // Clearing and then reloading from cache drops any picks from an earlier session that was
        // never confirmed.
        selectMap.clear()
        selectMap.putAll(cache)
        mAdapter.refreshData(list.orEmpty())
    }

    fun setOnDismissListener(listener: () -> Unit) {
        onDismissListener = listener
    }

    fun setOnShowListener(listener: () -> Unit) {
        onShowListener = listener
    }

    fun showDialog(activity: Activity? = null) {
        if (visibility != VISIBLE) {
            visibility = VISIBLE
            onShowListener?.invoke()
        }
    }

    fun hide() {
        if (visibility == VISIBLE) {
            visibility = GONE
            onDismissListener?.invoke()
        }
    }

    /** 正在显示：底部按钮确认的是它 */
    fun isConfirmed(): Boolean = visibility == VISIBLE

    /**
     * Returns true only when the view was visible and has now been hidden, so a caller can tell
     * whether the call did anything.
     */
    fun dismissIfShowing(): Boolean {
        if (visibility != VISIBLE) return false
        hide()
        return true
    }
}

/** 参会人（组织） */
class ChooseMeetingOrgDialog(context: Context, attr: AttributeSet? = null) : ChooseOrgDialog<OrgEntity>(context, attr) {
    override fun createAdapter(): MyBaseAdapter<OrgEntity> = MeetingOrgAdapter(context, { selectMap }, { _, _ -> })
}

/** 会议设备 */
class ChooseDeviceOrgDialog(context: Context, attr: AttributeSet? = null) : ChooseOrgDialog<DeviceEntity>(context, attr) {
    override fun createAdapter(): MyBaseAdapter<DeviceEntity> = DeviceOrgAdapter(context, { selectMap }, { _, _ -> })
}

/** 会议主持人 */
class ChoosePresidentOrgDialog(context: Context, attr: AttributeSet? = null) : ChooseOrgDialog<PresidentEntity>(context, attr) {
    override fun createAdapter(): MyBaseAdapter<PresidentEntity> = PresidentOrgAdapter(context, { selectMap }, { _, _ -> })
}
