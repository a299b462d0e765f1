/*
 * Shows a titled card of service buttons in a Flexbox grid, with an optional "more" link. The
 * constructor inflates the layout, takes the default title from XML attributes and wires the more
 * link to the bound entity's callback. bind stores the entity, hides the whole view when there are
 * no buttons, caps the list with a trailing "all types" button and reuses existing button views
 * before handing them to the flex layout. currentEntity is shared between bind and the click
 * listener.
 */
package com.zendenor.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendenor.base.R
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.entity.ServiceCenterBtnEntity
import com.zendenor.base.entity.ServiceCenterItemEntity
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.addItemView
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.getViewList
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.ui.setVisibleOrGone
import com.google.android.flexbox.FlexboxLayout
import kotlin.LazyThreadSafetyMode
import kotlin.math.abs

class ServiceCenterItemView constructor(context: Context, attrs: AttributeSet? = null)
    : ConstraintLayout(context, attrs) {

    private var currentEntity: ServiceCenterItemEntity? = null
    private val titleView by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvTitle) }
    private val moreView by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvMore) }
    private val flexView by lazy(LazyThreadSafetyMode.NONE) { findViewById<FlexboxLayout>(R.id.flexLayout)}
    private val allBtn by lazy(LazyThreadSafetyMode.NONE) {
        // Built once on first use and reused by every bind; its click opens the all-report-types
        // route.
        ServiceCenterBtnEntity(-1, context.getString(R.string.all_types), -1, R.drawable.svg_type_all, true, null, false, null) {
            jumpToAll()
        }
    }

    init {
        setBackgroundResource(R.drawable.bg_c11_r8)
        isFocusable = false
        isClickable = false
        inflate(context, R.layout.base_layout_service_center_item, this)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ServiceCenterItemView)
        val title = ta.getString(R.styleable.ServiceCenterItemView_service_title) ?: ""
        ta.recycle()

        moreView.setTriggerDelay(600)
        moreView.setOnClickListener {
            if (moreView.clickEnable()) {
                // Read at click time, so the latest bound entity's callback runs; before any bind
                // nothing happens.
                val entity = currentEntity
                entity?.moreClick?.invoke()
            }
        }

        titleView.text = title
    }

    private fun jumpToAll() {
        ARouterUtil.navigate("/base_work_order/AllReportTypeAty")
    }

    fun bind(entity: ServiceCenterItemEntity) {
        currentEntity = entity
        val btns = entity.list
        val maxShowNum = entity.maxShowNum
        val title = entity.title
        if (btns.isNullOrEmpty()) {
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
            // A blank entity title keeps the title read from XML attributes.
            if (title.isNullOrBlank().not()) {
                titleView.text = title
            }
            moreView.text = entity.moreText
            moreView.setVisibleOrGone(entity.moreText.isNullOrBlank().not(), View.INVISIBLE)
        }
        // With maxShowNum 8 and 10 buttons, the first 7 are kept and the "all" button fills the
        // eighth slot.
        val currentList = if (maxShowNum != null && btns.size > maxShowNum) {
            val list = btns.take(maxShowNum - 1).toMutableList()
            list.add(allBtn)
            list
        } else {
            btns
        }

        val views = flexView.getViewList<View>()
        val addViews = mutableListOf<ServiceCenterButton>()
        if (currentList.isNotEmpty()) {
            // With 8 items and 5 existing views, offset 3 creates 3 buttons; with 10 views, offset
            // -2 hides indices 9 and 8.
            val offset = currentList.size - views.size
            if (offset > 0) {
                for (i in 0 until offset) {
                    views.add(ServiceCenterButton(context))
                }
            }
            if (offset < 0) {    //隐藏多余的
                for (i in 0 until abs(offset)) {
                    val num = views.size - 1 -i
                    if (num >= 0) {
                        views[num].visibility = View.GONE
                    }
                }
            }

            // After padding there are at least as many views as items, so views[index] stays in
            // range.
            currentList.forEachIndexed { index, res ->
                val v = views[index] as ServiceCenterButton
                v.bind(res)
                v.visibility = View.VISIBLE
                addViews.add(v)
            }
        }
        flexView.addItemView {
            // Tablets lay the buttons out in 3 columns, other devices in 4.
            if (IBaseHelper.isTablet()) {
                columnNum = 3f
                viewList = addViews
            } else {
                columnNum = 4f
                viewList = addViews
            }
        }
    }

    fun resetFlex(block : FlexboxLayout.() -> Unit) {
        // Runs the caller's block on the flex layout, resolving it first if needed.
        block.invoke(flexView)
    }

}
