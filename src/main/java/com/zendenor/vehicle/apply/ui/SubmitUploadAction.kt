package com.zendenor.vehicle.apply.ui

import android.widget.EditText
import com.zendenor.base.dialog.ProcessDialog
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.photo.PickMediaUtil
import com.zendenor.vehicle.apply.R

class SubmitUploadAction(
    private val aty: UploadMileageAty,
    private val firstPicture: PickMediaUtil.PictureBean,
    private val secondPicture: PickMediaUtil.PictureBean,
    private val mileage: Double
) {
    suspend operator fun invoke() {
        var progress: ProcessDialog? = null
        aty.let { activity ->
            val tag = ProcessDialog::class.java.simpleName
            // Remove any stale progress dialog before showing a new one
            val dialog = activity.supportFragmentManager.findFragmentByTag(tag) as? ProcessDialog
            dialog?.let {
                activity.supportFragmentManager.beginTransaction().run {
                    remove(it)
                    commit()
                }
            }
            // Shows a new dialog only if the activity is alive and no earlier dialog is still
            // attached; otherwise progress stays null.
            if (!activity.isFinishing && dialog?.isAdded != true) {
                hideKeyboard(activity)
                val fm = activity.supportFragmentManager
                val newDialog = ProcessDialog(false, "正在上传")
                newDialog.show(fm, tag)
                progress = newDialog
            }
        }
        // Stored even when null, so the dismiss calls below then do nothing.
        aty.progressDialog = progress

        val pics = aty.uploadPictures(firstPicture, secondPicture)
        // A null or empty upload result skips the submit and keeps the activity open.
        if (pics != null && pics.isNotEmpty()) {
            val mark = aty.findViewById<EditText>(R.id.etMark).text.toString()
            val isSuccess =
                aty.viewModel.submitMileage(aty.vehicleId, mileage, pics, mark)
            // Dismisses whether or not the submit succeeds, allowing state loss because the
            // suspended calls may end after state is saved. The upload's own loading dialog takes
            // the same tag and removes this one, so only a dialog still added is dismissed.
            aty.progressDialog?.takeIf { it.isAdded }?.dismissAllowingStateLoss()
            if (isSuccess) {
                aty.finish()
            }
        } else {
            aty.progressDialog?.takeIf { it.isAdded }?.dismissAllowingStateLoss()
        }
    }
}
