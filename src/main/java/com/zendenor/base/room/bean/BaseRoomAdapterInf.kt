/*
 * Declares an empty interface with no members, so implementing it adds no behaviour.
 */
package com.zendenor.base.room.bean

interface BaseRoomAdapterInf {
}
