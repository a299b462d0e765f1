/*
 * A row of three equal-width labels (building, floor and door) that drives an external list
 * picker. Tapping a label selects it, records which list is open and calls the callback the host
 * registered for it. The host supplies the current picks through setGetSelectList and calls
 * confirmSelect to commit them, resetSelect to drop them, and closeView when the list closes.
 * Floor opens only after a building is committed, and door only after a floor. Committing a new
 * building or floor clears the levels below it.
 */
package com.zendenor.lot.base.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.zendenor.base.utils.itemPadding
import com.zendenor.base.utils.normalTextColor
import com.zendenor.base.utils.selectedColor
import com.zendenor.lot.base.R
import com.zendenor.lot.base.entity.AreaFilterEntity
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTextSp
import com.zendenor.utils.ui.triggerDelay

/**
 * 区域筛选条：楼栋、楼层、门牌三个标签，点击后由 [AreaFilterDialog] 展开对应的列表；
 * 楼栋、楼层单选，门牌按 [setSingle] 单选或多选。选中的结果在 [confirmSelect] 时记下。
 */
class AreaFilterView(context: Context, attr: AttributeSet? = null) : LinearLayout(context, attr) {

    private val tvBuild = createLabel(R.string.base_lot_building)
    private val tvFloor = createLabel(R.string.base_lot_floor)
    private val tvDoor = createLabel(R.string.base_lot_door)

    /** 当前展开的列表：0 楼栋，1 楼层，2 门牌，-1 未展开 */
    private var curType = -1

    /** 门牌是否单选 */
    private var doorSingle = false

    private var getSelectList: (() -> MutableList<AreaFilterEntity>)? = null
    private var clickBuild: ((ClaRoundTextView) -> Unit)? = null
    private var clickFloor: ((ClaRoundTextView) -> Unit)? = null
    private var clickDoor: ((ClaRoundTextView) -> Unit)? = null

    var curSelectBuild: List<AreaFilterEntity>? = null
        private set
    var curSelectFloor: List<AreaFilterEntity>? = null
        private set
    var curSelectDoor: List<AreaFilterEntity>? = null
        private set

    /** 当前展开的列表是否单选 */
    val curIsSingle: Boolean
        get() = curType != 2 || doorSingle

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Width 0 with weight 1 splits the row into thirds.
        listOf(tvBuild, tvFloor, tvDoor).forEach { addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
        tvBuild.setOnClickListener { if (tvBuild.clickEnable()) open(0, tvBuild, clickBuild) }
        tvFloor.setOnClickListener {
            // 没有选楼栋时不能选楼层
            if (tvFloor.clickEnable() && !curSelectBuild.isNullOrEmpty()) open(1, tvFloor, clickFloor)
        }
        tvDoor.setOnClickListener {
            // Same gating as floor: the door list needs a committed floor.
            if (tvDoor.clickEnable() && !curSelectFloor.isNullOrEmpty()) open(2, tvDoor, clickDoor)
        }
        refreshLabels()
    }

    private fun createLabel(textRes: Int) = ClaRoundTextView(context).apply {
        gravity = Gravity.CENTER
        setPadding(itemPadding(), itemPadding(), itemPadding(), itemPadding())
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        setTextSp(14f)
        // Set as a hint, so the level name shows whenever the label's text is empty.
        hint = context.getString(textRes)
        triggerDelay = 600L
        setClaBackground(ClaRoundStateType.NORMAL) { textColor = normalTextColor() }
        setClaBackground(ClaRoundStateType.SELECTED) { textColor = selectedColor() }
    }

    /**
     * Afterwards exactly one label is selected, and the other two are cleared.
     */
    private fun open(type: Int, tv: ClaRoundTextView, click: ((ClaRoundTextView) -> Unit)?) {
        curType = type
        listOf(tvBuild, tvFloor, tvDoor).forEach { it.isSelected = it == tv }
        click?.invoke(tv)
    }

    fun setGetSelectList(block: () -> MutableList<AreaFilterEntity>) {
        getSelectList = block
    }

    fun setClickBuild(block: (ClaRoundTextView) -> Unit) {
        clickBuild = block
    }

    fun setClickFloor(block: (ClaRoundTextView) -> Unit) {
        clickFloor = block
    }

    fun setClickDoor(block: (ClaRoundTextView) -> Unit) {
        clickDoor = block
    }

    fun setSingle(single: Boolean) {
        doorSingle = single
    }

    /**
     * 记下展开的列表中选中的项；换了楼栋清空楼层和门牌，换了楼层清空门牌
     */
    fun confirmSelect() {
        // Copies the host's list so that later changes to it don't alter the committed selection.
        // With no provider registered, nothing is committed or redrawn.
        val list = getSelectList?.invoke()?.toList() ?: return
        when (curType) {
            // Compares only the first items' buildingId. Picking the committed building again (say
            // id 5) keeps its floor and door, while picking id 7 replaces it and clears both. An
            // empty pick with no committed building counts as unchanged.
            0 -> if (list.firstOrNull()?.buildingId != curSelectBuild?.firstOrNull()?.buildingId) {
                curSelectBuild = list
                curSelectFloor = null
                curSelectDoor = null
            }
            1 -> if (list.firstOrNull()?.floorId != curSelectFloor?.firstOrNull()?.floorId) {
                curSelectFloor = list
                curSelectDoor = null
            }
            // Doors are taken exactly as picked, with no comparison.
            2 -> curSelectDoor = list
        }
        refreshLabels()
    }

    /**
     * 收起列表
     */
    fun closeView() {
        // Committed selections are kept; only the open state and the highlighting are cleared.
        curType = -1
        listOf(tvBuild, tvFloor, tvDoor).forEach { it.isSelected = false }
    }

    /**
     * 放弃展开的列表中还未确定的选择，标签回到已确定的内容
     */
    fun resetSelect() {
        refreshLabels()
    }

    /**
     * 列表中的选择变化后（多选、重置）刷新展开的标签
     */
    fun reset() {
        // Only the door list shows pending picks live; the building and floor labels change only
        // on confirm.
        if (curType != 2) return
        val names = getSelectList?.invoke()?.mapNotNull { it.name }.orEmpty()
        tvDoor.text = names.joinToString("、")
    }

    /**
     * 恢复保存的选择（type 区分楼栋、楼层、门牌）
     */
    fun restoreSelect(selectList: List<AreaFilterEntity>) {
        // Splits one saved list by type 0, 1 and 2. An empty group becomes null, which also stops
        // the floor or door label from opening.
        curSelectBuild = selectList.filter { it.type == 0 }.takeIf { it.isNotEmpty() }
        curSelectFloor = selectList.filter { it.type == 1 }.takeIf { it.isNotEmpty() }
        curSelectDoor = selectList.filter { it.type == 2 }.takeIf { it.isNotEmpty() }
        refreshLabels()
    }

    private fun refreshLabels() {
        // Building and floor show only the first item's name. Doors join every non-null name with
        // 、, so doors A and B read A、B.
        tvBuild.text = curSelectBuild?.firstOrNull()?.name.orEmpty()
        tvFloor.text = curSelectFloor?.firstOrNull()?.name.orEmpty()
        tvDoor.text = curSelectDoor?.mapNotNull { it.name }?.joinToString("、").orEmpty()
    }
}
