package com.zendenor.enterprise.entity

/**
 * 用于区分哪些bean类是用于列表的适配
 */
interface  VisitorAdapterInf
