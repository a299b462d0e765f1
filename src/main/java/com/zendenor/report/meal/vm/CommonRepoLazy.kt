/*
 * Each invoke of this function object constructs and returns a new CommonRepository.
 */
package com.zendenor.report.meal.vm

import com.zendenor.base.repository.CommonRepository

private class CommonRepoLazy() : () -> CommonRepository {
    override fun invoke(): CommonRepository {
        return CommonRepository()
    }
}
