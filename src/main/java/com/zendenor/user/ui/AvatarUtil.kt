/*
 * Shows a two-choice bottom dialog through BottomDialogUtil and passes the tapped index to
 * onSelect: 0 for the first choice, 1 for the second.
 */
package com.zendenor.user.ui

import androidx.fragment.app.FragmentActivity
import com.zendenor.user.R

/**
 * 更换头像：选择拍照（0）或从相册选择（1）
 */
object AvatarUtil {

    private val actions = listOf("拍照", "从相册选择")

    fun showDialog(activity: FragmentActivity, onSelect: (Int) -> Unit) {
        BottomDialogUtil(R.layout.user_dialog_bottom_gender, activity.supportFragmentManager, actions, "") { position, _ ->
            onSelect(position)
        }.show()
    }
}
