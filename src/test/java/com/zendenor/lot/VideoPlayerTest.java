/*
 * Checks that the router's video-player launch opens the player screen with its player loaded with
 * the given address and set to start on its own. The route call only starts the screen, so
 * openNext picks up the activity it started, and only then is the player inspected.
 */
package com.zendenor.lot;

import static org.junit.Assert.assertEquals;

import com.zendenor.base.App;
import com.zendenor.base.utils.RouterJump;
import com.zendenor.entrance.ParkTestBase;
import com.zendenor.lot.base.ui.VideoPlayerAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 2 of the lot base: playing a video (视频播放) from the route the app opens with the video's
 * address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class VideoPlayerTest extends ParkTestBase {

    @Test
    public void theGivenVideoIsPlayed() {
        RouterJump.INSTANCE.launchVideoPlayerAty(app, "http://127.0.0.1/video/safety.mp4");
        VideoPlayerAty player = openNext(VideoPlayerAty.class);

        assertEquals("http://127.0.0.1/video/safety.mp4",
                player.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals(true, player.getPlayer().getPlayWhenReady());
    }
}
