/*
 * Sends the first selected entry and a one-item list holding the current flow number to
 * mergeFlowSn; on success it shows a toast, finishes the screen and posts a refresh.
 */
package com.zendenor.base.work.order.ui

import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.CoroutineScope

/**
 * 按列表合并操作
 */
internal class MergeByListAction(private val aty: MergeWorkOrderAty) {
    
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        val commonViewModel = aty.getCommonViewModel()
        val selectedList = aty.getSelectedList()!!
        val flowSn = aty.getFlowSn()
        
        // Index 0 needs a non-empty list; the submit listener rejects null or empty selections
        // before launching this.
        commonViewModel.mergeFlowSn(selectedList[0], mutableListOf(flowSn)).onResult {
            if (it.success) {
                ToastUtils.showShort("合并成功")
                aty.finish()
                LiveEventBus.get<Boolean>("REFRESH_MERGE_LIST").post(true)
            }
        }
    }
}
