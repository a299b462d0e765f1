/*
 * Empty marker interface that adds nothing beyond the AdapterInf supertype.
 */
package com.zendenor.base.approval.entity

interface DetailAdapterInf2 :AdapterInf
