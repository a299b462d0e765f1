/*
 * Declares one public top-level string constant for use as a shared key.
 */
package com.zendenor.vehicle.apply.ui

const val SELECT_TIME_CHANGE_KEY = "select_time_change_key"
