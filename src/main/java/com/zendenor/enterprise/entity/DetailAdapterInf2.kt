package com.zendenor.enterprise.entity

/**
 * 用于区分哪些bean类是用于详情列表的适配2
 */
interface  DetailAdapterInf2  : AdapterInf
