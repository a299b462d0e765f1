/*
 * Shows a bottom sheet that lists the posts of an organization and hands the chosen post back
 * through a callback. The view model's listPost result fills the adapter. The adapter reads and
 * writes selectedPost through two lambdas, and each pick re-checks whether confirm is enabled.
 * Confirm passes selectedPost to select and then closes. Tapping the root or the close icon, or
 * hiding the sheet, only closes. The views are lazy lookups through requireView, so they can be
 * used only from onViewCreated onward.
 */
package com.zendenor.employee.management.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.entity.PostEntity
import com.zendenor.base.utils.getBottomBarHeight
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.employee.management.R
import com.zendenor.employee.management.adapter.ChoosePostAdapter
import com.zendenor.utils.dialog.BaseDialog
import com.zendenor.utils.ui.StatusUtils
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Bottom sheet of posts for orgId; select gets the chosen post on confirm. orgId and select have
 * defaults only for the fragment manager's re-creation, which closes the dialog at once.
 */
class ChoosePostDialog(
    private val orgId: String? = null,
    history: PostEntity? = null,
    private val select: (post: PostEntity?) -> Unit = {}
) : BaseDialog() {

    private val postViewModel: CommonViewModel by viewModels()

    // Each view is resolved through requireView on first access, which throws
    // IllegalStateException if the view does not exist yet.
    private val llRoot: LinearLayout by lazy(LazyThreadSafetyMode.NONE) {
        requireView().findViewById<LinearLayout>(R.id.llRoot)
    }
    private val ivClose: ImageView by lazy(LazyThreadSafetyMode.NONE) {
        requireView().findViewById<ImageView>(R.id.ivClose)
    }
    private val clContent: ConstraintLayout by lazy(LazyThreadSafetyMode.NONE) {
        requireView().findViewById<ConstraintLayout>(R.id.clContent)
    }
    private val rvData: RecyclerView by lazy(LazyThreadSafetyMode.NONE) {
        requireView().findViewById<RecyclerView>(R.id.rvData)
    }
    private val tvConfirm: TextView by lazy(LazyThreadSafetyMode.NONE) {
        requireView().findViewById<TextView>(R.id.tvConfirm)
    }
    private val llRvParent: LinearLayout by lazy(LazyThreadSafetyMode.NONE) {
        requireView().findViewById<LinearLayout>(R.id.llRvParent)
    }

    // BottomSheetBehavior.from throws IllegalArgumentException unless clContent's layout params
    // carry a BottomSheetBehavior.
    private val bottomSheetBehavior by lazy { BottomSheetBehavior.from(clContent) }
    // Built on first access inside the listPost observer, and building it also attaches the layout
    // manager and this adapter to rvData. The empty view's height is llRvParent's current height
    // minus the bottom bar height, for example 1200 − 96 = 1104 px.
    private val adapter by lazy {
        ChoosePostAdapter(getDialogContext(),
            { selectedPost },
            { post ->
                selectedPost = post
                // Each pick in the list refreshes confirm's enabled state.
                updateConfirmEnabled()
            }).apply {
            setEmptyView(View.inflate(getDialogContext(), R.layout.layout_load_data_empty_default, null).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, llRvParent.height - getBottomBarHeight()
                )
            })
            rvData.layoutManager = LinearLayoutManager(this@ChoosePostDialog.context)
            rvData.adapter = this
        }
    }

    // Starts as history, so an earlier choice shows as selected and confirm is enabled before the
    // list loads.
    private var selectedPost: PostEntity? = history

    override fun getLayoutRes(): Int = R.layout.employee_management_dialog_choose_post

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Re-created after a rotation or process restore, the dialog has lost its org and select
        // callback, so it closes instead of offering a choice that would go nowhere.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
            return
        }
        StatusUtils.addStatusBarTopPadding(llRoot)
        bottomSheetBehavior.apply {
            // With skipCollapsed set, dragging the expanded sheet down goes straight to
            // STATE_HIDDEN, which the callback below turns into a dismissal.
            skipCollapsed = true
            isHideable = true
            state = BottomSheetBehavior.STATE_EXPANDED
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismissAllowingStateLoss()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })
        }

        llRoot.setOnClickListener {
            dismissAllowingStateLoss()
        }

        ivClose.setTriggerDelay(600L)
        ivClose.setOnClickListener {
            // Dismisses only when clickEnable returns true, checked against the 600 ms delay set
            // above.
            if (ivClose.clickEnable()) {
                dismissAllowingStateLoss()
            }
        }

        tvConfirm.setTriggerDelay(600L)
        tvConfirm.setOnClickListener {
            if (tvConfirm.clickEnable()) {
                // select runs before dismissal. Confirm is disabled while selectedPost is null.
                select(selectedPost)
                dismissAllowingStateLoss()
            }
        }
        // 获取岗位列表
        postViewModel.listPost(orgId).observe {
            // Failure is handled like success. If data is null, orEmpty clears the list so the
            // empty view shows.
            if (it.success || it.failure) {
                adapter.refreshData(it.data.orEmpty())
                // 滚动到已选择的岗位
                selectedPost?.let { selectedPost ->
                    it.data?.indexOf(selectedPost)?.let { index ->
                        adapter.scrollToPosition(index)
                    }
                }
            }
        }

        // Sets confirm's state from history alone, before any list data arrives.
        updateConfirmEnabled()
    }

    // The only place confirm's enabled state is set.
    private fun updateConfirmEnabled() {
        tvConfirm.isEnabled = selectedPost != null
    }
}
