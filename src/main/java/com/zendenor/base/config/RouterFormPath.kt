/*
 * Route path constants for the form list and form detail fragments.
 */
package com.zendenor.base.config

object RouterFormPath {

    const val FORM_FRAGMENT = "/form/FormFragment"

    const val FORM_DETAIL_FRAGMENT = "/form/FormDetailFragment"

}
