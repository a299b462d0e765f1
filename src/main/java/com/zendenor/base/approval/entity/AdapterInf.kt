/*
 * Empty marker interface with no members; DetailAdapterInf2 extends it.
 */
package com.zendenor.base.approval.entity

interface AdapterInf
