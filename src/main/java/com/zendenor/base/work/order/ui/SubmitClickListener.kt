/*
 * Handles the submit button: when the target allows a click and at least one order is selected, it
 * logs the list and launches a merge inside launchWithLoading. The order type picks the action:
 * type 2 runs MergeByListAction, and null or any other type runs MergeByFlowSnAction.
 */
package com.zendenor.base.work.order.ui

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.utils.LifecycleLauncher
import com.zendenor.utils.ui.clickEnable

/**
 * 提交按钮点击监听器
 */
class SubmitClickListener(
    private val target: View,
    private val aty: MergeWorkOrderAty
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (target.clickEnable()) {
            val tvView = view as TextView
            tvView.let {
                // 获取合并的工单列表
                val selectedList = aty.getSelectedList()
                
                // 检查是否选择了工单
                if (selectedList.isNullOrEmpty()) {
                    ToastUtils.showShort("请至少选择一条工单")
                    // return@let only leaves the let block, so no merge is launched.
                    return@let
                }
                
                LogUtils.e("qudayinshuzukankan",selectedList.toString())
                // 执行合并操作
                val orderType = aty.getOrderType()
                // Example: orderType 2 merges by list, while orderType 1 or null merges by flow
                // number.
                if (orderType != null && orderType == 2) {
                    with(LifecycleLauncher) {
                        aty.launchWithLoading {
                            MergeByListAction(aty)(this)
                        }
                    }
                } else {
                    with(LifecycleLauncher) {
                        aty.launchWithLoading {
                            MergeByFlowSnAction(aty)(this)
                        }
                    }
                }
            }
        }
    }
}
