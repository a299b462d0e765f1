/*
 * Supplies the call that fetches all income data from a given ScaffoldService instance.
 */
package com.zendenor.scaffold.service.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.entity.DataAllIncome
import com.zendenor.scaffold.api.ScaffoldService

import retrofit2.Call

internal val fetchAllIncomeFunction: suspend (ScaffoldService) -> Call<BaseData<DataAllIncome>> =
    { it.fetchAllIncome() }
