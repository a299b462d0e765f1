/*
 * Handles the search button: when the target view allows a click, it reads the search box text,
 * stores it on the screen and turns loading off.
 */
package com.zendenor.base.work.order.ui

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zendenor.base.work.order.R
import com.zendenor.utils.ui.clickEnable

/**
 * 搜索按钮点击监听器
 */
class SearchClickListener(
    private val target: View,
    private val aty: MergeWorkOrderAty
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (target.clickEnable()) {
            // The clicked view must be a TextView, or this cast throws ClassCastException.
            val tvView = view as TextView
            tvView.let {
                // 获取搜索文本
                val searchText = aty.findViewById<EditText>(R.id.EditTextSearch).text.toString()
                
                aty.setSearchText(searchText)
                
                // 设置加载状态为false
                aty.setLoading(false)
            }
        }
    }
}
