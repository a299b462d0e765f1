/*
 * Wraps a push message as a Serializable value. Each property reads a key from the extra map and
 * gives an empty string when the map or the key is absent. Title and content fall back to the
 * constructor fields first.
 */
package com.zendenor.base.bean

data class PushEntity(
    val title: String?,
    private val content: String?, val map: MutableMap<String, String>?
) : java.io.Serializable {
    val titleText: String
        get() {
            // The map's "title" value takes priority over the title field.
            return map?.get("title") ?: (title ?: "")
        }

    val contentText: String
        get() {
            return map?.get("content") ?: (content ?: "")
        }

    val url: String
        get() {
            return map?.get("url") ?: ""
        }

    val projectId: String
        get() {
            return map?.get("projectId") ?: ""
        }

    val templateType: String
        get() {
            return map?.get("templateType") ?: ""
        }

    val templateUrl: String
        get() {
            return map?.get("templateUrl") ?: ""
        }

    val type: String
        get() {
            return map?.get("type") ?: ""
        }

    val id: String
        get() {
            return map?.get("id") ?: ""
        }

    val currentTime: Long
        get() {
            // A missing or non-numeric value yields the current clock time, so each read can
            // return a different value.
            return map?.get("currentTime")?.toLongOrNull() ?: System.currentTimeMillis()
        }

    val kinds: String
        get() {
            return map?.get("kinds") ?: ""
        }

    val detailId: String
        get() {
            return map?.get("detailId") ?: ""
        }

    val messageType: String
        get() {
            return map?.get("messageType") ?: ""
        }
}
