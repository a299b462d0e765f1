/*
 * Declares an ARouter provider whose default methods set up the door QR view, with the
 * unauthorized layout showing status text, description and auth button. Implementations may
 * override either method.
 */
package com.zendenor.entrance.config

import android.content.Context
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.template.IProvider
import com.zendenor.entrance.R
import com.zendenor.entrance.entity.EntranceQrCodeBean
import com.zendenor.utils.ui.setVisible

interface IEntranceProvider : IProvider {

    /**
     *  仅显示未授权样式
     */
    fun showDoorQrUnAuthView(view: View) {
        view.findViewById<View>(R.id.tvStatus).setVisible(true)
        view.findViewById<View>(R.id.tvStatusDes).setVisible(true)
        view.findViewById<View>(R.id.btnAuth).setVisible(true)
    }

    /**
     *  显示/隐藏 刷新
     */
    fun setRefreshView(textView: TextView, item: EntranceQrCodeBean?) {
        // Only an explicit isUnAuth of true hides the refresh view; a null item or a null flag
        // leaves it visible.
        textView.visibility = if (item?.isUnAuth == true) View.GONE else View.VISIBLE
    }

    /**
     * The empty body supplies IProvider's init, so implementers need not write one.
     */
    override fun init(context: Context?) {

    }
}
