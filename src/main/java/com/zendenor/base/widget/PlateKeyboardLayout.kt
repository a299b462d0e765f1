/*
 * Builds a four-row plate keyboard that switches between a grid of province characters and a grid
 * of digits and Latin letters. The init block adds four horizontal row layouts and calls showData.
 * showData runs in a lifecycle coroutine: on the main thread it reuses or creates PlateKeyView
 * instances for each row and sizes them by weight, then places them into the row layouts. Taps go
 * through clickKey, where switch keys flip isLetter and redraw, and every other key goes to
 * keyClickListener. changeKeyboard lets callers set the mode and whether the digit row is enabled,
 * and redraws only when something changed.
 */
package com.zendenor.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.alibaba.ha.adapter.AliHaAdapter
import com.zendenor.base.R
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.app.lifecycleScopeOf
import com.zendenor.utils.app.logE
import com.zendenor.utils.ui.unDisplayViewSize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs

class PlateKeyboardLayout(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /**
     * When false, showData draws letterKeys (province characters); when true, it draws
     * provinceKeys (digits and letters). The switch key and changeKeyboard both change it.
     */
    private var isLetter: Boolean = false

    // 键值点击监听
    var keyClickListener: ((keyEntity: PlateKeyEntity) -> Unit)? = null

    /**
     * Rows of ten, ten, ten and nine keys. The last row starts with a switch key and ends with a
     * delete key, and both get weight 1.5 in showData.
     */
    private val letterKeys = listOf(
        toRow(
            listOf(
                toKey("京"),
                toKey("津"),
                toKey("冀"),
                toKey("晋"),
                toKey("蒙"),
                toKey("辽"),
                toKey("吉"),
                toKey("黑"),
                toKey("沪"),
                toKey("苏")
            )
        ),
        toRow(
            listOf(
                toKey("浙"),
                toKey("皖"),
                toKey("闽"),
                toKey("赣"),
                toKey("鲁"),
                toKey("豫"),
                toKey("鄂"),
                toKey("湘"),
                toKey("粤"),
                toKey("桂")
            )
        ),
        toRow(
            listOf(
                toKey("琼"),
                toKey("渝"),
                toKey("川"),
                toKey("贵"),
                toKey("云"),
                toKey("藏"),
                toKey("陕"),
                toKey("甘"),
                toKey("青"),
                toKey("宁")
            )
        ),
        toRow(
            listOf(
                toKey("ABC", isSwitch = true),
                toKey("新"),
                toKey("港"),
                toKey("澳"),
                toKey("台"),
                toKey("学"),
                toKey("领"),
                toKey("警"),
                toKey("-", isDelete = true),
            )
        ),
    )

    /**
     * The digit row is flagged isNum, so its keys follow numEnable. The nine-key third row is
     * flagged needPadding, so showData indents it on both sides.
     */
    private val provinceKeys = listOf(
        toRow(
            listOf(
                toKey("1"),
                toKey("2"),
                toKey("3"),
                toKey("4"),
                toKey("5"),
                toKey("6"),
                toKey("7"),
                toKey("8"),
                toKey("9"),
                toKey("0"),
            ),
            isNum = true
        ),
        toRow(
            listOf(
                toKey("Q"),
                toKey("W"),
                toKey("E"),
                toKey("R"),
                toKey("T"),
                toKey("Y"),
                toKey("U"),
                toKey("I"),
                toKey("O"),
                toKey("P"),
            )
        ),
        toRow(
            listOf(
                toKey("A"),
                toKey("S"),
                toKey("D"),
                toKey("F"),
                toKey("G"),
                toKey("H"),
                toKey("J"),
                toKey("K"),
                toKey("L"),
            ),
            needPadding = true
        ),
        toRow(
            listOf(
                toKey("省份", isSwitch = true),
                toKey("Z"),
                toKey("X"),
                toKey("C"),
                toKey("V"),
                toKey("B"),
                toKey("N"),
                toKey("M"),
                toKey("-", isDelete = true),
            )
        ),
    )

    private val linear1 by lazy { createRow() }
    private val linear2 by lazy { createRow() }
    private val linear3 by lazy { createRow() }
    private val linear4 by lazy { createRow() }
    /**
     * Index i here, index i in viewList and row i of either key set all refer to the same row, and
     * showData relies on that alignment.
     */
    private val linearList by lazy { listOf(linear1, linear2, linear3, linear4) }

    /**
     * One pool of key views per row. A pool grows when a key set has more keys than the pool
     * holds, and it is kept afterwards, so switching back reuses the same views.
     */
    private val viewList by lazy {
        listOf(mutableListOf<PlateKeyView>(), mutableListOf(), mutableListOf(), mutableListOf())
    }

    /**
     * The running redraw, which is cancelled at the start of showData so two redraws never
     * interleave.
     */
    private var job: Job? = null

    private val keyHeight = dp2px(54)
    /**
     * Applies only to rows flagged isNum; every other row is always enabled.
     */
    private var numEnable = true

    //键盘布局
    init {
        isFocusable = false
        isClickable = false
        orientation = VERTICAL
        setBackgroundResource(R.color.c11)
        val horizontalPadding = dp2px(12)
        setPadding(horizontalPadding, dp2px(15), horizontalPadding, dp2px(30))

        // The rows are attached before showData runs, so its rootView values are views that
        // already sit in this layout.
        addView(linear1)
        addView(linear2)
        addView(linear3)
        addView(linear4)

        showData()
    }

    private fun createRow(): LinearLayout {
        return LinearLayout(context).apply {
            // -2 is WRAP_CONTENT, so each row's height follows its keys' keyHeight.
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, -2)
            orientation = HORIZONTAL
        }
    }

    // 开始展示数据
    private fun showData() {
        job?.cancel()
        // If lifecycleScopeOf returns null, no coroutine starts, job becomes null and nothing is
        // drawn.
        job = lifecycleScopeOf(context)?.launch(Dispatchers.Default) {
            (if (isLetter) provinceKeys else letterKeys).forEachIndexed { index, plateKeyRowEntity ->
                val list = plateKeyRowEntity.keys
                val rootView = linearList.getOrNull(index)?.takeIf { viewList.getOrNull(index) != null }
                    ?: return@forEachIndexed
                val rowElements = viewList.getOrNull(index) ?: return@forEachIndexed
                // Views are created and their layout params changed on the main thread, while the
                // loop itself runs on Default.
                val viewElements = withContext(Dispatchers.Main.immediate) {
                    val result = ArrayList<PlateKeyView>()
                    if (list.isNotEmpty()) {
                        // A pool starts empty, so the first draw creates one view per key.
                        // Switching row 3 from ten keys to nine gives delta -1, which hides one
                        // view.
                        val delta = list.size - rowElements.size
                        if (delta > 0) {
                            repeat(delta) {
                                rowElements += PlateKeyView(context).apply {
                                    keyListener = {
                                        clickKey(it)
                                    }
                                }
                            }
                        }
                        if (delta < 0) {
                            repeat(abs(delta)) {
                                // Surplus views are hidden from the end of the pool. They are also
                                // left out of result, so the attach step removes them from the
                                // row.
                                rowElements.getOrNull(rowElements.size - 1 - it)?.visibility = View.GONE
                            }
                        }

                        list.forEachIndexed { indexInner, plate ->
                            val child = rowElements[indexInner]
                            child.bind(plate)
                            child.isEnabled = if (plateKeyRowEntity.isNum) numEnable else true
                            val params = child.layoutParams as? LinearLayout.LayoutParams
                                ?: LinearLayout.LayoutParams(0, keyHeight)
                            params.weight = if (plate.isDelete || plate.isSwitch) 1.5f else 1f
                            // Margins are cleared first because a reused view may still carry the
                            // inset from an earlier draw.
                            params.marginStart = 0
                            params.marginEnd = 0
                            if (plateKeyRowEntity.needPadding) {
                                try {
                                    // The inset is half of one key's share of the first value that
                                    // unDisplayViewSize returns for the row. For example, 900 px
                                    // over 9 keys gives 900/9/2 = 50 px, set as the start margin
                                    // of the first key and the end margin of the last.
                                    val inset = (unDisplayViewSize(rootView)[0] / list.size) / 2
                                    when (indexInner) {
                                        list.lastIndex -> {
                                            params.marginEnd = inset
                                        }

                                        0 -> {
                                            params.marginStart = inset
                                        }
                                    }
                                } catch (e: Exception) {
                                    // On failure the error is printed, logged and reported with
                                    // the current stack, and the key keeps zero margins.
                                    e.printStackTrace()

                                    val tree = StringBuilder()
                                    tree.append(e.message).append("\n")
                                    val elements = Thread.currentThread().stackTrace
                                    elements.forEach {
                                        tree.append(it.toString()).append("\n")
                                    }
                                    logE("ktTry: ${e.message}", "exception--")
                                    AliHaAdapter.getInstance().reportCustomError(RuntimeException("ktTry-exception: $tree"))
                                }
                            }

                            child.layoutParams = params
                            child.visibility = View.VISIBLE

                            result.add(child)
                        }
                    }
                    result
                }

                // A child of job, so cancelling a redraw also drops any attach that is still
                // pending.
                launch(Dispatchers.Main.immediate) {
                    rootView.removeAllViews()
                    viewElements.forEach { keyView ->
                        (keyView.parent as? ViewGroup)?.removeView(keyView)
                        rootView.addView(keyView)
                    }
                }
            }
        }
    }

    /**
     * 切换键盘
     */
    fun changeKeyboard(showLetter: Boolean, isNumEnable: Boolean) {
        // Nothing is redrawn when neither the mode nor the digit-row state changed.
        if (showLetter != isLetter || numEnable != isNumEnable) {
            isLetter = showLetter
            numEnable = isNumEnable
            showData()
        }
    }

    private fun clickKey(entity: PlateKeyEntity) {
        if (entity.isSwitch) {
            // The mode is flipped without touching numEnable, so the digit row keeps its last
            // enabled state.
            isLetter = !isLetter
            showData()
        } else {
            keyClickListener?.invoke(entity)
        }
    }

}
