package com.zendenor.work.order.ui

import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 待办工单, 与 [WorkOrderToDoCyAty] 同一页面
 */
@Route(path = "/work_order/WorkOrderToDoAty")
class WorkOrderToDoAty : WorkOrderToDoCyAty()
