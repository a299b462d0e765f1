/*
 * Shows a bottom sheet with video, camera and album entries and reports the chosen PictureAction
 * through listener. newInstance stores an optional list of allowed actions in the arguments, and
 * onViewCreated reads it back to set each entry's visibility. When
 * ModuleInfoHelper.appUseNewCameraDialog() is true, onClick checks the camera or storage
 * permission first and, if it is missing, shows an explanation dialog instead of reporting. Every
 * click ends by dismissing this sheet, so those dialogs are shown on the activity's fragment
 * manager.
 */
package com.zendenor.utils.photo

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.PermissionUtils
import com.zendenor.utils.R
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.config.ModuleInfoHelper
import com.zendenor.utils.dialog.ConfirmDialog
import com.zendenor.utils.dialog.MyBottomDialog
import com.zendenor.utils.ui.setViewVisible
import java.io.Serializable

/**
 * newInstance uses the no-argument constructor, so unAuthPermission stays null unless assigned
 * afterwards; only the camera explanation dialog's callback calls it.
 */
class GetPhotoDialog(var unAuthPermission: (() -> Unit)? = null) : MyBottomDialog(),
        View.OnClickListener {
    companion object {
        private const val KEY_IMAGE_SOURCE_TYPES = "KEY_IMAGE_SOURCE_TYPES"
        /**
         * 静态方法，快速获取当前对象
         */
        fun newInstance(showList: List<PickMediaUtil.PictureAction>? = null): GetPhotoDialog {
            // A null or empty showList stores nothing, so onViewCreated changes no visibility and
            // all three entries keep the layout defaults.
            val fragment = GetPhotoDialog()
            val bundle = Bundle()
            if (showList != null && showList.isNotEmpty()) {
                bundle.putSerializable(KEY_IMAGE_SOURCE_TYPES, showList as Serializable)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The caller sets this after creation; every use is null-safe, so with no listener a click
     * only dismisses the sheet.
     */
    var listener: OnItemSelectedListener? = null

    override fun getLayoutId(): Int {
        return R.layout.utils_dialog_get_photo
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.vd_from_camera -> listener?.invoke(PickMediaUtil.PictureAction.VIDEO)
            R.id.tv_from_camera -> {
                // With the flag off, CAMERA is reported with no permission check here.
                if (ModuleInfoHelper.appUseNewCameraDialog()) {
                    if (PermissionUtils.isGranted("android.permission.CAMERA")) {
                        listener?.invoke(PickMediaUtil.PictureAction.CAMERA)
                    } else {
                        showCameraPermissionDialog()
                    }
                } else {
                    listener?.invoke(PickMediaUtil.PictureAction.CAMERA)
                }
            }
            R.id.tv_from_album -> {
                if (ModuleInfoHelper.appUseNewCameraDialog()) {
                    if (PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE")) {
                        listener?.invoke(PickMediaUtil.PictureAction.IMAGE_LIST)
                    } else {
                        showImageListPermissionDialog()
                    }
                } else {
                    listener?.invoke(PickMediaUtil.PictureAction.IMAGE_LIST)
                }
            }
        }
        // Runs for every click, including tv_cancel, which matches no branch; the state-loss
        // variant avoids throwing when the activity has already saved its state.
        dismissAllowingStateLoss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val xiangjiTV = view.findViewById<TextView>(R.id.vd_from_camera)
        val paizhaoTV = view.findViewById<TextView>(R.id.tv_from_camera)
        val xiangceTV = view.findViewById<TextView>(R.id.tv_from_album)
        xiangjiTV.setOnClickListener(this)
        paizhaoTV.setOnClickListener(this)
        xiangceTV.setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_cancel)
                .setOnClickListener(this)
        // Only a non-empty list from newInstance is stored; for example, listOf(CAMERA) passes
        // true only for paizhaoTV and false for the other two.
        arguments?.getSerializable(KEY_IMAGE_SOURCE_TYPES)?.let {
            val list = it as List<PickMediaUtil.PictureAction>
            xiangjiTV.setViewVisible(list.contains(PickMediaUtil.PictureAction.VIDEO))
            paizhaoTV.setViewVisible(list.contains(PickMediaUtil.PictureAction.CAMERA))
            xiangceTV.setViewVisible(list.contains(PickMediaUtil.PictureAction.IMAGE_LIST))
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 显示权限说明弹窗
     */
    private fun showCameraPermissionDialog() {
        if (!isAdded) return
        val quanxianTitleDialog2 = QuanxianTitleDialog2()
        // This dialog closes itself and hands off to unAuthPermission; CAMERA is not reported on
        // this path.
        quanxianTitleDialog2.setOnSeeXieyiClickListener(object : QuanxianTitleDialog2.OnSeeXieyiClickListener {
            override fun onSeeXieyiClick() {
                quanxianTitleDialog2.dismiss()
                unAuthPermission?.invoke()
            }
        })
        quanxianTitleDialog2.show(
                requireActivity().supportFragmentManager,
                "customDialog"
        )
    }

    private fun showImageListPermissionDialog() {
        if (!isAdded) return
        val aty = getAty() ?: return
        val tag = ConfirmDialog::class.java.simpleName
        // Any ConfirmDialog under the same tag is removed synchronously with commitNow, so the new
        // one does not stack on an old one.
        val findFragmentByTag = aty.supportFragmentManager.findFragmentByTag(tag)
        val oldDialog = (findFragmentByTag as? ConfirmDialog)
        if (oldDialog != null) {
            val transaction = aty.supportFragmentManager.beginTransaction()
            transaction.remove(oldDialog)
            transaction.commitNow()
        }
        // Stops if the activity is finishing or the removed dialog still reports being added.
        if (aty.isFinishing || oldDialog != null && oldDialog.isAdded) return
        aty.hideKeyboard()
        val fragment = ConfirmDialog {
            titleText = "读取相册使用说明"
            contentText =
                    "当您进行上传与发送图片时，如更换头像、发送图片需要获取您设备的相册(存储)权限。若不授权，您将无法读取本地相册，但不影响App其他功能使用"
            confirmText = "知道了"
            cancelText = null
            // Reports IMAGE_LIST through this sheet's listener, which stays referenced after the
            // sheet is dismissed.
            confirmListener = {
                listener?.invoke(PickMediaUtil.PictureAction.IMAGE_LIST)
                true
            }
        }
        fragment.show(aty.supportFragmentManager, tag)
    }
}
