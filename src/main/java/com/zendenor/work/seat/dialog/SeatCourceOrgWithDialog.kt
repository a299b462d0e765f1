/*
 * Overlay inside the layout rather than a window dialog: a dimmed frame with a white panel at the
 * bottom that holds a title and a fixed-height seat list. show and dismiss only switch visibility
 * and fire the listeners, and each ignores the call when the overlay is already in that state.
 * Selection is kept in each entity's select flag. setData restores it from an earlier selectMap,
 * and selectMap rebuilds the map from the current flags.
 */
package com.zendenor.work.seat.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.entity.OffSetOfficeEntity
import com.zendenor.utils.app.dp2px
import com.zendenor.work.seat.adapter.SeatCourceOrgAdapter

/**
 * 选择工位: 布局内的弹层, 列出门牌下的工位(单选), 选中结果见 [selectMap]
 */
class SeatCourceOrgWithDialog @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** 当前门牌下的工位 */
    var data: List<OffSetOfficeEntity>? = null
        /**
         * Changed only through setData.
         */
        private set

    /**
     * Runs after each actual hide, not on repeated dismiss calls.
     */
    private var onDismissListener: (() -> Unit)? = null
    private var onShowListener: (() -> Unit)? = null

    private val adapter = SeatCourceOrgAdapter(context)

    /**
     * The list is built in code with a vertical LinearLayoutManager and the shared adapter.
     */
    private val rvSeat = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context)
        adapter = this@SeatCourceOrgWithDialog.adapter
    }

    init {
        visibility = View.GONE
        // Clickable, so touches on the dimmed area do not reach the views below it.
        isClickable = true
        setBackgroundColor(Color.parseColor("#66000000"))
        // A tap on the dimmed area closes the overlay.
        setOnClickListener { dismiss() }
        val panel = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            // The panel is clickable as well, so taps inside it are not passed on to the
            // backdrop's close listener.
            isClickable = true
            addView(TextView(context).apply {
                text = "选择工位"
                textSize = 16f
                setTextColor(Color.parseColor("#333333"))
                gravity = Gravity.CENTER
                setPadding(0, dp2px(14), 0, dp2px(14))
            })
            // The list height is fixed at 320dp.
            addView(rvSeat, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp2px(320)))
        }
        // The panel sits at the bottom of the overlay.
        addView(panel, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    /** 有工位可选 */
    val canSelected: Boolean
        get() = !data.isNullOrEmpty()

    /** 选中的工位, key 为工位id(没有时为工位编号) */
    val selectMap: Map<String, OffSetOfficeEntity>
        get() = data.orEmpty().filter { it.select }.associateBy { it.key() }

    /**
     * Prefers stationId, then id, then stationNo. If all three are null, the key is the string
     * "null".
     */
    private fun OffSetOfficeEntity.key(): String = (stationId ?: id ?: stationNo).toString()

    /**
     * @param selected 上次确认的工位, 重新打开时保持选中
     */
    fun setData(list: List<OffSetOfficeEntity>?, selected: Map<String, OffSetOfficeEntity>?) {
        // Every item's select flag is overwritten in place, set to true only when its key is in
        // selected. A null map therefore clears all selections.
        list?.forEach { it.select = selected?.containsKey(it.key()) == true }
        data = list
        adapter.refreshData(list.orEmpty())
    }

    fun hasSelection(): Boolean = data?.any { it.select } == true

    fun setOnDismissListener(listener: () -> Unit) {
        onDismissListener = listener
    }

    fun setOnShowListener(listener: () -> Unit) {
        onShowListener = listener
    }

    fun show(activity: Activity? = null) {
        // When already visible, it returns without calling the listener again.
        if (visibility == View.VISIBLE) return
        visibility = View.VISIBLE
        // Brought to the front so it draws above its sibling views.
        bringToFront()
        onShowListener?.invoke()
    }

    /** 在 anchor 下方显示 */
    fun showOn(anchor: View?) {
        val params = layoutParams
        // Applied only when the layout params support margins. The top margin becomes the anchor's
        // bottom, measured in the anchor's parent.
        if (anchor != null && params is MarginLayoutParams) {
            params.topMargin = anchor.bottom
            layoutParams = params
        }
        // Still shown without moving when the anchor is null.
        show()
    }

    fun dismiss() {
        if (visibility != View.VISIBLE) return
        visibility = View.GONE
        onDismissListener?.invoke()
    }

    /** 显示中时关闭弹层并返回 true, 返回键由弹层消费 */
    fun canGoBack(): Boolean {
        // When hidden, it returns false so the caller handles back itself.
        if (visibility != View.VISIBLE) return false
        dismiss()
        return true
    }
}
