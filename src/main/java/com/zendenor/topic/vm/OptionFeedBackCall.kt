/*
 * Builds the option-feedback request. Invoking it with a TopicService packs typeId, note and annex
 * into one body via BodyBuilder, then returns the resulting Call unexecuted.
 */
package com.zendenor.topic.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.net.entity.BodyBuilder
import retrofit2.Call

class OptionFeedBackCall(
    private val typeId: Int,
    private val note: String,
    private val annex: String
) : suspend (TopicService) -> Call<BaseData<FlagBean>> {
    override suspend fun invoke(service: TopicService): Call<BaseData<FlagBean>> =
        service.getOptionFeedBack(
            BodyBuilder.build("typeId" to typeId, "note" to note, "annex" to annex)
        )
}
