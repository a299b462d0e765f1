/*
 * Labels date wheel items: a DateEntity becomes its number followed by the year, month or day
 * character.
 */
package com.zendenor.base.bean

import com.zyyoona7.wheel.formatter.TextFormatter

class DateFormatter : TextFormatter {
    override fun formatText(item: Any?): String {
        var label = ""
        // A null item or a non-DateEntity item yields an empty label.
        if (item != null) {
            if (item is DateEntity) {
                label = when (item.type) {
                    DateType.YEAR -> "${item.num}年"
                    DateType.MONTH -> "${item.num}月"
                    DateType.DAY -> "${item.num}日"
                }
            }
        }
        return label
    }

}
