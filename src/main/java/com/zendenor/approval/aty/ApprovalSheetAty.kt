/*
 * Shows a read-only table passed in as a JSON list of string rows, drawn transposed: each
 * on-screen horizontal line holds one column index from every row, so each source row reads from
 * top to bottom. launch puts the title and the JSON into route extras, and the lazy fields read
 * them back. setup waits until the scroll view has a width before it builds lines, because every
 * cell width is derived from that width. Existing line and cell views are reused, missing ones are
 * created and surplus ones are hidden, so a refill does not stack new views on old ones.
 */
package com.zendenor.approval.aty

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.ScrollView
import cn.zenbevel.round.view.widget.ClaRoundLinearLayout
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.GsonUtils
import com.zendenor.approval.R
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.dividerColor
import com.zendenor.base.utils.dividerWidth
import com.zendenor.base.utils.horizontalPadding
import com.zendenor.base.utils.mainTextColor
import com.zendenor.base.utils.pageMargin
import com.zendenor.base.utils.verticalPadding
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.resString
import com.zendenor.utils.ui.addItemView
import com.zendenor.utils.ui.getViewList
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTextSizeDp
import com.zendenor.utils.widget.CustomTitleBar
import com.google.gson.reflect.TypeToken
import kotlin.LazyThreadSafetyMode

@Route(path = "/approval/ApprovalSheetAty")
class ApprovalSheetAty : BaseActivity() {

    companion object {
        /**
         * Does nothing when ARouterUtil.router is null. The title and JSON travel as extras under
         * "name_key" and "key_json", which sheetName and sheetList read back.
         */
        fun launch(context: Context, sheetName: String?, sheetJson: String?) {
            val callback = ARouterUtil.navigationCallback
            ARouterUtil.router?.build("/approval/ApprovalSheetAty")
                ?.withBoolean("is_login", false)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withString("name_key",sheetName)
                ?.withString("key_json", sheetJson)
                ?.navigation(context, callback)
        }
    }

    private val sheetName by lazy(LazyThreadSafetyMode.NONE) { intent?.getStringExtra("name_key") }

    /**
     * A missing extra or a parse failure yields null, which later renders an empty table. Null and
     * empty rows are dropped, so the first remaining row decides the column count.
     */
    private val sheetList by lazy(LazyThreadSafetyMode.NONE) {
        intent?.getStringExtra("key_json")?.let {
            try {
                GsonUtils.fromJson<List<List<String?>?>>(it, object : TypeToken<List<List<String?>?>>() {}.type)
            } catch (e: Exception) {
                null
            }
        }?.mapNotNull { it?.takeIf { list -> list.isNotEmpty() } }
    }

    private val titleBar by lazy(LazyThreadSafetyMode.NONE) { findViewById<CustomTitleBar>(R.id.titleBar) }

    private val scrollView by lazy(LazyThreadSafetyMode.NONE) { findViewById<ScrollView>(R.id.scrollView) }

    private val llValue by lazy(LazyThreadSafetyMode.NONE) { findViewById<LinearLayout>(R.id.llValue) }

    /**
     * Evaluated on the first cell creation, which only happens after the layout listener has seen
     * a positive width; reading it earlier would freeze a value based on zero width. Example: a
     * width of 1080 and a pageMargin of 30 give 360 - 30 = 330 px per cell.
     */
    private val sheetWidth by lazy(LazyThreadSafetyMode.NONE) { scrollView.width / 3 - pageMargin() }

    override fun bindLayout(): Int = R.layout.approval_activity_approval_sheet

    override fun defaultBgColor(): Int = R.color.c11

    override fun setup() {
        initTitleBar(titleBar) {
            title(sheetName ?: resString(R.string.base_detail))
        }
        val view: View = scrollView
        // The listener is kept in a view tag so that a repeated setup removes the previous one
        // instead of letting two listeners fill the table.
        val oldListener = view.getTag(com.zendenor.utils.R.id.global_layout_listener) as? ViewTreeObserver.OnGlobalLayoutListener
        if (oldListener != null) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(oldListener)
            view.setTag(com.zendenor.utils.R.id.global_layout_listener, null)
        }
        // Fills the sheet once the scroll view is attached and has a width
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Skips layout passes that run before the view is attached or measured; the
                // listener stays registered until a pass gets through.
                if (view.parent == null || view.width <= 0) return
                // Unregistering first makes the fill run only once, even though adding views
                // triggers further layout passes.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                view.setTag(com.zendenor.utils.R.id.global_layout_listener, null)
                // Example: rows [["Item","Qty"],["Pen","2"],["Ink"]] give two lines, "Item | Pen |
                // Ink" and "Qty | 2 | ". Cells beyond the first row's length are never shown.
                val firstList = sheetList?.firstOrNull()
                // One horizontal line per column, holding that column's cell of every row
                val firstArr = firstList?.let {
                    val newList = arrayListOf<ClaRoundLinearLayout>()
                    val currData = llValue.getViewList<ClaRoundLinearLayout>()
                    if (it.isNotEmpty()) {
                        // Lines already in llValue are reused. A positive difference creates the
                        // missing lines, and a negative one hides the trailing surplus.
                        val diff = it.size - currData.size
                        if (diff > 0) {
                            for (i in 0 until diff) {
                                currData.add(createRow())
                            }
                        }
                        if (diff < 0) {
                            for (i in 0 until kotlin.math.abs(diff)) {
                                currData.getOrNull(currData.size - 1 - i)?.visibility = View.GONE
                            }
                        }
                        it.forEachIndexed { index, value ->
                            val childView = currData[index]
                            val data = run {
                                val cells = arrayListOf<String>()
                                // A row shorter than this column index contributes an empty
                                // string, so every line has one cell per row.
                                sheetList?.forEach { cells.add(it?.getOrNull(index) ?: "") }
                                cells
                            }
                            val cellViews = childView.getViewList<ClaRoundTextView>()
                            val childViewList = arrayListOf<ClaRoundTextView>()
                            if (data.isNotEmpty()) {
                                val cellDiff = data.size - cellViews.size
                                if (cellDiff > 0) {
                                    for (i in 0 until cellDiff) {
                                        cellViews.add(createSheet(index))
                                    }
                                }
                                if (cellDiff < 0) {
                                    for (i in 0 until kotlin.math.abs(cellDiff)) {
                                        cellViews.getOrNull(cellViews.size - 1 - i)?.visibility = View.GONE
                                    }
                                }
                                data.forEachIndexed { itemIndex, item ->
                                    with(cellViews[itemIndex]) {
                                        text = item
                                        // Every cell draws its top edge; only the last line adds a
                                        // bottom edge and only the last cell a right edge, so
                                        // shared borders are not drawn twice.
                                        resetClaLine {
                                            lineColor = dividerColor()
                                            lineWidth = dividerWidth()
                                            showTop = true
                                            showBottom = index == it.lastIndex
                                            isShowRight = itemIndex == data.lastIndex
                                        }
                                        this.visibility = View.VISIBLE
                                        childViewList.add(this)
                                    }
                                }
                            }
                            childView.addItemView(childViewList)
                            childView.visibility = View.VISIBLE
                            newList.add(childView)
                        }
                    }
                    newList
                } ?: emptyList()
                // Only the lines built in this pass are handed over; hidden surplus views are not
                // in the list.
                llValue.addItemView(firstArr)
            }
        }
        view.setTag(com.zendenor.utils.R.id.global_layout_listener, listener)
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)
        // Fires the listener at once, so a view that already has a width is filled without waiting
        // for another layout pass.
        view.viewTreeObserver.dispatchOnGlobalLayout()
    }

    /**
     * A wrap-content horizontal line whose height follows its tallest cell.
     */
    private fun createRow(): ClaRoundLinearLayout {
        return ClaRoundLinearLayout(mContext).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.HORIZONTAL
        }
    }

    private fun createSheet(rowIndex: Int): ClaRoundTextView {
        return ClaRoundTextView(mContext).apply {
            // Full height, so all cells in a line share its height.
            layoutParams = ViewGroup.LayoutParams(sheetWidth, ViewGroup.LayoutParams.MATCH_PARENT)
            setTextSizeDp(14f)
            setTextColor(mainTextColor())
            setPadding(horizontalPadding(), verticalPadding(), horizontalPadding(), verticalPadding())
            // Header-line cells are limited to one text line and get a tinted background. Other
            // cells allow two lines. Both end with an ellipsis when cut.
            maxLines = if (rowIndex == 0) 1 else 2
            ellipsize = TextUtils.TruncateAt.END
            setBackgroundResource(if (rowIndex == 0) R.color.base_color_f7f8fa else R.color.transparent)
        }
    }
}
