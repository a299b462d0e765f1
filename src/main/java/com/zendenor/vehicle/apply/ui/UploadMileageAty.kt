/*
 * Activity that reads a mileage value and two photos, checks them, and starts SubmitUploadAction
 * in a coroutine tied to this activity's lifecycle. uploadPictures uploads both photos through
 * OssUploadHelper and turns the result into a list of addresses.
 */
package com.zendenor.vehicle.apply.ui

import android.widget.EditText
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.dialog.ProcessDialog
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.OssUploadHelper
import com.zendenor.utils.app.showToast
import com.zendenor.utils.photo.PickMediaUtil
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaTextView
import com.zendenor.utils.widget.CustomTitleBar
import com.zendenor.vehicle.apply.R
import com.zendenor.vehicle.apply.vm.VehicleApplyVm
import com.zendenor.vehicle.apply.widget.MileagePhotoView
import kotlinx.coroutines.launch

/**
 * 上传里程：行程结束后填写里程并上传出车前后两张里程照片
 */
@Route(path = "/vehicle_apply/UploadMileageAty")
class UploadMileageAty : BaseActivity() {

    val viewModel: VehicleApplyVm by ViewModelLazy(VehicleApplyVm::class, ViewModelStoreProvider(this), ViewModelFactoryProvider(this))

    /** 用车订单 id */
    val vehicleId: String by lazy { intent.getStringExtra("key_string_id").orEmpty() }

    var progressDialog: ProcessDialog? = null

    override fun bindLayout(): Int = R.layout.vehicle_apply_activity_upload_mileage

    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) { TitleBarSetup.configureTitleBar(this) }
        findViewById<AlphaTextView>(R.id.tvSubmit).run {
            setTriggerDelay(600L)
            setOnClickListener { if (clickEnable()) submit() }
        }
    }

    private fun submit() {
        // The trimmed text is parsed as a Double: "12.5" gives 12.5, while an empty field or
        // "12km" gives null and the first toast below.
        val mileage = findViewById<EditText>(R.id.etMileage).text.toString().trim().toDoubleOrNull()
        val first = findViewById<MileagePhotoView>(R.id.viewPhotoBefore).picture
        val second = findViewById<MileagePhotoView>(R.id.viewPhotoAfter).picture
        // Checks run in this order, so a missing mileage is reported before missing photos. Both
        // photos are required before anything is launched.
        when {
            mileage == null -> getString(R.string.vehicle_apply_please_input_mileage).showToast()
            first == null || second == null -> getString(R.string.vehicle_apply_please_select_mileage_photo).showToast()
            else -> lifecycleScope.launch { SubmitUploadAction(this@UploadMileageAty, first, second, mileage)() }
        }
    }

    /**
     * 上传两张照片，返回地址；上传失败为 null
     */
    suspend fun uploadPictures(first: PickMediaUtil.PictureBean, second: PickMediaUtil.PictureBean): List<String>? {
        // The helper receives this activity along with the photos, listed first and then second.
        val result = OssUploadHelper.uploadPictures(listOf(first, second), this)
        // Returns null when mapData() yields null; otherwise the values of that map become the
        // returned list.
        return result.mapData()?.values?.toList()
    }
}
