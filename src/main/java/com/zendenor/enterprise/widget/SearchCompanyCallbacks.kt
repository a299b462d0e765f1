/*
 * Function type taking an optional AllCompanyInfo and returning nothing.
 */
package com.zendenor.enterprise.widget

import com.zendenor.enterprise.entity.AllCompanyInfo

typealias  SearchCompanyCallBack = (AllCompanyInfo?)->Unit
