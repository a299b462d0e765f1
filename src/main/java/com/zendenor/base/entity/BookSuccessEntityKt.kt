/*
 * Declares AtySuperBack, the no-argument callback type passed to BookSuccessEntity's back and
 * btnClick.
 */
package com.zendenor.base.entity

typealias AtySuperBack = () -> Unit
