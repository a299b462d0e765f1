/*
 * Renders a property data button on the Sbp home page, inflating a layout with a count, a name and
 * a finish-time text. setData only stores the entity whose click callback runs when the button is
 * tapped. updateData only writes that entity's texts and sizes into the views, then runs its
 * optional style hooks. The two are independent: taps follow the last setData, the display follows
 * the last updateData, so a caller normally passes the same entity to both.
 */
package com.zendenor.scaffold.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.zendenor.scaffold.R
import com.zendenor.scaffold.bean.SbpHomeItemType

/**
 * Sbp首页物业数据的按钮：数量、名称和截止时间
 */
class SbpPropertyButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    /**
     * Filled once in init from the inflated layout; the views must exist in
     * scaffold_btn_sbp_property or findViewById returns null here.
     */
    private val tvNum: ClaRoundTextView
    private val tvName: TextView
    private val tvTime: TextView

    /**
     * Set only by setData; until then taps do nothing because the click chain stops at null.
     */
    private var entity: Entity? = null

    init {
        inflate(context, R.layout.scaffold_btn_sbp_property, this)
        tvNum = findViewById(R.id.tvNum)
        tvName = findViewById(R.id.tvName)
        tvTime = findViewById(R.id.tvTime)
        setOnClickListener {
            // Reads entity at tap time, so a later setData changes what the tap does without
            // re-registering the listener.
            entity?.click?.invoke(it.context)
        }
    }

    fun setData(entity: Entity) {
        this.entity = entity
    }

    fun updateData(entity: Entity) {
        tvName.text = entity.name
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, entity.nameSize.toFloat())
        val num = entity.num ?: "0"
        // A null count shows "0". numMaxSize of 0 or less means no limit; otherwise longer text is
        // cut, e.g. numMaxSize 3 turns "12345" into "123".
        tvNum.text = if (entity.numMaxSize > 0 && num.length > entity.numMaxSize) num.take(entity.numMaxSize) else num
        tvNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, entity.numSize.toFloat())
        tvTime.text = entity.finishTime
        // A null or blank finish time hides the row with GONE so it takes no space.
        tvTime.visibility = if (entity.finishTime.isNullOrBlank()) GONE else VISIBLE
        // The hooks run after the sizes above, so they can override the text size or other style
        // set here.
        entity.resetNumStyle?.invoke(tvNum)
        entity.resetNameStyle?.invoke(tvName)
    }

    /** 修改数量控件 */
    fun setNumStyle(block: (ClaRoundTextView) -> Unit) {
        block(tvNum)
    }

    class Entity(
        val type: SbpHomeItemType,
        val name: String?,
        val num: String?,
        val finishTime: String?,
        val imageRes: Int?,
        val numMaxSize: Int,
        val covertNum: Boolean,
        val resetNumStyle: ((ClaRoundTextView) -> Unit)?,
        val resetNameStyle: ((TextView) -> Unit)?,
        /** 数量的字号(sp) */
        val numSize: Int,
        /** 名称的字号(sp) */
        val nameSize: Int,
        val click: ((Context) -> Unit)?,
    )
}
