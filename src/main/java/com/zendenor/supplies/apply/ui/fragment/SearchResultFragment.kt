/*
 * Shows paged supply search results and lets the user toggle rows into a selection held in maps
 * passed in by the caller. Both maps are mutated in place, so changes here are visible to anything
 * else holding the same references. A row tap flips its select flag, updates selectMap, then
 * refreshes the counter and that one row. The selected-items dialog can edit both maps, after
 * which every loaded row is restamped from them.
 */
package com.zendenor.supplies.apply.ui.fragment

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.loadWithStatus
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.supplies.apply.R
import com.zendenor.supplies.apply.adapter.SuppliesListAdapter
import com.zendenor.supplies.apply.config.SuppliesEventBus
import com.zendenor.supplies.apply.dialog.SelectedDialog
import com.zendenor.supplies.apply.entity.SuppliesListEntity
import com.zendenor.supplies.apply.entity.addOne
import com.zendenor.supplies.apply.entity.removeOne
import com.zendenor.supplies.apply.entity.setStatus
import com.zendenor.supplies.apply.entity.toShowList
import com.zendenor.supplies.apply.ui.SuppliesApplyAty
import com.zendenor.supplies.apply.vm.SuppliesVm
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration2
import com.zendenor.utils.app.appString
import com.zendenor.utils.app.hideSoftKeyboard
import com.zendenor.utils.app.lazyNone
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import kotlinx.coroutines.Dispatchers

class SearchResultFragment(
    private val selectMap: MutableMap<Long?, SuppliesListEntity>,
    private val numMap: MutableMap<Long?, SuppliesListEntity>,
    private val searchText: () -> String
) : LateInitFragment() {

    /**
     * These views are resolved from the status layout on first access, so they may only be read
     * once the layout exists, as initContentView does.
     */
    private val rvData by lazyNone {
        statusLayout().findViewById<RecyclerView>(R.id.rvData)
    }
    private val tvSelected by lazyNone {
        statusLayout().findViewById<TextView>(R.id.tvSelected)
    }
    private val tvNext by lazyNone {
        statusLayout().findViewById<TextView>(R.id.tvNext)
    }

    private val suppliesVm by viewModels<SuppliesVm>()

    private val layoutManager by lazy {
        LinearLayoutManager(requireActivity())
    }

    /**
     * The trailing lambda passes an adapter-supplied entity to numMap.addOne. Load-more requests
     * continue with isFirst false.
     */
    private val adapter by lazy {
        SuppliesListAdapter(
            requireActivity(),
            layoutManager
        ) {
            numMap.addOne(it)
        }.apply {
            setOnLoadMoreListener {
                load(false)
            }
        }
    }

    private val selectText by lazyNone {
        appString(R.string.supplies_apply_selected)
    }

    override fun getLayoutId(): Int {
        return R.layout.supplies_apply_fragment_search_result
    }

    override fun MultipleStatusLayout.initContentView() {
        // Clear the selection and close the page when the event fires
        SuppliesEventBus.finishEvent().observe(getOwner()) {
            // Both maps are emptied before the activity finishes, so any other holder of them sees
            // an empty selection afterwards.
            selectMap.clear()
            numMap.clear()
            requireActivity().finish()
        }

        adapter.setItemChildClickListener { v, _, entity ->
            when (v.id) {
                R.id.clContent -> {
                    // Taps on disabled entities are ignored. For enabled ones, the select flag and
                    // selectMap membership are changed together.
                    if (entity.enable) {
                        entity.select = !entity.select
                        if (entity.select) {
                            selectMap.addOne(entity)
                        } else {
                            selectMap.removeOne(entity)
                        }
                        refreshSelectNum()
                        // Only this row is rebound, using the payload key rather than a full
                        // rebind.
                        adapter.refreshItem(entity, "change_select_key")
                    }
                }
            }
        }

        // The 600 ms delay set here is paired with the clickEnable check inside the listener.
        tvNext.setTriggerDelay(600L)
        tvNext.setOnClickListener {
            if (tvNext.clickEnable()) {
                // The list handed to the next screen is built from selectMap combined with numMap.
                SuppliesApplyAty.start(
                    requireActivity(),
                    selectMap.toShowList(numMap)
                )
            }
        }

        tvSelected.setTriggerDelay(600L)
        tvSelected.setOnClickListener {
            // Nothing opens when the selection is empty.
            if (tvSelected.clickEnable() && selectMap.isNotEmpty()) {
                (requireContext() as? FragmentActivity)?.let {
                    val tag = SelectedDialog::class.java.simpleName
                    // Drop a dialog that is still attached before showing a new one
                    val oldDialog = it.supportFragmentManager.findFragmentByTag(tag) as? SelectedDialog
                    if (oldDialog != null) {
                        it.supportFragmentManager.beginTransaction().remove(oldDialog).commit()
                    }
                    // A new dialog is shown only when the activity is not finishing and no
                    // previous instance remains added.
                    if (!it.isFinishing && (oldDialog == null || !oldDialog.isAdded)) {
                        hideSoftKeyboard(it)
                        SelectedDialog(
                            selectMap,
                            numMap
                        ) {
                            // This runs after the dialog reports a change. It updates the counter,
                            // then re-applies both maps to every loaded entity so rows reflect
                            // removals or quantity edits made in the dialog.
                            lifeLaunch(Dispatchers.Main, REFRESH_ALL_KEY) {
                                refreshSelectNum()
                                adapter.dataList.setStatus(selectMap, numMap)
                                adapter.refreshAllItems("refreshAll")
                            }
                        }.show(it.supportFragmentManager, tag)
                    }
                }
            }
        }

        rvData.layoutManager = layoutManager
        rvData.addItemDecoration(SpaceItemDecoration2(12))
        rvData.adapter = adapter

        // Sets the initial label and Next state before any data loads.
        refreshSelectNum()
    }

    override suspend fun loadData() {
        load(true)
    }

    override fun refresh() {
        // Forces an immediate reload with no delay, which goes back through loadData.
        statusLayout().reLoadData(forceLoad = true, delayToLoadData = 0L)
    }

    private fun load(isFirst: Boolean) {
        lifeLaunch {
            // loadWithStatus supplies page and size. searchText is called on each request, so
            // every page uses the current query text.
            statusLayout().loadWithStatus(isFirst, adapter) { page, size ->
                suppliesVm.loadSuppliesList(page, size, selectMap, numMap, searchText = searchText())
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun refreshSelectNum() {
        lifeLaunch {
            // With three entries the label reads selectText followed by "(3)".
            tvSelected.text = "$selectText(${selectMap.size})"
            // Next stays disabled while nothing is selected.
            tvNext.isEnabled = selectMap.isNotEmpty()
        }
    }

    companion object {
        private const val REFRESH_ALL_KEY = "refresh_all_key"
    }

}
