/*
 * Keeps page and size, forwarding them to the service's own rental list request.
 */
package com.zendenor.rental.vm

class MyRentalListFetcher(private val page: Int, private val size: Int) {
    operator fun invoke(service: RentalService) = service.getMyRentalList(page, size)
}
