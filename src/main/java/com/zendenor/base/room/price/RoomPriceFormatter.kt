/*
 * Builds price labels as styled text: the price part in one colour and size, followed by a unit
 * part in another. When plain is true, the type description is returned instead. formatPrice
 * leaves the unit part empty, while formatPriceWithCostTime fills it with a slash and the time
 * interval.
 */
package com.zendenor.base.room.price

import com.blankj.utilcode.util.Utils
import com.zendenor.base.room.R
import com.zendenor.base.utils.toPriceText
import com.zendenor.utils.app.buildSpannableText
import com.zendenor.utils.entity.CustomSpannableBuilder

fun formatPrice(
  plain: Boolean,
  price: String,
  priceColor: Int = R.color.c4,
  priceTextSize: Int = 14,
  unitColor: Int = R.color.c6,
  unitTextSize: Int = 10,
  resourceTypeDesc: String = "",
): CharSequence {
  // In plain mode the price and all styling arguments are ignored.
  if (plain) return resourceTypeDesc
  // Utils.getApp() supplies the application context, so no caller context is needed.
  return buildSpannableText(
    Utils.getApp(),
    CustomSpannableBuilder(price.toPriceText(), priceColor, priceTextSize),
    CustomSpannableBuilder("", unitColor, unitTextSize)
  )
}

fun formatPriceWithCostTime(
  plain: Boolean,
  price: String,
  costTimeIntervalDesc: String,
  priceColor: Int = R.color.c4,
  priceTextSize: Int = 14,
  unitColor: Int = R.color.c6,
  unitTextSize: Int = 10,
  resourceTypeDesc: String = "",
): CharSequence {
  if (plain) return resourceTypeDesc
  // For example, price "100" with interval "hour" gives the toPriceText form of "100", styled as
  // the price, followed by "/hour" in the unit style.
  return buildSpannableText(
    Utils.getApp(),
    CustomSpannableBuilder(price.toPriceText(), priceColor, priceTextSize),
    CustomSpannableBuilder("/${costTimeIntervalDesc}", unitColor, unitTextSize)
  )
}
