package com.zendenor.employee.management.ui.fragment

import android.view.View
import android.widget.TextView
import com.zendenor.base.utils.LifecycleLauncher
import com.zendenor.employee.management.R
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.widget.AlphaTextView
import com.zendenor.work.seat.dialog.SeatCourceOrgWithDialog

class SubmitClickListener(
    private val clickView: View,
    private val fragment: NewEmployeesFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (clickView.clickEnable()) {
            val tvSubmit = view as TextView

            // In submit mode the click validates and sends the form; otherwise it confirms the
            // seat dialog's selection.
            if (fragment.isSubmitMode()) {
                fragment.z().hideKeyboard()

                // Checks run in order and stop at the first failure, so only one toast appears.
                if (fragment.nameInput().text.isNullOrEmpty()) {
                    ToastUtils2.showToast("请输入姓名")
                    return
                }

                if (fragment.phoneInput().text.isNullOrEmpty()) {
                    ToastUtils2.showToast("请输入手机号")
                    return
                }

                if (fragment.selectedGender() == null) {
                    ToastUtils2.showToast("请选择性别")
                    return
                }

                // A null organization and an empty orgId both count as missing.
                if (fragment.selectedOrg()?.orgId.isNullOrEmpty()) {
                    ToastUtils2.showToast("请选择部门")
                    return
                }

                // A missing seat only shows a toast; the submit coroutine starts through
                // LifecycleLauncher only when every field is present.
                if (fragment.selectedSeat().isNullOrEmpty()) {
                    ToastUtils2.showToast("请选择工位")
                } else {
                    LifecycleLauncher.lifeLaunch(fragment) {
                        fragment.submitEmployeeCoroutine()
                    }
                }

                return
            }

            val presidentDialog = fragment.findCachedViewById(R.id.choosePresidentOrgDialog) as SeatCourceOrgWithDialog

            // Without a selection the stored seat map and labels stay as they were; the dialog is
            // dismissed either way.
            if (presidentDialog.hasSelection()) {
                fragment.seatSelectMap().let {
                    // Cleared before copying so seats deselected in the dialog do not remain.
                    it.clear()
                    it.putAll(presidentDialog.selectMap)
                }


                (fragment.findCachedViewById(R.id.tvSeat) as AlphaTextView).text = presidentDialog.data?.filter { entity ->
                    entity.select
                }?.joinToString("、") { entity ->
                    entity.stationNo
                }

                // Selected station numbers joined with "、": stations A1 and B2 give "A1、B2".
                val stationNameStr = presidentDialog.data?.filter { entity ->
                    entity.select
                }?.joinToString("、") { entity ->
                    entity.stationNo
                }

                fragment.setSeatNames(stationNameStr.toString())
            }

            presidentDialog.dismiss()
        }
    }

}
