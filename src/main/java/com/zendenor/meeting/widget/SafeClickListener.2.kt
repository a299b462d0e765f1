package com.zendenor.meeting.widget

import android.view.View
import android.widget.ImageView
import com.zendenor.utils.ui.clickEnable

class SafeClickListener(private val targetView:View,private val dialog:AuditAgreeTimeViewWithDialog2):View.OnClickListener {
    override fun onClick(v: View?) {
        // Forwards only when targetView.clickEnable() passes; the clicked view must be an
        // ImageView, else the cast throws.
        if(targetView.clickEnable()){
            (v as ImageView).let { dialog.onImageViewClick() }
        }
    }


}
