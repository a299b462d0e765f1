/*
 * Sends the current flow number and the selected list to mergeFlowSnAction's view model call
 * mergeFlowSnMore; on success it shows a toast, finishes the screen and posts true on
 * REFRESH_MERGE_LIST.
 */
package com.zendenor.base.work.order.ui

import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.CoroutineScope

/**
 * 按工单号合并操作
 */
internal class MergeByFlowSnAction(private val aty: MergeWorkOrderAty) {
    
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        val commonViewModel = aty.getCommonViewModel()
        val flowSn = aty.getFlowSn()
        val selectedList = aty.getSelectedList()!!
        
        commonViewModel.mergeFlowSnMore(flowSn, selectedList).onResult {
            // A failed result leaves the screen open and shows nothing from this block.
            if (it.success) {
                ToastUtils.showShort("合并成功")
                aty.finish()
                LiveEventBus.get<Boolean>("REFRESH_MERGE_LIST").post(true)
            }
        }
    }
}
