package com.zendenor.base.work.order.api

import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.entity.TodoFilterEntity
import com.zendenor.base.work.order.entity.TodoFilterOptionEntity
import com.zendenor.utils.app.getString

object BaseWorkOrderConfig {
    /**
     * A const val, so it is usable in annotations and when-branches. It is the only member here
     * that is not rebuilt on each access.
     */
    const val REFRESH_POS_IN_LIST_KEY = "refresh_pos_in_list_key"

    /**
     * This is the widest list, with twelve options: "all" plus codes 11, 21, 22, 23, 24, 26, 41,
     * 51, 52, 91 and 92, in that order. Code 26 is the only option in this object whose label is
     * an inline literal instead of a string resource, so its text does not change with the app's
     * locale.
     */
    val orderStatusFilterEntity: TodoFilterEntity
        get() = TodoFilterEntity(
            2,
            getString(R.string.base_work_order_work_order_status),
            listOf(
                TodoFilterOptionEntity(
                    null, getString(R.string.all), true
                ),
                TodoFilterOptionEntity(
                    "11",
                    getString(R.string.base_work_order_pending_order)
                ),
                TodoFilterOptionEntity(
                    "21",
                    getString(R.string.base_work_order_receive_order)
                ),
                TodoFilterOptionEntity(
                    "22",
                    getString(R.string.base_work_order_to_be_processed)
                ),
                TodoFilterOptionEntity(
                    "23",
                    getString(R.string.base_work_order_processing)
                ),
                TodoFilterOptionEntity(
                    "24",
                    getString(R.string.base_work_order_pending)
                ),
                TodoFilterOptionEntity(
                    "26",
                    "转单中"
                ),
                TodoFilterOptionEntity(
                    "41",
                    getString(R.string.base_work_order_pending_review)
                ),
                TodoFilterOptionEntity(
                    "51",
                    getString(R.string.base_work_order_wait_comment)
                ),
                TodoFilterOptionEntity(
                    "52",
                    getString(R.string.base_work_order_wait_return)
                ),
                TodoFilterOptionEntity(
                    "91",
                    getString(R.string.base_work_order_has_complete)
                ),
                TodoFilterOptionEntity(
                    "92",
                    getString(R.string.base_work_order_revoked)
                )
            )
        )


    /**
     * Same as orderStatusFilterEntity minus codes 26 and 91, which leaves ten options. The
     * remaining codes keep the same order.
     */
    val orderStatusNotAllowFilterEntity: TodoFilterEntity
        get() = TodoFilterEntity(
            2,
            getString(R.string.base_work_order_work_order_status),
            listOf(
                TodoFilterOptionEntity(
                    null, getString(R.string.all), true
                ),
                TodoFilterOptionEntity(
                    "11",
                    getString(R.string.base_work_order_pending_order)
                ),
                TodoFilterOptionEntity(
                    "21",
                    getString(R.string.base_work_order_receive_order)
                ),
                TodoFilterOptionEntity(
                    "22",
                    getString(R.string.base_work_order_to_be_processed)
                ),
                TodoFilterOptionEntity(
                    "23",
                    getString(R.string.base_work_order_processing)
                ),
                TodoFilterOptionEntity(
                    "24",
                    getString(R.string.base_work_order_pending)
                ),
                TodoFilterOptionEntity(
                    "41",
                    getString(R.string.base_work_order_pending_review)
                ),
                TodoFilterOptionEntity(
                    "51",
                    getString(R.string.base_work_order_wait_comment)
                ),
                TodoFilterOptionEntity(
                    "52",
                    getString(R.string.base_work_order_wait_return)
                ),
                TodoFilterOptionEntity(
                    "92",
                    getString(R.string.base_work_order_revoked)
                )
            )
        )

    /**
     * Uses the process-status title instead of the work-order-status one. Of the list above it
     * keeps only "all", 11, 21, 22, 23 and 51, dropping 24, 41, 52 and 92.
     */
    val orderStatusNotAllowFilterEntity2: TodoFilterEntity
        get() = TodoFilterEntity(
            2,
            getString(R.string.base_work_order_process_status),
            listOf(
                TodoFilterOptionEntity(
                    null, getString(R.string.all), true
                ),
                TodoFilterOptionEntity(
                    "11",
                    getString(R.string.base_work_order_pending_order)
                ),
                TodoFilterOptionEntity(
                    "21",
                    getString(R.string.base_work_order_receive_order)
                ),
                TodoFilterOptionEntity(
                    "22",
                    getString(R.string.base_work_order_to_be_processed)
                ),
                TodoFilterOptionEntity(
                    "23",
                    getString(R.string.base_work_order_processing)
                ),
                TodoFilterOptionEntity(
                    "51",
                    getString(R.string.base_work_order_wait_comment)
                )
            )
        )

    /**
     * Together with orderStatusNotAllowFilterEntity, this covers every code of the full list
     * except 26: the other list holds everything but 91, and this one holds only "all" and 91.
     */
    val orderStatusTrueAllowFilterEntity: TodoFilterEntity
        get() = TodoFilterEntity(
            2,
            getString(R.string.base_work_order_work_order_status),
            listOf(
                TodoFilterOptionEntity(
                    null, getString(R.string.all), true
                ),
                TodoFilterOptionEntity(
                    "91",
                    getString(R.string.base_work_order_has_complete)
                )
            )
        )

    /**
     * Same options as orderStatusTrueAllowFilterEntity. Only the title differs: it uses the same
     * process-status title as orderStatusNotAllowFilterEntity2.
     */
    val orderStatusTrueAllowFilterEntity2: TodoFilterEntity
        get() = TodoFilterEntity(
            2,
            getString(R.string.base_work_order_process_status),
            listOf(
                TodoFilterOptionEntity(
                    null, getString(R.string.all), true
                ),
                TodoFilterOptionEntity(
                    "91",
                    getString(R.string.base_work_order_has_complete)
                )
            )
        )

    /**
     * Equals orderStatusNotAllowFilterEntity2 with 91 appended, for seven options in all. Each
     * getter spells out its own list, so adding or renaming a code in one filter does not carry
     * over to the others.
     */
    val patrolStatusFilterEntity: TodoFilterEntity
        get() = TodoFilterEntity(
            2,
            getString(R.string.base_work_order_process_status),
            listOf(
                TodoFilterOptionEntity(
                    null, getString(R.string.all), true
                ),
                TodoFilterOptionEntity(
                    "11",
                    getString(R.string.base_work_order_pending_order)
                ),
                TodoFilterOptionEntity(
                    "21",
                    getString(R.string.base_work_order_receive_order)
                ),
                TodoFilterOptionEntity(
                    "22",
                    getString(R.string.base_work_order_to_be_processed)
                ),
                TodoFilterOptionEntity(
                    "23",
                    getString(R.string.base_work_order_processing)
                ),
                TodoFilterOptionEntity(
                    "51",
                    getString(R.string.base_work_order_wait_comment)
                ),
                TodoFilterOptionEntity(
                    "91",
                    getString(R.string.base_work_order_has_complete)
                )
            )
        )
}
