/*
 * Hosts a plate-number keyboard in a full-screen transparent coordinator layout and drives it as a
 * bottom sheet between hidden and collapsed. show, hide, switch and onBackPress change the sheet
 * state, and the sheet callback makes the whole layout GONE and calls dismissListener once the
 * sheet reaches hidden. A touch outside the view from getPlateView hides the sheet. bindEditLayout
 * must run before show for any shift to happen: while the keyboard is up, a negative top padding
 * lifts the bound group so the bound view sits above the keyboard, and hiding resets the padding
 * to zero.
 */
package com.zendenor.base.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.alibaba.ha.adapter.AliHaAdapter
import com.zendenor.base.R
import com.zendenor.base.widget.InputPlateView
import com.zendenor.base.widget.PlateKeyboardLayout
import com.zendenor.utils.app.printLog
import com.zendenor.utils.app.getScreenHeight
import com.zendenor.utils.ui.getStatusBarHeight
import com.google.android.material.bottomsheet.BottomSheetBehavior

@SuppressLint("ClickableViewAccessibility")
class InputPlateDialog constructor(
    context: Context, attrs: AttributeSet? = null
) : CoordinatorLayout(context, attrs) {

    /**
     * Supplies the view whose bounds count as inside; while it is null or not yet measured,
     * touches pass through.
     */
    var getPlateView: (() -> InputPlateView)? = null
    var dismissListener: (() -> Unit)? = null

    /**
     * First read in init after inflation, so keyBoard resolves to the inflated child.
     */
    private val sheetBehavior by lazy {
        BottomSheetBehavior.from(keyBoard)
    }

    val keyBoard by lazy(LazyThreadSafetyMode.NONE) { findViewById<PlateKeyboardLayout>(R.id.layoutKeyboard) }

    /**
     * Set together with lastShowView and offset by bindEditLayout; without a bound last view, no
     * offset is applied.
     */
    private var keyboardParent: ViewGroup? = null
    private var offset: Int = 0
    private val locationOnScreen = IntArray(2)
    private var lastShowView: View? = null

    init {
        visibility = GONE
        setBackgroundResource(R.color.transparent)
        // A touch outside the plate view hides the keyboard
        setOnTouchListener { _, event ->
            val plateView = getPlateView?.invoke()
            plateView?.getLocationOnScreen(locationOnScreen)
            val viewX = locationOnScreen[0]
            val viewY = locationOnScreen[1]
            val width = plateView?.width ?: 0
            val height = plateView?.height ?: 0

            // A zero size means there is no plate view or it has no layout yet, so the touch is
            // not consumed.
            if (width == 0 || height == 0) {
                return@setOnTouchListener false
            }

            // Raw screen coordinates are compared against the plate view's on-screen box; a touch
            // outside it hides the sheet and is consumed.
            if (event.rawX < viewX || event.rawX > viewX + width || event.rawY < viewY || event.rawY > viewY + height) {
                hide()
                return@setOnTouchListener true
            }

            return@setOnTouchListener false
        }
        // Must come before the first sheetBehavior access, which needs the inflated keyboard
        // child.
        LayoutInflater.from(context).inflate(R.layout.base_dialog_input_plate, this, true)
        sheetBehavior.isHideable = true
        // Starts hidden to match the GONE visibility set above.
        sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        sheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(view: View, state: Int) {
                if (state == BottomSheetBehavior.STATE_HIDDEN) {
                    visibility = GONE
                    dismissListener?.invoke()
                }
            }

            override fun onSlide(view: View, offset: Float) {}
        })
    }

    fun show() {
        // Acts only from hidden, so repeated calls do not post another offset change.
        if (sheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN) {
            visibility = VISIBLE
            sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            changeKeyboardOffset(false)
        }
    }

    /**
     * Shifts the bound layout up so that the last view stays above the keyboard,
     * or resets the shift.
     */
    private fun changeKeyboardOffset(isHiding: Boolean) {
        if (lastShowView == null) return
        if (isHiding) {
            keyboardParent?.setPadding(0, 0, 0, 0)
        } else {
            // Runs after a 50 ms delay; if the keyboard still has zero height then, the padding
            // stays unchanged.
            Handler().postDelayed({
                val height = keyBoard.height
                if (height == 0) return@postDelayed
                val keyHeight = getScreenHeight() - height
                val location = IntArray(2)
                lastShowView?.getLocationInWindow(location)
                // Example: screen 2000, keyboard 600 gives keyHeight 1400; a view at y 1300 with
                // height 100, offset 20 and status bar 60 gives 1300+100-1400+20+60 = 80, so the
                // top padding becomes -80.
                val dValue = location[1] + lastShowView!!.height - keyHeight + offset + getStatusBarHeight()
                if (dValue > 0) {
                    keyboardParent?.setPadding(0, -dValue, 0, 0)
                }
            }, 50)
        }
    }

    fun hide() {
        if (sheetBehavior.state != BottomSheetBehavior.STATE_HIDDEN) {
            sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            changeKeyboardOffset(true)
        }
    }

    /**
     * Drag and settle states fall through both branches and change nothing.
     */
    fun switch() {
        if (sheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN) {
            show()
        } else if (sheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED || sheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            hide()
        }
    }

    /**
     * offset is extra lift in pixels, added on top of the view's bottom edge.
     */
    fun bindEditLayout(viewGroup: ViewGroup, lastView: View, offset: Int) {
        keyboardParent = viewGroup
        this.lastShowView = lastView
        this.offset = offset
    }

    /**
     * Hides the keyboard; returns true if the back press was consumed.
     */
    fun onBackPress(): Boolean {
        // On any exception, the error is logged and reported with the current thread's stack, and
        // the back press is not consumed.
        try {
            if (sheetBehavior.state != BottomSheetBehavior.STATE_HIDDEN) {
                sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                changeKeyboardOffset(true)
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            val sb = StringBuilder()
            sb.append(e.message + "\n")
            for (stackTraceElement in Thread.currentThread().stackTrace) {
                sb.append(stackTraceElement.toString() + "\n")
            }
            printLog("ktTry: ${e.message}", "exception--")
            AliHaAdapter.getInstance().reportCustomError(RuntimeException("ktTry-exception: $sb"))
            return false
        }
        return false
    }

}
