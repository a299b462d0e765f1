/*
 * Stores page, size and keyword, forwarding them to the service's article list request.
 */
package com.zendenor.rental.vm

class ArticleListFetcher(private val page: Int, private val size: Int, private val keyword: String) {
    operator fun invoke(service: RentalService) = service.getArticleList(page, size, keyword)
}
