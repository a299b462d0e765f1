/*
 * Function type receiving one PlateKeyEntity and returning nothing.
 */
package com.zendenor.base.widget

typealias KeyClickListener = (keyEntity: PlateKeyEntity) -> Unit
