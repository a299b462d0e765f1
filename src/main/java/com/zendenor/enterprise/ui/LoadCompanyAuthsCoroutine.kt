/*
 * Wraps company-auth loading as a suspend lambda: each call gets the view model through
 * CompanyAuthAty.getViewModel and returns its Resource of CompanyAuthBean entries.
 */
package com.zendenor.enterprise.ui

import com.zendenor.net.entity.Resource
import com.zendenor.enterprise.entity.CompanyAuthBean

internal class LoadCompanyAuthsCoroutine(private val aty: CompanyAuthAty) : suspend () -> Resource<List<CompanyAuthBean>> {
    override suspend operator fun invoke() = CompanyAuthAty.getViewModel(aty).loadCompanyAuths(aty)
}
