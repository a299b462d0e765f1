/*
 * Steps the company auth flow forward or back by one page.
 */
package com.zendenor.enterprise.ui

/**
 * 公司认证流程的翻页：选公司 -> 填写认证信息 -> 等待审核
 */
interface CompanyFlowOperation {
    fun nextPager()

    fun prePager()

    /**
     * 选好一家尚未认证的公司后进入下一步
     */
    fun disablePagerInput() {
        nextPager()
    }
}
