/*
 * Defines the event-bus key that signals a rental record refresh.
 */
package com.zendenor.rental.display

object BusEvent {
    const val RENTAL_RECORD_REFRESH = "RENTAL_RECORD_REFRESH"
}
