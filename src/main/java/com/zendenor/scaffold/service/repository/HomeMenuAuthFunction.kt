package com.zendenor.scaffold.service.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.scaffold.api.ScaffoldService
import com.zendenor.scaffold.bean.HomeMenuAuthBean

import retrofit2.Call

// Calls getHomeMenuAuthv3 with its default argument
internal val homeMenuAuthFunction: suspend ScaffoldService.() -> Call<BaseData<List<HomeMenuAuthBean>>> = { getHomeMenuAuthv3() }
