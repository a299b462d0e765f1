/*
 * Null-safe checks: a null receiver makes both extensions return false.
 */
package com.zendenor.scaffold.bean

fun EnterpriseServiceEntity?.showMore() = this?.isMore==1
fun EnterpriseServiceItemEntity?.isYueShengShi() = this?.id==-1L
