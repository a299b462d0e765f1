/*
 * Two click actions that take a Context: ClickA opens the supervise list by route without using
 * it, and ClickB passes it on to OpenWorkOrderToDoAction.
 */
package com.zendenor.scaffold.service.repository

import android.content.Context
import com.zendenor.utils.app.ARouterUtil

/**
 * 工作台按钮的跳转
 */
internal object WorkBench2 {

    /** 督办工单列表 */
    object ClickA : (Context) -> Unit {
        override fun invoke(context: Context) {
            ARouterUtil.navigate("/base_work_order/SuperviseListAty")
        }
    }

    /** 工单待办列表 */
    object ClickB : (Context) -> Unit {
        override fun invoke(context: Context) {
            OpenWorkOrderToDoAction.invoke(context)
        }
    }
}
