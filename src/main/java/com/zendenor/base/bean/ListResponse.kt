package com.zendenor.base.bean

import java.io.Serializable

/**
 * 分页数据
 *
 * @param pageSize 每页条数
 * @param pages 总页数
 * @param pageNum 当前页码
 * @param total 总条数
 * @param list 当前页数据
 * @param subjectName 列表主题名称
 */
data class ListResponse<T>(
    val pageSize: Int = 0,
    val pages: Int = 0,
    val pageNum: Int = 0,
    val total: Int = 0,
    var list: List<T>? = null,
    val subjectName: String? = null
) : Serializable {

    companion object {

        /**
         * 本地组装的一页数据：只有这一页，不再加载更多
         */
        fun <T> create(pageSize: Int, pageNum: Int, list: List<T>?): ListResponse<T> {
            return ListResponse(pageSize, pageNum, pageNum, list?.size ?: 0, list)
        }

        /**
         * 模拟数据：按下标生成一页数据
         */
        fun <T> mock(pageNum: Int = 1, pageSize: Int = 10, pages: Int = 1, item: (index: Int) -> T): ListResponse<T> {
            val list = List(pageSize) { item((pageNum - 1) * pageSize + it) }
            return ListResponse(pageSize, pages, pageNum, pages * pageSize, list)
        }
    }
}
