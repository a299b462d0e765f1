/*
 * Bottom-aligned tag picker with two modes. Department mode loads listOrg and finishes on the
 * first tap, while post mode loads listPost(null), toggles tags into selectedPosts and finishes on
 * confirm. Both modes draw through showTags, which rebuilds the tag row from label, selected and
 * click functions. Results are cast to T unchecked, so the caller must match T to the mode.
 */
package com.zendenor.employee.management.ui.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.zendenor.base.entity.OrgEntity
import com.zendenor.base.entity.PostEntity
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.employee.management.R
import com.zendenor.employee.management.vm.EmployeeManagementVm
import com.zendenor.utils.dialog.BaseDialog
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

/**
 * 选择标签弹窗: [ChooseType.TYPE_ORG] 单选部门, 回调 OrgEntity;
 * [ChooseType.TYPE_POST_MULTI] 多选岗位, 确定后回调 List<PostEntity>。
 * [selectList] 为上次的选择, 回调的类型与它相同。
 */
class ChooseTagDialog<T>(
    private val selectList: T?,
    private val type: ChooseType,
    private val select: (T?) -> Unit,
) : BaseDialog() {

    enum class ChooseType { TYPE_ORG, TYPE_POST_MULTI }

    /**
     * Both view models use the default viewModels() owner, this dialog fragment, so they last as
     * long as the dialog.
     */
    private val emVm: EmployeeManagementVm by viewModels()
    private val commonVm: CommonViewModel by viewModels()

    /**
     * Read through requireView, so these must only be touched from onViewCreated on.
     */
    private val tvTitle by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tvTitle) }
    private val llTags by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<LinearLayout>(R.id.llTags) }
    private val tvSure by lazy(LazyThreadSafetyMode.NONE) { requireView().findViewById<TextView>(R.id.tvSure) }

    /** 多选时已选的岗位 */
    private val selectedPosts = mutableListOf<PostEntity>()

    override fun getLayoutRes(): Int = R.layout.employee_management_dialog_choose_tag

    override fun forceSize() = false

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val params = window?.attributes
        params?.gravity = Gravity.BOTTOM
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = params
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (type == ChooseType.TYPE_ORG) {
            tvTitle.setText(R.string.employee_management_please_select_department)
            tvSure.visibility = View.GONE
            emVm.listOrg().observe {
                // Failed loads are ignored, leaving the tag row untouched.
                if (it.success) {
                    // The preselected tag is found by == against selectList, and the tap casts the
                    // department to T and closes the dialog.
                    showTags(it.data.orEmpty(), { org -> org.orgName }, { org -> org == selectList }) { org, _ ->
                        select(org as T)
                        dismissAllowingStateLoss()
                    }
                }
            }
        } else {
            tvTitle.setText(R.string.employee_management_please_select_post)
            (selectList as? List<PostEntity?>)?.filterNotNull()?.let { selectedPosts.addAll(it) }
            tvSure.setTriggerDelay(600L)
            tvSure.setOnClickListener {
                if (tvSure.clickEnable()) {
                    // toList hands the caller a copy that later toggles cannot change. Confirming
                    // with nothing picked delivers an empty list, not null.
                    select(selectedPosts.toList() as T)
                    dismissAllowingStateLoss()
                }
            }
            commonVm.listPost(null).observe {
                if (it.success) {
                    showTags(it.data.orEmpty(), { post -> post.name }, { post -> post in selectedPosts }) { post, tag ->
                        if (!selectedPosts.remove(post)) selectedPosts.add(post)
                        // Only the tapped label is redrawn.
                        tag.isSelected = post in selectedPosts
                    }
                }
            }
        }
    }

    private fun <E> showTags(
        list: List<E>,
        name: (E) -> String?,
        selected: (E) -> Boolean,
        click: (E, TextView) -> Unit,
    ) {
        // Cleared first so a repeated emission does not stack duplicate tags.
        llTags.removeAllViews()
        list.forEach { item ->
            val tag = layoutInflater.inflate(R.layout.employee_management_item_choose_tag, llTags, false) as TextView
            tag.text = name(item)
            tag.isSelected = selected(item)
            tag.setOnClickListener { click(item, tag) }
            llTags.addView(tag)
        }
    }
}
