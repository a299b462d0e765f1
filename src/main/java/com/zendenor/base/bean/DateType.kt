/*
 * Marks whether a DateEntity number is a year, month or day.
 */
package com.zendenor.base.bean

enum class DateType {
    YEAR, MONTH, DAY
}
