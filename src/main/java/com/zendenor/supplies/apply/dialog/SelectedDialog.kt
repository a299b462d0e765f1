/*
 * Shows the user's chosen supplies in a bottom sheet, where they can toggle items and change
 * quantities before moving to the apply screen. The two maps come from the caller and are changed
 * in place: selectMap holds the chosen entries, and numMap collects entries whose quantity the
 * adapter reports as changed. The list is built from selectMap.toShowList(numMap) when the dialog
 * opens and again when Next is tapped. This means every toggle or quantity edit reaches the
 * SuppliesApplyAty that gets started.
 */
package com.zendenor.supplies.apply.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.supplies.apply.R
import com.zendenor.supplies.apply.adapter.SuppliesListAdapter
import com.zendenor.supplies.apply.entity.SuppliesListEntity
import com.zendenor.supplies.apply.entity.addOne
import com.zendenor.supplies.apply.entity.removeOne
import com.zendenor.supplies.apply.entity.toShowList
import com.zendenor.supplies.apply.ui.SuppliesApplyAty
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration2
import com.zendenor.utils.app.resString
import com.zendenor.utils.dialog.BaseDialog
import com.zendenor.utils.ui.StatusUtils
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Both maps are stored as the caller's own objects, so edits made here remain visible to the
 * caller after the dialog is dismissed.
 */
class SelectedDialog(
    private val selectMap: MutableMap<Long?, SuppliesListEntity>,
    private val numMap: MutableMap<Long?, SuppliesListEntity>,
    dismissListener: (() -> Unit)? = null,
) : BaseDialog(dismissListener = dismissListener) {
    override fun getLayoutRes() = R.layout.supplies_apply_dialog_selected

    /**
     * These views are found lazily through requireView(), so they must not be read before the view
     * exists. Here they are first read in onViewCreated.
     */
    private val clRoot: ConstraintLayout by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.clRoot) }
    private val clBottomLayout: ConstraintLayout by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.clBottomLayout) }
    private val tvTitle: TextView by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.tvTitle) }
    private val ivClose: ImageView by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.ivClose) }
    private val rvData: RecyclerView by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.rvData) }
    private val tvNext: TextView by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById(R.id.tvNext) }

    private val layoutManager: LinearLayoutManager by lazy { LinearLayoutManager(requireContext()) }
    private val adapter: SuppliesListAdapter by lazy {
        // Each quantity change from a row is recorded in numMap, and the next toShowList call
        // reads it from there.
        SuppliesListAdapter(requireContext(), layoutManager, numListener = { numMap.addOne(it) })
    }

    /**
     * The sheet behavior is attached to clBottomLayout rather than clRoot, so the area around the
     * sheet remains a separate tap target that dismisses the dialog.
     */
    private val bottomSheetBehavior by lazy { BottomSheetBehavior.from(clBottomLayout) }
    private val selectText = resString(R.string.supplies_apply_selected)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusUtils.addStatusBarTopPadding(clRoot)

        clRoot.setTriggerDelay(600L)
        clRoot.setOnClickListener {
            if (clRoot.clickEnable()) {
                dismissAllowingStateLoss()
            }
        }

        ivClose.setTriggerDelay(600L)
        ivClose.setOnClickListener {
            if (ivClose.clickEnable()) {
                dismissAllowingStateLoss()
            }
        }

        tvNext.setTriggerDelay(600L)
        tvNext.setOnClickListener {
            // Each tap is gated by clickEnable after the 600 ms setTriggerDelay, as with clRoot
            // and ivClose above.
            if (tvNext.clickEnable()) {
                dismissAllowingStateLoss()
                // The list is rebuilt at this moment, so it reflects every toggle and quantity
                // edit made while the dialog was open.
                SuppliesApplyAty.start(requireContext(), selectMap.toShowList(numMap))
            }
        }

        adapter.setItemChildClickListener { view, _, entity ->
            if (view.id == R.id.clContent && entity.enable) {
                entity.select = !entity.select
                if (entity.select) {
                    selectMap.addOne(entity)
                } else {
                    selectMap.removeOne(entity)
                }
                setSelectNuM()
                // A payload refresh, so that only the selection state of this row is rebound.
                adapter.refreshItem(entity, "change_select_key")
            }
        }

        rvData.layoutManager = layoutManager
        rvData.addItemDecoration(SpaceItemDecoration2(12))
        rvData.adapter = adapter

        setBehavior()
        setSelectNuM()
        adapter.refreshData(selectMap.toShowList(numMap))
    }

    private fun setBehavior() {
        // Making the sheet hideable lets a downward swipe reach STATE_HIDDEN, which the callback
        // below turns into a dismissal.
        bottomSheetBehavior.isHideable = true
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismissAllowingStateLoss()
                }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun setSelectNuM() {
        // For example, three selected entries produce the selected label followed by "(3)". Next
        // is disabled whenever selectMap is empty.
        tvTitle.text = "${selectText}(${selectMap.size})"
        tvNext.isEnabled = selectMap.isNotEmpty()
    }
}
