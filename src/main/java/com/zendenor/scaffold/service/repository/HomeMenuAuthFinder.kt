/*
 * Finds a menu auth entry by id and returns a selected copy, else null.
 */
package com.zendenor.scaffold.service.repository

import com.zendenor.scaffold.bean.HomeMenuAuthBean

class HomeMenuAuthFinder(
    private val menuAuths: List<HomeMenuAuthBean>,
) {

    fun findById(id: Int): HomeMenuAuthBean? =
        menuAuths.find { it.id == id }?.copy(selected = true)
}
