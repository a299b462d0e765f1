/*
 * Supplies a new ApprovalBaseRepo instance on every call to invoke.
 */
package com.zendenor.order.vm

import com.zendenor.base.approval.vm.ApprovalBaseRepo

internal object ApprovalRepoFactory : () -> ApprovalBaseRepo {

    override fun invoke() = ApprovalBaseRepo()

}
