/*
 * Renders one filter group: a title above a wrapping row of single-line, rounded option chips,
 * where clicking a chip makes its option the only selected one. bind stores the position, title
 * and options, then on this view's lifecycle scope reuses chip views, creates any that are
 * missing, hides any surplus, and hands the shown chips to the flex layout. Each chip carries its
 * option as its tag, and the click handler rewrites isSelected across the shared option list
 * before calling bind again with that same list. Nothing is drawn when no lifecycle scope is
 * found.
 */
package com.zendenor.base.work.order.dialog

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.zendenor.base.utils.bgColorNormal
import com.zendenor.base.utils.borderWidth
import com.zendenor.base.utils.cornerRadius
import com.zendenor.base.utils.itemPaddingTop
import com.zendenor.base.utils.primaryColor
import com.zendenor.base.utils.textColorNormal
import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.entity.TodoFilterOptionEntity
import com.zendenor.utils.app.contextColor
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.ui.addItemView
import com.zendenor.utils.ui.drawableOf
import com.zendenor.utils.ui.getLifecycleScope
import com.zendenor.utils.ui.getViewList
import com.zendenor.utils.ui.setTextSizeSp
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs

class FilterItemView2(context: Context, attr: AttributeSet? = null) : LinearLayout(context, attr) {

    /**
     * Title text; its top padding is chosen per position in bind.
     */
    private val tvTitle: TextView by lazy {
        TextView(context).apply {
            setTextColor(
                context.contextColor(
                    R.color.color_d9000000
                )
            )
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
    }

    /**
     * Options flow left to right and wrap onto new rows, with the divider drawable drawn between
     * items as spacing; the container itself takes neither focus nor clicks.
     */
    private val flexLayout: FlexboxLayout by lazy {
        FlexboxLayout(context).apply {
            setPadding(0, dpToPx(7), 0, 0)
            alignItems = AlignItems.STRETCH

            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
            justifyContent = JustifyContent.FLEX_START
            setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE)
            setDividerDrawable(context.drawableOf(R.drawable.order_track_flex_divider))
            isFocusable = false
            isClickable = false
        }
    }

    /**
     * Holds the latest render so that a new bind can cancel a stale one before it overwrites the
     * chips.
     */
    private var showJob: Job? = null
    /**
     * Own list, but the entities in it are the caller's objects, so the click handler's isSelected
     * changes reach them too.
     */
    private val dataList = mutableListOf<TodoFilterOptionEntity>()
    private var title: String? = null
    private var pos: Int? = null

    init {
        orientation = VERTICAL
        addView(tvTitle)
        addView(flexLayout)
    }

    /**
     * The NORMAL and SELECTED looks are switched by view.isSelected, which bind sets from each
     * option.
     */
    private fun createItemView() = ClaRoundTextView(context).apply {
        setPadding(0, dpToPx(7), 0, dpToPx(7))
        gravity = Gravity.CENTER
        setTextSizeSp(this, 12f)
        isSingleLine = true
        maxLines = 1
        setLines(1)
        ellipsize = TextUtils.TruncateAt.END
        isChangeAlphaWhenPress = true

        setClaBackground(ClaRoundStateType.NORMAL) {
            setTextColor(textColorNormal())
            setRadius(cornerRadius())
            setBgColor(bgColorNormal())
        }

        setClaBackground(ClaRoundStateType.SELECTED) {
            setTextColor(primaryColor())
            setRadius(cornerRadius())

            setBgColor(primaryColor())
            setBgColorAlpha(0.1f)
            setBorderWidth(borderWidth())
            setBorderColor(primaryColor())
        }
        setOnClickListener {
            if (!this@FilterItemView2.isSelected) {
                getLifecycleScope(this@FilterItemView2)?.launch(Dispatchers.Main.immediate) {
                    // The tag set in bind identifies the option, and an untagged view stops here.
                    // Matching is by id, so with ids 1, 2 and 3, a click on 2 leaves only 2
                    // selected.
                    val item = it.tag as? TodoFilterOptionEntity ?: return@launch
                    dataList.forEach { option ->
                        option.isSelected = option.id == item.id
                    }
                    // Re-renders with the stored position and title.
                    bind(pos,title, dataList)
                }
            }
        }
    }

    fun bind(pos: Int?, title: String?, list: List<TodoFilterOptionEntity>?) {
        showJob?.cancel()
        this.title = title
        this.pos = pos
        // The click handler passes dataList itself, and clearing it before copying would empty the
        // source, so the identity check skips the copy. A null list leaves the options empty.
        if (list !== dataList){
            dataList.clear()
            list?.let {
                dataList.addAll(it)
            }
        }

        showJob = getLifecycleScope(this)?.launch(Dispatchers.Main.immediate) {
            tvTitle.text = title
            // The first group gets no gap above its title.
            val paddingTop = if (pos == 0) 0 else itemPaddingTop()
            tvTitle.setPadding(0, paddingTop, 0, 0)
            val existingViews = getViewList<ClaRoundTextView>()
            val newViews = withContext(Dispatchers.Main.immediate) {
                val list = arrayListOf<ClaRoundTextView>()
                if (dataList.isNotEmpty()) {
                    // With 5 options and 3 chips, needCount is 2 and two chips are created; with 2
                    // options and 5 chips, it is -3.
                    val needCount = dataList.size - existingViews.size
                    if (needCount > 0) {
                        repeat(needCount) {
                            existingViews.add(createItemView())
                        }
                    }
                    if (needCount < 0) {
                        val hideCount = abs(needCount)
                        repeat(hideCount) {
                            // Hides from the end, so a needCount of -3 with 5 chips hides indices
                            // 4, 3 and 2.
                            val index = existingViews.size - 1 - it
                            if (index >= 0) {
                                existingViews[index].visibility = GONE
                            }
                        }
                    }
                    // The indices are valid because existingViews now holds at least dataList.size
                    // chips.
                    dataList.forEachIndexed { index, item ->
                        val view = existingViews[index]
                        view.tag = item
                        view.text = item.name
                        view.isSelected = item.isSelected
                        view.visibility = VISIBLE
                        list.add(view)
                    }
                }
                list
            }
            flexLayout.addItemView {
                columnNum = 3.0f // 列数
                // Only chips for the current options are passed; hidden surplus chips are left
                // out, and empty options give an empty list.
                viewList = newViews
            }
        }
    }

}
