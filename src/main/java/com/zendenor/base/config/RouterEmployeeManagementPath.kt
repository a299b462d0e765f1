/*
 * Route path constant for the employee management handling screen.
 */
package com.zendenor.base.config

object RouterEmployeeManagementPath {

    const val HANDLE_ATY: String = "/employee_management/HandleAty"

}
