/*
 * Declares an empty singleton object that holds no route constants.
 */
package com.zendenor.base.config

object RouterHostPath
