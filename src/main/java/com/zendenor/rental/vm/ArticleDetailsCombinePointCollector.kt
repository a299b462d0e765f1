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
        r: Resource<ArticleInfoDetailsEntity>,
        r1: Resource<List<RentalPointEntity>>
    ) {
        // Emits only once both resources have completed
        if (!r.complete) return
        if (!r1.complete) return
        // State follows r alone, so a failed r1 still yields Success.
        val state =
            if (r.success) ResourceState.Success else ResourceState.Failure
        // 200 whenever r succeeds; otherwise a failed r1's code takes priority.
        val code =
            if (r.success) {
                200
            } else if (r1.failure) {
                r1.httpCode
            } else {
                r.httpCode
            }
        // Error details come from r1 whenever it failed, even if r also failed.
        val errorCode = if (r1.failure) r1.code else r.code
        val message = if (r1.failure) r1.message else r.message
        val errorToast = if (r1.failure) r1.errorToast else r.errorToast
        val errorToastTag = if (r1.failure) r1.errorToastWithTag else r.errorToastWithTag
        val field = r.field.orDefault("", suffix = "/*/") + r1.field.orDefault("")

        val response = ArticleDetailsCombinePointEntity(
            r.data,
            r1.data
        )
        // Cache flag is set if either source read cache; actionType comes from r only.
        collector.emit(
            Resource(
                state,
                response,
                code,
                errorCode,
                message,
                errorToast,
                errorToastTag,
                r.isReadFromCacheBeforeNet || r1.isReadFromCacheBeforeNet,
                field = field,
                actionType = r.actionType
            )
        )
    }
}
