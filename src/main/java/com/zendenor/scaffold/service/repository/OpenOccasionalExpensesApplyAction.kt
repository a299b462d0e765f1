/*
 * A singleton no-argument action that navigates to the occasional-expenses apply route through
 * ARouterUtil.
 */
package com.zendenor.scaffold.service.repository

import com.zendenor.utils.app.ARouterUtil

internal object OpenOccasionalExpensesApplyAction : () -> Unit {

    override fun invoke() {
        ARouterUtil.navigate("/occasional_Expenses/ApplyAty")
    }
}
