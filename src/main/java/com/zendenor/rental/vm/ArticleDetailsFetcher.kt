/*
 * Holds an article id and asks any passed service for its details.
 */
package com.zendenor.rental.vm

class ArticleDetailsFetcher(private val articleId: String) {
    operator fun invoke(service: RentalService) = service.getArticleDetails(articleId)
}
