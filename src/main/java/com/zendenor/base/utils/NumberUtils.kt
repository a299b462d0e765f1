/*
 * Declares NumberUtils as a singleton object that has no members.
 */
package com.zendenor.base.utils

object NumberUtils
