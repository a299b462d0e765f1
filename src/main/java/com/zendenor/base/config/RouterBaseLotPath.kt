/*
 * Single route constant for a video player screen under /base_lot.
 */
package com.zendenor.base.config

object RouterBaseLotPath {

    const val VIDEO_PLAYER_ATY = "/base_lot/VideoPlayerAty"
}
