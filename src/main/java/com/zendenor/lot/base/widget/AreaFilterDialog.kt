/*
 * Shows a dropdown overlay of area options (build, floor, door) under the tab tapped in a bound
 * AreaFilterView and reports the chosen values. bind() must run first: it stores the filter view
 * and registers click handlers that align the overlay, load a list through BaseLotVm and feed it
 * to a two-column grid adapter. Selection state lives on each AreaFilterEntity.select in the
 * adapter's dataList, which the filter view reads back through setGetSelectList. Confirming passes
 * the build, floor and door from the filter view to confirmListener and hides the overlay; tapping
 * the dimmed background hides it without confirming.
 */
package com.zendenor.lot.base.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.zendenor.base.utils.borderWidth
import com.zendenor.base.utils.handleFailure
import com.zendenor.base.utils.handleNetError
import com.zendenor.base.utils.handleSuccess
import com.zendenor.base.utils.itemPadding
import com.zendenor.base.utils.itemRadius
import com.zendenor.base.utils.normalBgColor
import com.zendenor.base.utils.normalTextColor
import com.zendenor.base.utils.selectedColor
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.lot.base.R
import com.zendenor.lot.base.entity.AreaFilterEntity
import com.zendenor.lot.base.vm.BaseLotVm
import com.zendenor.net.entity.Resource
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.findLifecycleScope
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTextSp
import com.zendenor.utils.ui.triggerDelay
import kotlinx.coroutines.launch

class AreaFilterDialog(context: Context, attr: AttributeSet? = null) :
    ConstraintLayout(context, attr) {

    /**
     * Lazy view lookups with LazyThreadSafetyMode.NONE skip locking, so each must be first read on
     * a single thread.
     */
    private val viewPlaceholder by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.viewPlaceholder) }
    private val viewBg by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.viewBg) }
    private val clArea by lazy(LazyThreadSafetyMode.NONE) { findViewById<ConstraintLayout>(R.id.clArea) }
    private val statusLayout by lazy(LazyThreadSafetyMode.NONE) { findViewById<MultipleStatusLayout>(R.id.statusLayout) }
    private val rvData by lazy(LazyThreadSafetyMode.NONE) { statusLayout.findViewById<RecyclerView>(R.id.rvData) }
    private val tvReset by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvReset) }
    private val tvSure by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvSure) }

    /**
     * The first read of adapter also sets up rvData (layout manager, spacing, adapter), so any
     * access, even to dataList, wires the list.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        AreaFilterAdapter(
            context,
            single = { singleSelect },
            select = {
                if (singleSelect) {
                    confirm()
                } else {
                    areaFilterView?.reset()
                }
            }).apply {
            rvData.layoutManager = GridLayoutManager(context, 2)
            rvData.addItemDecoration(
                SpaceItemDecoration(
                    gridSpanCount = 2,
                    horizontalTopSpace = 9,
                    verticalSpace = 12
                )
            )
            rvData.adapter = this
        }
    }
    /**
     * Reused by show() for getLocationOnScreen so no new array is allocated per tap.
     */
    private val screenLocation = IntArray(2)
    /**
     * Null until bind(); every call on it is null-safe, so methods silently do nothing before
     * binding.
     */
    private var areaFilterView: AreaFilterView? = null

    init {
        inflate(context, R.layout.base_lot_dialog_area_filter, this)
        viewBg.setBackgroundResource(R.color.color_80000000)
        viewBg.triggerDelay = 600L
        // The click acts only when clickEnable() returns true, after triggerDelay is set to 600.
        viewBg.setOnClickListener {
            if (viewBg.clickEnable()) {
                areaFilterView?.resetSelect()
                hide()
            }
        }
        tvReset.triggerDelay = 600L
        tvReset.setOnClickListener {
            if (tvReset.clickEnable()) {
                // Clears every item's flag in place, then redraws the same list and tells the
                // filter view to reset.
                dataList.forEach { it.select = false }
                adapter.refreshData(adapter.dataList, false)
                areaFilterView?.reset()
            }
        }
        tvSure.triggerDelay = 600L
        tvSure.setOnClickListener {
            if (tvSure.clickEnable()) {
                confirm()
            }
        }
    }

    /**
     * First entry of the filter view's build selection; for selections [A, B] this yields A.
     */
    private val curBuild: AreaFilterEntity?
        get() = areaFilterView?.curSelectBuild?.firstOrNull()

    private val curFloor: AreaFilterEntity?
        get() = areaFilterView?.curSelectFloor?.firstOrNull()

    private val curDoor: List<AreaFilterEntity>?
        get() = areaFilterView?.curSelectDoor

    /**
     * Defaults to true when no filter view is bound.
     */
    private val singleSelect: Boolean
        get() = areaFilterView?.curIsSingle ?: true

    private val dataList: MutableList<AreaFilterEntity>
        get() = adapter.dataList
    /**
     * Receives build, floor and door selections read after confirmSelect() has run.
     */
    var confirmListener: ((build: AreaFilterEntity?, floor: AreaFilterEntity?, door: List<AreaFilterEntity>?) -> Unit)? =
        null

    fun bind(vm: BaseLotVm, filterView: AreaFilterView): AreaFilterView {
        this.areaFilterView = filterView
        // The filter view gets a fresh list of only the items whose select flag is set.
        filterView.setGetSelectList {
            dataList.filterTo(mutableListOf<AreaFilterEntity>()) { it.select }
        }
        // Build and floor lists hide Reset/Sure; the door list shows them for multi-selection.
        filterView.setClickBuild { tv ->
            showConfirm(false)
            show(tv)
            showList {
                vm.loadBuildList(curBuild)
            }
        }
        filterView.setClickFloor { tv ->
            showConfirm(false)
            show(tv)
            showList {
                // The floor list is filtered by the current build.
                vm.loadFloorList(curBuild, curFloor)
            }
        }
        filterView.setClickDoor { tv ->
            showConfirm(true)
            show(tv)
            showList {
                // The door list gets build, floor and the filter view's current door selection.
                vm.loadDoorList(curBuild, curFloor, filterView.curSelectDoor)
            }
        }
        // Set after the handlers are registered, so curIsSingle is false until the filter view
        // changes it.
        areaFilterView?.setSingle(false)

        return filterView
    }

    private fun confirm() {
        // Commits the filter view's selection before curBuild, curFloor and curDoor are read for
        // the listener.
        areaFilterView?.confirmSelect()
        confirmListener?.invoke(curBuild, curFloor, curDoor)
        hide()
    }

    private fun hide() {
        areaFilterView?.closeView()
        visibility = GONE
    }

    /**
     * [areaFilterView] 被赋值完在调用
     */
    fun saveSelectList(selectList: List<AreaFilterEntity>) {
        // Needs a bound areaFilterView; otherwise it only logs and the selection is dropped.
        Log.e("默认配置", "saveSelectList")
        if (areaFilterView == null) {
            Log.e("默认配置", "areaFilterView is null")
        }
        areaFilterView?.restoreSelect(selectList)
    }

    private fun show(view: ClaRoundTextView) {
        viewPlaceholder.visibility = VISIBLE
        // Width matches the tapped tab; a height of 0 is used only when the placeholder has no
        // params yet.
        val lp = viewPlaceholder.layoutParams ?: LayoutParams(
            LayoutParams.WRAP_CONTENT,
            0
        )
        // 占位视图与点击的标签宽度、横向位置对齐
        lp.width = view.width
        viewPlaceholder.layoutParams = lp
        view.getLocationOnScreen(screenLocation)
        // The tab's screen x is used directly as the placeholder's x.
        viewPlaceholder.x = screenLocation[0].toFloat()
        visibility = VISIBLE
    }

    private fun showConfirm(show: Boolean) {
        tvReset.visibility = if (show) VISIBLE else GONE
        tvSure.visibility = if (show) VISIBLE else GONE

    }

    /**
     * Registers a loader with statusLayout and then switches it to loading; the loader runs in the
     * context's lifecycle scope and launches nothing if findLifecycleScope returns null.
     */
    private fun showList(block: suspend () -> Resource<List<AreaFilterEntity>>) {
        statusLayout.setLoadData {
            findLifecycleScope(context)?.launch {
                val resource = block()
                if (resource.loading) {
                    statusLayout.hideLoading()
                }
                // Network errors are excluded here and handled by handleNetError below.
                if (resource.failure && !resource.netError) {
                    statusLayout.handleFailure(
                        resource
                    )
                }
                // Success without data is treated as empty: the list is cleared if content is
                // showing, then handleSuccess runs.
                if (resource.success &&
                    resource.data == null
                ) {
                    if (statusLayout.contentViewShowed) {
                        adapter.refreshData(resource.data ?: emptyList())
                    }
                    statusLayout.handleSuccess(
                        resource,
                        true
                    )
                }
                if (resource.netError) {
                    statusLayout.handleNetError(resource)
                }
                if (resource.success) {
                    // A list of three items shows content and replaces the adapter data; an empty
                    // list clears visible content and defers to handleSuccess.
                    resource.data?.let { list ->
                        if (list.isNotEmpty()) {
                            statusLayout.showContent()
                            adapter.refreshData(list, true)
                        } else {
                            if (statusLayout.contentViewShowed) {
                                adapter.refreshData(resource.data.orEmpty())
                            }
                            statusLayout.handleSuccess(
                                resource,
                                true
                            )
                        }
                    }
                }
            }
        }
        // Called after setLoadData so the loader is registered before the loading state is shown.
        statusLayout.showLoading(setStatusTextView = true)
    }

    /**
     * single is read on every click, so the mode follows the filter view at tap time.
     */
    private class AreaFilterAdapter(
        context: Context, private val single: () -> Boolean,
        /**
         * 选中状态变化后回调
         */
        private val select: (data: AreaFilterEntity) -> Unit
    ) : SingleAdapterAbs<AreaFilterEntity>(context) {
        override fun MyBaseViewHolder<AreaFilterEntity>.initHolder() {
            itemView.setOnClickListener {
                bean?.let { bean ->
                    if (single()) {
                        // Single mode remembers the tapped flag, clears all, then inverts it: with
                        // A selected, tapping B selects only B, tapping A leaves nothing selected.
                        val select = bean.select
                        dataList.forEach { it.select = false }
                        bean.select = !select
                    } else {
                        // Multi mode toggles one item and redraws only that row.
                        bean.select = !bean.select
                        refreshItem(bean)
                    }
                    select(bean)
                }
            }
        }

        override fun MyBaseViewHolder<AreaFilterEntity>.bindHolder(
            t: AreaFilterEntity,
            pos: Int,
            payload: String?
        ) {
            (itemView as TextView).text = t.name
            // isSelected switches the view between its NORMAL and SELECTED backgrounds.
            itemView.isSelected = t.select
        }

        /**
         * The returned ClaRoundTextView is what lets bindHolder cast itemView to TextView.
         */
        override fun createItemView(): ClaRoundTextView {
            return ClaRoundTextView(context).apply {
                setPadding(
                    itemPadding(), itemPadding(), itemPadding(), itemPadding()

                )
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                setTextSp(14f)
                setChangeAlphaWhenPress(true)
                setClaBackground(ClaRoundStateType.NORMAL) {
                    bgColor = normalBgColor()
                    radius = itemRadius()
                    textColor = normalTextColor()
                }
                setClaBackground(ClaRoundStateType.SELECTED) {
                    bgColor = selectedColor()
                    // Selected items use selectedColor at 0.1 alpha for the fill, with full-color
                    // text and border.
                    bgColorAlpha = 0.1f
                    radius = itemRadius()
                    textColor = selectedColor()
                    borderColor = selectedColor()
                    borderWidth = borderWidth()

                }
            }
        }
    }

}
