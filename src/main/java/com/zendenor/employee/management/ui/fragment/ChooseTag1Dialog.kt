/*
 * Gender picker shown at the bottom of the screen. onStart pins the window to the bottom at full
 * width, and onViewCreated adds one tappable label for each entry of genderList.
 */
package com.zendenor.employee.management.ui.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.zendenor.base.entity.GenderEntity
import com.zendenor.employee.management.R
import com.zendenor.utils.dialog.BaseDialog

/**
 * 选择性别弹窗: 点选一项即回调并关闭
 */
class ChooseTag1Dialog(
    private val genderList: List<GenderEntity>,
    private val select: (GenderEntity?) -> Unit,
) : BaseDialog() {

    override fun getLayoutRes(): Int = R.layout.employee_management_dialog_choose_tag

    override fun forceSize() = false

    override fun onStart() {
        super.onStart()
        // Window attributes are changed in onStart, once the dialog's window exists; with no
        // dialog, the null-safe calls skip it.
        val window = dialog?.window
        val params = window?.attributes
        params?.gravity = Gravity.BOTTOM
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tvTitle).setText(R.string.employee_management_please_select_gander)
        // No confirm button is shown: the tap itself is the choice.
        view.findViewById<View>(R.id.tvSure).visibility = View.GONE
        val llTags = view.findViewById<LinearLayout>(R.id.llTags)
        genderList.forEach { gender ->
            val tag = layoutInflater.inflate(R.layout.employee_management_item_choose_tag, llTags, false) as TextView
            tag.text = gender.name
            tag.setOnClickListener {
                // The callback gets the tapped entry before the dialog closes. An empty genderList
                // leaves only the title.
                select(gender)
                dismissAllowingStateLoss()
            }
            llTags.addView(tag)
        }
    }
}
