/*
 * Empty marker interface; implementers gain only this type and no members.
 */
package com.zendenor.base.bean

interface ActivityListAdapterInf
