package com.zendenor.rental.vm

import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.ResourceState
import com.zendenor.rental.eneity.ArticleDetailsCombinePointEntity
import com.zendenor.rental.eneity.ArticleInfoDetailsEntity
import com.zendenor.rental.eneity.RentalPointEntity
import com.zendenor.utils.app.orDefault
import kotlinx.coroutines.flow.FlowCollector

class ArticleDetailsCombinePointCollector {
    suspend operator fun invoke(
        collector: FlowCollector<Resource<ArticleDetailsCombinePointEntity>>,
        details: Resource<ArticleInfoDetailsEntity>,
        points: Resource<List<RentalPointEntity>>
    ) {
        // Emits only once both resources have completed
        if (!details.complete) return
        if (!points.complete) return
        // State follows details alone, so a failed points request still yields Success.
        val state =
            if (details.success) ResourceState.Success else ResourceState.Failure
        // 200 whenever details succeeds; otherwise a failed points request's code takes priority.
        val code =
            if (details.success) {
                200
            } else if (points.failure) {
                points.httpCode
            } else {
                details.httpCode
            }
        // Error details come from points whenever it failed, even if details also failed.
        val errorCode = if (points.failure) points.code else details.code
        val message = if (points.failure) points.message else details.message
        val errorToast = if (points.failure) points.errorToast else details.errorToast
        val errorToastTag = if (points.failure) points.errorToastWithTag else details.errorToastWithTag
        val field = details.field.orDefault("", suffix = "/*/") + points.field.orDefault("")

        val response = ArticleDetailsCombinePointEntity(
            details.data,
            points.data
        )
        // Cache flag is set if either source read cache; actionType comes from details only.
        collector.emit(
            Resource(
                state,
                response,
                code,
                errorCode,
                message,
                errorToast,
                errorToastTag,
                details.isReadFromCacheBeforeNet || points.isReadFromCacheBeforeNet,
                field = field,
                actionType = details.actionType
            )
        )
    }
}
