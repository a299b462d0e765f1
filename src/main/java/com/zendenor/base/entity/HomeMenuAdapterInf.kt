/*
 * Marker interface with no members, for home menu adapter items.
 */
package com.zendenor.base.entity

interface HomeMenuAdapterInf
