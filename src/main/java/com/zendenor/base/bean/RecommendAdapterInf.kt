/*
 * Empty interface that makes every implementer Serializable.
 */
package com.zendenor.base.bean

interface RecommendAdapterInf : java.io.Serializable {
}
