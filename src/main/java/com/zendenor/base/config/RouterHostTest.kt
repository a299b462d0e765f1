/*
 * Holds the single path constant for the test module's fragment page.
 */
package com.zendenor.base.config

object RouterHostTest {

    /** 测试模块 fragment页面 */
    const val TEST_FRAGMENT = "/test/TestFragment"
}
