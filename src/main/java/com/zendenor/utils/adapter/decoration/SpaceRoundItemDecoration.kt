/*
 * Item decoration that applies one space value to all four sides.
 */
package com.zendenor.utils.adapter.decoration

class SpaceRoundItemDecoration(space: Int) :
    SpaceItemDecoration(space, space, space, space)
