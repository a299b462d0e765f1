/*
 * Renders one filter section as a title above a wrapping flexbox of single-line rounded option
 * chips, one chip per option entity. bind stores the position, title and options, then on the
 * view's lifecycle scope reuses existing chips, creates missing ones, hides surplus ones and hands
 * the visible chips to the flexbox. Tapping a chip marks only the option with the matching id as
 * selected in the held list and calls bind again with that same list, which restyles the chips
 * without copying the list. Each bind cancels the rendering job started by the previous bind.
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
import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.entity.TodoFilterOptionEntity
import com.zendenor.base.utils.bgColorNormal
import com.zendenor.base.utils.borderWidth
import com.zendenor.base.utils.cornerRadius
import com.zendenor.base.utils.sectionSpacing
import com.zendenor.base.utils.textColorNormal
import com.zendenor.base.utils.themeColor
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.app.resColor
import com.zendenor.utils.ui.addItemView
import com.zendenor.utils.ui.getLifecycleScope
import com.zendenor.utils.ui.getViewList
import com.zendenor.utils.ui.setTextSizeDp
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

internal class FilterItemView(
    context: Context,
    attr: AttributeSet? = null,
) : LinearLayout(context, attr) {

    /**
     * Position of this section; when it is 0 the title gets no top padding.
     */
    private var pos: Int? = null

    private var title: String? = null

    /**
     * Job of the latest bind, kept so that a newer bind can cancel it.
     */
    private var showJob: Job? = null

    /**
     * List owned by this view; the click handler changes the isSelected flags of its entities in
     * place.
     */
    private val dataList: MutableList<TodoFilterOptionEntity> = mutableListOf()

    private val tvTitle by lazy {
        TextView(context).apply {
            setTextColor(resColor(context, R.color.color_d9000000))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
    }

    private val flexLayout by lazy {
        FlexboxLayout(context).apply {
            setPadding(0, dp2px(7), 0, 0)
            alignItems = AlignItems.STRETCH
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
            justifyContent = JustifyContent.FLEX_START
            setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE)
            setDividerDrawable(com.zendenor.utils.ui.resDrawable(context, R.drawable.order_track_flex_divider))
            isFocusable = false
            isClickable = false
        }
    }

    init {
        orientation = VERTICAL
        addView(tvTitle)
        addView(flexLayout)
    }

    /**
     * Builds one chip with two background states: NORMAL uses the plain colors, and SELECTED uses
     * the theme color for the text and the border, with a background at 10% alpha.
     */
    private fun createItemView(): ClaRoundTextView {
        return ClaRoundTextView(context).apply {
            val padding = dp2px(7)
            setPadding(0, padding, 0, padding)
            gravity = Gravity.CENTER
            setTextSizeDp(this, 12f)
            setSingleLine(true)
            maxLines = 1
            setLines(1)
            ellipsize = TextUtils.TruncateAt.END
            setChangeAlphaWhenPress(true)
            setClaBackground(ClaRoundStateType.NORMAL) {
                setTextColor(textColorNormal())
                setRadius(cornerRadius())
                setBgColor(bgColorNormal())
            }
            setClaBackground(ClaRoundStateType.SELECTED) {
                setTextColor(themeColor())

                setRadius(cornerRadius())
                setBgColor(themeColor())
                setBgColorAlpha(0.1f)
                setBorderWidth(borderWidth())
                setBorderColor(themeColor())
            }
            setOnClickListener { clickView ->
                clickView as ClaRoundTextView
                // This checks the selection state of the whole FilterItemView, not of the chip, so
                // clicks are ignored while the section itself is selected.
                if (!this@FilterItemView.isSelected) {
                    this@FilterItemView.getLifecycleScope()?.launch(Dispatchers.Main.immediate) {
                        // bind sets the tag; a chip without an option entity tag is ignored.
                        val tag = clickView.tag as? TodoFilterOptionEntity ?: return@launch
                        // Single choice by id: with ids 1, 2 and 3, tapping the chip for 2 leaves
                        // only 2 selected; options sharing that id would all become selected.
                        for (itemEntity in dataList) {
                            itemEntity.isSelected = itemEntity.id == tag.id
                        }
                        // Passing dataList itself makes the identity check in bind skip clearing
                        // and copying.
                        bind(pos, title, dataList)
                    }
                }
            }
        }
    }

    fun bind(
        pos: Int?,
        title: String?,
        list: List<TodoFilterOptionEntity>?,
    ) {
        showJob?.cancel()
        this.title = title
        this.pos = pos
        // 两个不是同一份数据集合才替换数据
        if (System.identityHashCode(list) != System.identityHashCode(this.dataList)) {
            // A null list leaves the section with no options.
            this.dataList.clear()
            this.dataList.addAll(list ?: emptyList())
        }
        // Without a lifecycle scope nothing is rendered and showJob becomes null.
        showJob = getLifecycleScope()
            ?.launch(Dispatchers.Main.immediate) {
                tvTitle.text = title
                tvTitle.setPadding(0, if (pos == 0) 0 else sectionSpacing(), 0, 0)
                val viewList = getViewList<ClaRoundTextView>()
                val resultList = withContext(Dispatchers.Main.immediate) {
                    val sourceViewList: MutableList<ClaRoundTextView> = mutableListOf()
                    // With no options the result is an empty list, and no chip is changed in this
                    // block.
                    if (dataList.isNotEmpty()) {
                        // 复用已有的子View，不够时新建，多余的隐藏
                        val size: Int = dataList.size - viewList.size
                        if (size > 0) {
                            for (index in 0 until size) {
                                viewList.add(createItemView())
                            }
                        }
                        if (size < 0) {
                            for (i in 0 until abs(size)) {
                                viewList.getOrNull(viewList.size - 1 - i)?.apply {
                                    visibility = GONE
                                }
                            }
                        }
                        // After the growth step viewList has at least as many chips as dataList
                        // has options, so each index is valid.
                        for (index in dataList.indices) {
                            val itemView = viewList[index]
                            val orderTrackOptionEntity = dataList[index]
                            itemView.tag = orderTrackOptionEntity
                            itemView.text = orderTrackOptionEntity.name
                            // The chip's selected state picks between the NORMAL and SELECTED
                            // backgrounds set up in createItemView.
                            itemView.isSelected = orderTrackOptionEntity.isSelected
                            itemView.visibility = VISIBLE
                            sourceViewList.add(itemView)
                        }
                    }
                    sourceViewList
                }
                // Only the chips for the current options are handed to the flexbox, with a column
                // count of 3.
                flexLayout.addItemView {
                    setColumnNum(3F)
                    setViewList(resultList)
                }
            }
    }
}
