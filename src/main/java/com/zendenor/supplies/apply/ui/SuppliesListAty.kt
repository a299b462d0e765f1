/*
 * Shows a paged, pull-to-refresh list of supply items that the user selects one by one or all at
 * once before moving on through the next and selected buttons. Selection is kept in selectMap and
 * quantity changes in numMap, both keyed by item id, and refreshAllItems copies them back onto the
 * adapter rows after a search returns. Every change to the selection ends in updateSelectAllState,
 * which recomputes the select-all icon, the selected count and whether next is enabled. A refresh
 * event clears both maps and shows loading. ShowListClickListener, SelectedDialogClickListener and
 * LoadPageCoroutine receive this activity and reach its state through the internal access
 * functions.
 */
package com.zendenor.supplies.apply.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.hintColor
import com.zendenor.base.utils.horizontalPadding
import com.zendenor.base.utils.init
import com.zendenor.base.utils.requestList
import com.zendenor.base.utils.titleEndPadding
import com.zendenor.base.utils.verticalPadding
import com.zendenor.supplies.apply.R
import com.zendenor.supplies.apply.adapter.SuppliesListAdapter
import com.zendenor.supplies.apply.config.SuppliesEventBus
import com.zendenor.supplies.apply.entity.SuppliesListEntity
import com.zendenor.supplies.apply.entity.addOne
import com.zendenor.supplies.apply.entity.removeOne
import com.zendenor.supplies.apply.entity.setStatus
import com.zendenor.supplies.apply.vm.SuppliesVm
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration2
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.app.fromJson
import com.zendenor.utils.app.getResString
import com.zendenor.utils.app.lazyNone
import com.zendenor.utils.app.toJson
import com.zendenor.utils.ui.click
import com.zendenor.utils.ui.getCompatDrawable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.intervalClick
import com.zendenor.utils.ui.setDrawables
import com.zendenor.utils.ui.setFontSize
import com.zendenor.utils.ui.setVisibleOrGone
import com.zendenor.utils.ui.toResDrawable
import com.zendenor.utils.widget.CustomTitleBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 1.不能根据列表数据进行是否选中,列表是动态的.一定要根据本地存储的id与对象数据
 */
@Route(path = "/supplies_apply/SuppliesListAty")
class SuppliesListAty : MultipleStatusBaseAty() {

    /**
     * Keys for lifeLaunch: select-all toggling, search results and refreshAllItems share
     * SELECT_ALL_KEY, while the icon recount and the next-button check each use their own key.
     */
    companion object {
        private const val SELECT_ALL_KEY = "select_all_key"
        private const val IS_SELECT_ALL_KEY = "is_select_all_key"
        private const val HAS_SELECT_KEY = "has_select_key"
        /**
         * onActivityResult only acts on this request code, and only when the result is RESULT_OK.
         */
        private const val SEARCH_REQUEST_CODE = 1
    }

    private val suppliesVm: SuppliesVm by viewModels()
    private val titleBar by lazyNone { multipleStatusLayout.findViewById<CustomTitleBar>(R.id.titleBar) }

    //每次访问都会创建新的搜索视图
    private val centerTitleView: ClaRoundTextView
        get() = ClaRoundTextView(activity).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            setPadding(horizontalPadding(), verticalPadding(), horizontalPadding(), verticalPadding())
            setDrawables(
                leftDrawable = R.drawable.base_svg_search.toResDrawable(tint = hintColor()),
                drawablePadding = 8,
            )
            setHint(R.string.supplies_apply_search_for_item_name)
            setFontSize(16f)
            setHintTextColor(hintColor())
            isClickable = true
            isFocusable = true
            setChangeAlphaWhenPress(true)
            gravity = Gravity.CENTER_VERTICAL
            setClaBackground(ClaRoundStateType.NORMAL) { }
            //必须设置在后面
            intervalClick { search() }
        }
    private val refreshLayout by lazyNone { multipleStatusLayout.findViewById<SmartRefreshLayout>(R.id.refreshLayout) }
    private val rvData by lazyNone { multipleStatusLayout.findViewById<RecyclerView>(R.id.rvData) }
    private val layoutManager: LinearLayoutManager by lazy { LinearLayoutManager(activity) }

    /**
     * Built on first use; a quantity change reported by a row is recorded in numMap, and reaching
     * the end of the list loads the next page with refresh false.
     */
    private val adapter: SuppliesListAdapter by lazy {
        SuppliesListAdapter(
            activity,
            layoutManager,
            { numMap.addOne(it) },
        ).apply {
            setOnLoadMoreListener { load(false) }
        }
    }

    private val selectD by lazy { getCompatDrawable(R.drawable.svg_select_checked2) }
    private val unSelectD by lazy { getCompatDrawable(R.drawable.svg_select_normal) }
    private val tvAllSelect by lazyNone { multipleStatusLayout.findViewById<TextView>(R.id.tvAllSelect) }
    private val tvNext by lazyNone { multipleStatusLayout.findViewById<TextView>(R.id.tvNext) }
    private val tvSelected by lazyNone { multipleStatusLayout.findViewById<TextView>(R.id.tvSelected) }
    private val selectText = getResString(R.string.supplies_apply_selected)
    private val iconSize = dp2px(20)
    /**
     * Selected items by id, independent of which page is loaded, so items chosen on earlier pages
     * or in search stay selected.
     */
    internal val selectMap: MutableMap<Long?, SuppliesListEntity> by lazy(LazyThreadSafetyMode.NONE) {
        mutableMapOf()
    }

    /**
     * Items whose quantity was changed in a row, keyed by id; sent to the search screen with
     * selectMap and applied to rows by setStatus.
     */
    private val numMap: MutableMap<Long?, SuppliesListEntity> by lazy(LazyThreadSafetyMode.NONE) {
        mutableMapOf()
    }

    /**
     * Reads as checked only while the content view is shown, so on a loading, empty or error page
     * the next toggle always selects.
     */
    private val isSelectAll: Boolean get() = multipleStatusLayout.contentViewShowed && tvAllSelect.isSelected

    override fun getLayoutRes() = R.layout.supplies_apply_activity_supplies_list

    override suspend fun loadData() {
        load(true)
    }

    override fun defaultBgColor() = R.color.c11

    override fun initView() {
        val config = initTitleBar(titleBar) {
            centerView { centerTitleView }
        }
        // The center holds the search box, so the right area is hidden and the left area shrinks
        // to its content; layoutParams is assigned back so the new width takes effect.
        config.titleBar.rlCenter.setPadding(0, 0, titleEndPadding(), 0)
        config.titleBar.rlRight.setVisibleOrGone(false)
        config.titleBar.rlLeft.layoutParams?.apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            config.titleBar.rlLeft.layoutParams = this
        }
        // A refresh event drops every selection and quantity change and disables next before the
        // loading state is shown.
        SuppliesEventBus.refreshEvent().observe(owner) {
            tvNext.isEnabled = false
            selectMap.clear()
            numMap.clear()
            lifeLaunch {
                setSelectIcon(false)
            }
            multipleStatusLayout.showLoading()
        }
        tvNext.setOnClickListener(ShowListClickListener(tvNext, this))
        tvSelected.setOnClickListener(SelectedDialogClickListener(tvSelected, this))
        tvAllSelect.click {
            lifeLaunch(Dispatchers.Main.immediate, SELECT_ALL_KEY) {
                // Inverts the current state: with the icon checked every enabled loaded row is
                // removed from selectMap, otherwise each is added; disabled rows are never
                // touched.
                val selectAll = isSelectAll.not()
                // Only rows already in the adapter are affected, so selected items from other
                // pages or from search stay in selectMap.
                adapter.dataList.filter { item -> item.enable }.forEach { item ->
                    if (selectAll) {
                        selectMap.addOne(item)
                    } else {
                        selectMap.removeOne(item)
                    }
                }
                // The row select flags are not changed in this loop; refreshAllItems sets them
                // from selectMap and redraws.
                refreshAllItems()
            }
        }
        // A click on clContent flips the entity's own select flag and mirrors it into selectMap;
        // disabled entities ignore the click.
        adapter.setItemChildClickListener { v, _, entity ->
            if (v.id == R.id.clContent) {
                if (entity.enable) {
                    entity.select = entity.select.not()
                    if (entity.select) {
                        //选中的项目
                        selectMap.addOne(entity)
                    } else {
                        selectMap.removeOne(entity)
                    }
                    updateSelectAllState()
                    // Redraws only this row, using a payload key.
                    adapter.refreshItem(entity, "change_select_key")
                }
            }
        }
        refreshLayout.init(activity, {
            load(true)
        })
        rvData.layoutManager = layoutManager
        rvData.addItemDecoration(SpaceItemDecoration2(12))
        rvData.adapter = adapter
        // Starting state with both maps empty: next disabled, icon unchecked, count showing zero.
        tvNext.isEnabled = false
        lifeLaunch {
            setSelectIcon(false)
        }
        setSelectNum()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled search leaves the selection as it was.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            SEARCH_REQUEST_CODE -> {
                // Parsing runs on Dispatchers.Default; numMap is not read from the result.
                lifeLaunch(Dispatchers.Default, SELECT_ALL_KEY) {
                    val selectedMapJson = data?.getStringExtra("selectedMapJson")
                    // A missing or empty extra changes nothing; a result that fails to parse keeps
                    // selectMap but the rows are still refreshed.
                    if (!selectedMapJson.isNullOrEmpty()) {
                        //用搜索页返回的选中项重新更新selectMap
                        val newMap = selectedMapJson.fromJson<Map<Long?, SuppliesListEntity>>()
                        if (newMap != null) {
                            // Replaced, not merged, so an item absent from the returned map ends
                            // up deselected.
                            selectMap.clear()
                            selectMap.putAll(newMap)
                        }
                        refreshAllItems()
                    }
                }
            }
        }
    }

    override fun currentTitle() = getString(R.string.supplies_apply_supplies_list)

    /**
     * Switches to the main thread itself so callers on Dispatchers.Default can use it.
     * setCompoundDrawables draws with the drawable's current bounds, so they are set to a square
     * of iconSize first; a null drawable leaves no left icon.
     */
    private suspend fun setSelectIcon(selectAll: Boolean) {
        withContext(Dispatchers.Main.immediate) {
            tvAllSelect.isSelected = selectAll
            //图片未加载出来等问题
            (if (selectAll) selectD else unSelectD)?.setBounds(0, 0, iconSize, iconSize)
            tvAllSelect.setCompoundDrawables(
                if (selectAll) selectD else unSelectD,
                null,
                null,
                null,
            )
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setSelectNum() {
        lifeLaunch {
            // Counts every entry in selectMap, including disabled items and those not on the
            // current page; three entries show the label followed by (3).
            tvSelected.text = "$selectText(${selectMap.size})"
        }
    }

    /**
     * Next is enabled only if some selected item is enabled: a selectMap holding only two disabled
     * items keeps it disabled. The map is read on the main thread.
     */
    private fun updateNextEnabled() {
        lifeLaunch(Dispatchers.Default, HAS_SELECT_KEY) {
            //存在可用且已选中的项目
            val hasSelect = withContext(Dispatchers.Main.immediate) {
                selectMap.values.any { it.enable }
            }
            launch(Dispatchers.Main.immediate) {
                tvNext.isEnabled = hasSelect
            }
        }
    }

    /**
     * refresh is true for the first load and pull-to-refresh and false for load-more; each page is
     * fetched by LoadPageCoroutine with the page number and size that requestList supplies.
     */
    private fun load(refresh: Boolean) {
        lifeLaunch {
            val resource = multipleStatusLayout.requestList(refresh, adapter) {
                pageNum, pageSize -> LoadPageCoroutine(this@SuppliesListAty).runLoad(pageNum, pageSize)
            }
            if (resource.success) {
                // New rows change how many items are enabled and selected, so the select-all state
                // is recomputed once content is showing.
                if (multipleStatusLayout.isContenting) {
                    updateSelectAllState()
                }
            }
        }
    }

    /**
     * Call after selectMap or numMap changes: setStatus applies both maps to the loaded rows, the
     * counts are recomputed, then every row is redrawn with a payload.
     */
    internal fun refreshAllItems() {
        lifeLaunch(Dispatchers.Main.immediate, SELECT_ALL_KEY) {
            adapter.dataList.setStatus(selectMap, numMap)
            updateSelectAllState()
            adapter.refreshAllItems("refreshAll")
        }
    }

    /**
     * Both maps travel as JSON; the chosen items come back in onActivityResult under
     * SEARCH_REQUEST_CODE.
     */
    private fun search() {
        SuppliesSearchAty.start(
            activity,
            SEARCH_REQUEST_CODE,
            selectMap.toJson(),
            numMap.toJson()
        )
    }

    @SuppressLint("SetTextI18n")
    private fun updateSelectAllState() {
        // Counts row flags rather than selectMap: with 5 enabled rows, 5 selected checks the icon
        // and 4 leaves it unchecked; with no enabled rows selectedSize is 0, so it stays
        // unchecked.
        lifeLaunch(Dispatchers.Default, IS_SELECT_ALL_KEY) {
            updateNextEnabled()
            //仅统计可用的项目
            val enableList = adapter.dataList.filter {
                it.enable
            }
            val selectedSize = enableList.filter {
                it.select
            }.size
            setSelectIcon(selectedSize > 0 && selectedSize == enableList.size)
            setSelectNum()
        }
    }

    // 供点击、协程等辅助类访问
    internal val numChangeMap: MutableMap<Long?, SuppliesListEntity> get() = numMap

    /**
     * Returns the same map instance as numChangeMap.
     */
    internal fun accessNumMap() = numMap

    internal fun accessSelectMap() = selectMap

    internal fun accessSuppliesVm() = suppliesVm

    internal fun accessIsSelectAllChecked() = isSelectAll

    internal fun accessAdapter() = adapter

    internal fun accessTvNext(): TextView = tvNext

    /**
     * Each call builds a new search view, not the one already placed in the title bar.
     */
    internal fun accessCenterTitleView() = centerTitleView

    internal fun accessLoad(refresh: Boolean) = load(refresh)

    internal fun accessRefreshAllItems() = refreshAllItems()

    internal fun accessSearch() = search()

    /**
     * Recomputes the icon, the selected count and the next button, as a row click does.
     */
    internal fun checkSelectAll() = updateSelectAllState()
}
