/*
 * A ConstraintLayout that shows a plate as eight single-character cells, filled from the keyboard
 * of a bound InputPlateDialog. Tapping a cell hides the soft input and selects that cell, which
 * shows the dialog. Keys then flow through keyListener into handleKey, which writes into the
 * selected cell and moves the selection forward or back. bindDialog must be called before the
 * keyboard can drive input, because dialog and keyboardLayout stay null until then. Initial
 * content comes from the first history entry or from the default province text, chosen by XML
 * attributes.
 */
package com.zendenor.base.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendenor.base.R
import com.zendenor.base.dialog.InputPlateDialog
import com.zendenor.base.entity.PlateHistoryEntity
import com.zendenor.base.utils.PlateHistoryUtils
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.app.hideSoftInput
import com.zendenor.utils.widget.AlphaTextView

@SuppressLint("CustomViewStyleable")
class InputPlateView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Maps view ids to views found by findViewByIdCached; clearViewCache empties it so later
     * lookups go back to findViewById.
     */
    @JvmField
    var cachedViews: MutableMap<Int, View> = LinkedHashMap()

    /**
     * List position is the cell index used everywhere: 0 is tvProvince, 1 is tvLetter, and the
     * last (index 7) is tvNew.
     */
    private val viewList: List<AlphaTextView> by lazy {
        listOf(
            findViewByIdCached(R.id.tvProvince) as AlphaTextView,
            findViewByIdCached(R.id.tvLetter) as AlphaTextView,
            findViewByIdCached(R.id.tvNum1) as AlphaTextView,
            findViewByIdCached(R.id.tvNum2) as AlphaTextView,
            findViewByIdCached(R.id.tvNum3) as AlphaTextView,
            findViewByIdCached(R.id.tvNum4) as AlphaTextView,
            findViewByIdCached(R.id.tvNum5) as AlphaTextView,
            findViewByIdCached(R.id.tvNew) as AlphaTextView,
        )
    }

    var inputChangeListener: ((String) -> Unit)? = null

    private var hasDefaultProvince = true

    companion object {
        private val TAG = InputPlateView::class.java.simpleName
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.base_layout_input_plate, this, true)

        // The attributes must be read before recycle, which releases the TypedArray.
        val array = context.obtainStyledAttributes(attrs, R.styleable.ParkingInputPlateView)
        hasDefaultProvince = array.getBoolean(R.styleable.ParkingInputPlateView_parking_has_default_province, hasDefaultProvince)
        var showHistory = array.getBoolean(R.styleable.ParkingInputPlateView_parking_show_history_plate, true)
        var textSize = array.getDimension(R.styleable.ParkingInputPlateView_parking_text_size, dp2px(20).toFloat())
        var newEnergyIcon = array.getResourceId(R.styleable.ParkingInputPlateView_parking_new_energy_icon,
            R.mipmap.ic_xin_neng_yuan
        )
        array.recycle()

        isFocusable = false
        isClickable = false;
        (findViewByIdCached(R.id.tvNew) as AlphaTextView) .addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {

                // The icon shows only while the tvNew cell is blank, so it acts as a placeholder
                // for that cell.
                if (s.toString().isBlank()) {
                    (findViewByIdCached(R.id.ivNew) as ImageView).visibility = VISIBLE
                } else {
                    (findViewByIdCached(R.id.ivNew) as ImageView).visibility = GONE
                }
            }
        })

        (findViewByIdCached(R.id.ivNew) as ImageView).setImageResource(newEnergyIcon)
        viewList.forEachIndexed { index, view ->
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            view.setOnClickListener {

                hideSoftInput(context)

                setSelect(index, true)
            }
        }
        // Runs after the watcher is attached so that filling tvNew here also updates the icon.
        initPlate(showHistory, hasDefaultProvince)
    }

    /** Empty while any cell before the new-energy cell is still blank. */
    val plateNum: String
        get() {
            // subList(0, lastIndex) covers cells 0 to 6, so tvNew may stay empty: seven filled
            // cells give a 7-character plate and eight give 8.
            if (viewList.subList(0, viewList.lastIndex).any { it.text.isNullOrBlank() }) {
                return ""
            }
            return viewList.joinToString("") { it.text }
        }

    /** Some cells are filled but the plate is not complete yet. */
    val isValidCarNo: Boolean
        get() = viewList.any { !it.text.isNullOrBlank() } && plateNum.isBlank()

    /**
     * Hands the dialog this view and the dismiss callback, and connects its keyboard so key
     * presses reach handleKey.
     */
    fun bindDialog(plateDialog: InputPlateDialog) {
        dialog = plateDialog

        plateDialog.dismissListener = dismissListener
        plateDialog.getPlateView = { this }

        keyboardLayout?.keyClickListener =  keyListener
    }


    private fun initPlate(showHistory: Boolean, setDefault: Boolean) {
        // showHistory wins over setDefault; if both are false the cells keep whatever the layout
        // gives them.
        when {
            showHistory -> PlateHistoryUtils.loadFirst().run { setPlate(this) }
            setDefault -> {
                setPlate("")
            }
        }
    }

    fun setPlate(plateNum: String?) {
        setPlate(PlateHistoryEntity(plateNum ?: ""))
    }

    fun setPlate(entity: PlateHistoryEntity?) {
        viewList.forEach { it.text = "" }

        // A blank plate with a default province clears every cell except tvProvince, which gets
        // the default string.
        if (entity?.plateNum.isNullOrBlank() && hasDefaultProvince) {
            (findViewByIdCached(R.id.tvProvince) as AlphaTextView).setText(R.string.base_common_parking_default_plate_first)
            return
        }
        entity?.plateNum.let {
            var index = 0
            // Each character goes to the next cell; getOrNull drops characters past the eighth.
            it?.forEach { text -> viewList.getOrNull(index++)?.text = "$text" }
        }
    }

    private var curSelectIndex = -1

    private val curTextView: TextView?
        get() = viewList.getOrNull(curSelectIndex)

    private val keyboardLayout: PlateKeyboardLayout?
        get() = dialog?.keyBoard

    private var dialog: InputPlateDialog? = null

    private val keyListener: (PlateKeyEntity) -> Unit = {
        handleKey(it)
    }

    /**
     * Deselects the current cell and resets the index, so the next key has no target cell until a
     * cell is selected again.
     */
    private val dismissListener: () -> Unit = {
        curTextView.run {
            this?.isSelected = false
            curSelectIndex = -1
        }
    }


    private fun handleKey(key: PlateKeyEntity) {
        // Switch keys change nothing in the cells.
        if (key.isSwitch) {

        } else if (key.isDelete) {
            // Delete on an empty cell moves back one cell, so at index 3 the selection goes to 2;
            // at index 0, setSelect(-1) is ignored. Delete on a filled cell only clears it.
            if (curNum.isNullOrBlank()) {
                setSelect(curSelectIndex - 1)
            } else {
                curNum = ""
            }
        } else {
            // After the last cell (index 7), setSelect(8) hides the dialog and the index stays at
            // 7.
            curNum = key.key
            setSelect(curSelectIndex + 1)
        }
    }

    private var curNum: CharSequence?
        get() = curTextView?.text
        set(value) {
            curTextView?.text = value
            // The listener gets only this cell's new text, or "" on delete, not the whole plate.
            value?.run { inputChangeListener?.invoke("$value") }
        }

    private fun setSelect(index: Int, force: Boolean = false) {
        if (index < 0) {
            return
        } else if (index >= viewList.lastIndex + 1 && !force) {
            dialog?.hide()
            return
        }

        curTextView?.isSelected = false

        dialog?.show()
        // The two flags are false only for cell 0 and cell 1 respectively.
        keyboardLayout?.changeKeyboard(index != 0, index != 1)
        curSelectIndex = index
        curTextView?.isSelected = true
    }

    fun validCarNo(): Boolean? {
        // Covers cells 1 to 6 only. It returns null when all are blank and true when fewer
        // characters than cells are present: 5 filled gives true, all 6 give false.
        val subList = viewList.subList(1, viewList.lastIndex)
        with(subList.joinToString("") { it.text }) {
            return if (this.isBlank()) null else this.length < subList.size
        }
    }

    fun clearViewCache() {
        cachedViews.clear()
    }

    /** Looks up a child view by id, caching it once found. */
    @JvmOverloads
    fun findViewByIdCached(id: Int): View? {
        // Only non-null results are cached, so a missing id is looked up again on each call.
        return cachedViews[id] ?: findViewById<View>(id).also {
            if (it != null) {
                cachedViews[id] = it
            }
        }
    }
}
