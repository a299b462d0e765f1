/*
 * Keeps an article id and requests its rental points from the passed service.
 */
package com.zendenor.rental.vm

class RentalPointFetcher(private val articleId: String) {
    operator fun invoke(service: RentalService)=service.getRentalPoint(articleId)
}
