package com.lanvotor.net

/**
 * 网络模块，用作本模块日志的 tag
 */
object NetModule
