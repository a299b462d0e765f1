/*
 * Holds the work order route paths as compile-time constants, which Kotlin inlines at each use
 * site, so callers must be rebuilt after a value changes.
 */
package com.zendenor.base.config

object RouterBaseWorkOrderPath {

    const val ORDER_LIST_ATY: String = "/base_work_order/OrderListAty"

    const val WORK_ORDER_HANDLER_ATY: String = "/base_work_order/WorkOrderHandlerAty"

    const val SUPERVISE_LIST_ATY: String = "/base_work_order/SuperviseListAty"

    const val CHOOSE_HANDLER_ATY: String = "/base_work_order/ChooseHandlerAty"

    /**
     * Its prefix differs from every other path in this object.
     */
    const val MERGE_WORK_ORDER_ATY: String = "/merge_work_order/MergeWorkAty"

    const val ALL_REPORT_TYPE_ATY: String = "/base_work_order/AllReportTypeAty"

    const val ORDER_ANALYSIS_ATY: String = "/base_work_order/OrderAnalysisAty"

}
