/*
 * A RecyclerView adapter for supply rows, each with a cover, name, detail text, a selection icon
 * and a quantity stepper (minus, editable number, plus). Button presses and typed numbers all pass
 * through applyInputNum, which clamps the quantity to 1..99999, stores it in the entity's curNum,
 * rewrites the field and calls numListener. updateCountIcons then greys out the plus or minus icon
 * at either limit. Listeners are made once per holder in initHolder and read the holder's current
 * data when an event fires, so they follow whatever entity was last bound. refreshAllSelectStatus
 * redraws only the selection state of rows near the screen.
 */
package com.zendenor.supplies.apply.adapter

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import com.zendenor.base.utils.expand
import com.zendenor.supplies.apply.R
import com.zendenor.supplies.apply.entity.SuppliesListEntity
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.app.showToast
import com.zendenor.utils.image.loadWithOptions
import com.zendenor.utils.ui.drawableValue
import kotlin.math.max
import kotlin.math.min

class SuppliesListAdapter(
    context: Context,
    private val layoutManager: LinearLayoutManager,
    private val numListener: ((SuppliesListEntity) -> Unit)? = null
) : SingleAdapterAbs<SuppliesListEntity>(context, R.layout.supplies_apply_adapter_supplies_list) {

    companion object {
        private val TAG = SuppliesListAdapter::class.java.simpleName
        private const val MIN_NUM = 1
        private const val MAX_NUM = 99999
        /**
         * Payload that makes bindHolder redraw just the selection icon and the number/reminder
         * visibility, skipping the image load and text updates.
         */
        const val CHANGE_SELECT_KEY = "change_select_key"
    }

    /**
     * Lazy drawables, each built once per adapter and set on every row's ImageView that needs it.
     */
    private val unSelectD by lazy { UnSelectDrawable(context) }
    private val selectD by lazy { SelectDrawable(context) }
    private val disableD by lazy { DisableDrawable(context) }
    private val addEnableD by lazy { AddEnableDrawable(context) }
    private val addDisableD by lazy { context.drawableValue(R.drawable.base_svg_add, R.color.c14) }
    private val redEnableD by lazy { RedEnableDrawable(context) }
    private val redDisableD by lazy { RedDisableDrawable(context) }

    /**
     * 16dp, handed to expand in initHolder for the plus and minus icons.
     */
    private val padding = dpToPx(16)


    /**
     * Every branch calls setText, which fires InputWatcher again; that second pass finds the text
     * equal to curNum and stops. Typing 0 shows a toast and stores and displays 1. numListener is
     * called even when the value was clamped.
     */
    private fun SuppliesListEntity.applyInputNum(
        etNum: EditText,
        num: Int
    ) {
        if (num > MAX_NUM) {
            showToast(R.string.supplies_apply_beyond_the_inventory, TAG)
            curNum = MAX_NUM
            etNum.setText(MAX_NUM.toString())
            etNum.setSelection(etNum.text.length)
            numListener?.invoke(this)
        } else if (num < MIN_NUM) {
            showToast(R.string.supplies_apply_we_can_not_go_any_further, TAG)
            curNum = MIN_NUM
            etNum.setText(MIN_NUM.toString())
            etNum.setSelection(etNum.text.length)
            numListener?.invoke(this)
        } else {
            curNum = num
            etNum.setText(curNum.toString())
            etNum.setSelection(etNum.text.length)
            numListener?.invoke(this)
        }
    }

    private class InputWatcher(
        private val holder: MyBaseViewHolder<SuppliesListEntity>,
        private val etNum: EditText,
        private val adapterAbs: SuppliesListAdapter
    ) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Skips text set while the field is unfocused, such as bindHolder's setText on a
            // recycled row, so that text is not written back into the entity.
            if (!etNum.hasFocus()) {
                return
            }
            val data = holder.data ?: return
            // An empty or non-numeric field returns here, leaving curNum as it was until a number
            // is typed.
            val num = s?.toString()?.toIntOrNull() ?: return
            // Text set by applyInputNum already matches curNum, so it is not handled again
            if (num == data.curNum) {
                return
            }
            with(adapterAbs) {
                data.applyInputNum(etNum, num)
                holder.updateCountIcons(data)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * At curNum 1 the minus icon gets the disabled drawable, and at 99999 the plus icon does. Only
     * the images change; clicks still reach the handlers, which clamp.
     */
    private fun MyBaseViewHolder<SuppliesListEntity>.updateCountIcons(entity: SuppliesListEntity) {
        val ivAdd: ImageView = getView(R.id.ivAdd)
        val ivReduce: ImageView = getView(R.id.ivReduce)

        if (entity.curNum >= MAX_NUM) {
            ivAdd.setImageDrawable(addDisableD)
        } else {
            ivAdd.setImageDrawable(addEnableD)
        }

        if (entity.curNum <= MIN_NUM) {
            ivReduce.setImageDrawable(redDisableD)
        } else {
            ivReduce.setImageDrawable(redEnableD)
        }
    }

    private class AddClick(
        private val holder: MyBaseViewHolder<SuppliesListEntity>,
        private val adapterAbs: SuppliesListAdapter,
        private val etNum: EditText
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            // Clicks on a disabled view are ignored.
            if (!v.isEnabled) {
                return
            }
            val data = holder.data ?: return
            // At 99999, adding 1 gives 100000, clamped to 99999 here, so applyInputNum takes its
            // in-range branch with no toast but still calls numListener.
            var num = data.curNum + 1
            num = if (num >= MAX_NUM) {
                MAX_NUM
            } else {
                num
            }
            with(adapterAbs) {
                data.applyInputNum(etNum, num)
                holder.updateCountIcons(data)
            }
        }
    }

    private class ReduceClick(
        private val holder: MyBaseViewHolder<SuppliesListEntity>,
        private val adapterAbs: SuppliesListAdapter,
        private val etNum: EditText
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            if (!v.isEnabled) {
                return
            }
            val data = holder.data ?: return
            // At 1, subtracting gives 0, raised to 1 here, so the minimum toast never comes from
            // this button.
            var num = data.curNum - 1
            num = if (num <= MIN_NUM) {
                MIN_NUM
            } else {
                num
            }
            with(adapterAbs) {
                data.applyInputNum(etNum, num)
                holder.updateCountIcons(data)
            }
        }
    }

    /**
     * A disabled entity shows the reminder and hides the number group as INVISIBLE, keeping its
     * space. The disabled icon wins over the select state.
     */
    private fun MyBaseViewHolder<SuppliesListEntity>.updateSelectState(entity: SuppliesListEntity) {
        val ivSelect: ImageView = getView(R.id.ivSelect)
        val groupNum: Group = getView(R.id.groupNum)
        val tvReminder: TextView = getView(R.id.tvReminder)
        if (entity.disable) {
            groupNum.visibility = View.INVISIBLE
            tvReminder.visibility = View.VISIBLE
        } else {
            groupNum.visibility = View.VISIBLE
            tvReminder.visibility = View.GONE
        }
        ivSelect.setImageDrawable(
            if (entity.disable) {
                disableD
            } else {
                if (entity.select) {
                    selectD
                } else {
                    unSelectD
                }
            }
        )
    }

    /**
     * The listeners hold the holder, not an entity, so one set serves every entity this holder is
     * bound to.
     */
    override fun MyBaseViewHolder<SuppliesListEntity>.initHolder() {
        val etNum: EditText = getView(R.id.etNum)
        val ivAdd: ImageView = getView(R.id.ivAdd)
        val ivReduce: ImageView = getView(R.id.ivReduce)
        ivAdd.expand(padding, padding, 0, padding)
        ivReduce.expand(padding, 0, padding, padding)
        addChildClickListener(R.id.clContent)

        ivAdd.setOnClickListener(AddClick(this, this@SuppliesListAdapter, etNum))
        ivReduce.setOnClickListener(ReduceClick(this, this@SuppliesListAdapter, etNum))

        // Five characters match the digit count of MAX_NUM, so typed input cannot go above 99999.
        etNum.filters = arrayOf(InputFilter.LengthFilter(5))
        etNum.addTextChangedListener(InputWatcher(this, etNum, this@SuppliesListAdapter))
    }

    override fun MyBaseViewHolder<SuppliesListEntity>.bindHolder(
        t: SuppliesListEntity,
        pos: Int,
        payload: String?
    ) {
        val ivCover: ImageView = getView(R.id.ivCover)
        val tvName: TextView = getView(R.id.tvName)
        val tvSize: TextView = getView(R.id.tvSize)
        val etNum: EditText = getView(R.id.etNum)
        // Only the selection payload takes the short path; any other payload, or none, redraws the
        // whole row.
        if (CHANGE_SELECT_KEY == payload) {
            updateSelectState(t)
        } else {
            updateSelectState(t)
            updateCountIcons(t)
            ivCover.loadWithOptions(t.cover) { }
            tvName.text = t.materialName
            tvSize.text = t.detail
            // The field is normally unfocused here, so InputWatcher ignores this text.
            etNum.setText(t.curNum.toString())
            // Row enablement comes from enable, apart from the disable flag that drives the icons.
            itemView.isEnabled = t.enable
        }
    }

    /**
     * Refreshes the visible rows plus up to 4 on each side, clipped to the list. With first 2,
     * last 9 and 12 items: start 0, end min(13, 11) = 11, count 12.
     */
    fun refreshAllSelectStatus() {
        val first = layoutManager.findFirstVisibleItemPosition()
        val startPos = max(first - 4, 0)
        val last = layoutManager.findLastVisibleItemPosition()
        val endPos = min(last + 4, showDataSize - 1)
        val count = endPos - startPos + 1
        // An empty list gives end -1 and count 0, so nothing is refreshed.
        if (count <= 0) {
            return
        }
        // The refresh begins at the entity at startPos and uses the selection payload, so those
        // rows only update their select state.
        refreshItems(dataList[startPos], count, CHANGE_SELECT_KEY)
    }


}
