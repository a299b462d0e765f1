/*
 * Keeps the paging fields and subjectName but swaps in a copy of newList, or null.
 */
package com.zendenor.base.bean

fun <T,R> ListResponse<T>.copy1(newList: List<R>?): ListResponse<R> {
    return ListResponse(pageSize, pages, pageNum, total, newList?.toList(), subjectName)
}
