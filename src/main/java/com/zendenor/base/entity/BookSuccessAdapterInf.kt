/*
 * Marker interface with no members for items in BookSuccessEntity.showEntityList.
 */
package com.zendenor.base.entity

interface BookSuccessAdapterInf
