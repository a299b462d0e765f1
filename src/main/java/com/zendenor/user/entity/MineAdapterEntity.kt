package com.zendenor.user.entity

/**
 * Description : 我的界面入口类
 *      为界面提供不同的类型
 */
interface MineAdapterEntity
