/*
 * Checks video playback. Tapping the cover on post 6's detail page opens PlayVideosForyy, whose
 * player holds that post's video URL and is set to play. Opening the player with no video extra
 * leaves it with no media at all. Both tests read the ExoPlayer behind exoPlayerView.
 */
package com.zendenor.topic;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.google.android.exoplayer2.ui.PlayerView;
import com.zendenor.base.App;
import com.zendenor.topic.ui.ContentFollowDetailAty;
import com.zendenor.topic.ui.PlayVideosForyy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 8: playing a post's video (PlayVideosForyy, route /play/video/yy with "videoUrl"), opened by
 * tapping the cover on the detail of lina's seeded video post (ContentFollowDetailAty, as the follow
 * feed opens it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class TopicVideoTest extends TopicTestBase {

    @Test
    public void theVideoOfThePostIsPlayed() {
        // The URL the server holds for post 6's video, expected on the player.
        String url = "https://example.invalid/video/ginkgo.mp4";
        // The post is opened by its id "6" and a cover image URL.
        ContentFollowDetailAty.Companion.start(app, "6", "https://example.invalid/ginkgo.jpg");
        ContentFollowDetailAty post = openNext(ContentFollowDetailAty.class);
        // The cover is shown only once the post has bound as a video, so the click waits for it to
        // become visible.
        await("the video's cover", () -> post.findViewById(R.id.topic_details_item_image_view1) != null
                && post.findViewById(R.id.topic_details_item_image_view1).getVisibility() == View.VISIBLE);
        post.findViewById(R.id.topic_details_item_image_view1).performClick();
        PlayVideosForyy screen = openNext(PlayVideosForyy.class);

        PlayerView view = screen.findViewById(R.id.exoPlayerView);
        // The player's current item must be the post's video, and playWhenReady shows playback was
        // started.
        assertEquals(url, view.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals(true, view.getPlayer().getPlayWhenReady());
    }

    @Test
    public void withoutAVideoNothingIsPlayed() {
        // The intent carries no videoUrl, so the player should load nothing.
        PlayVideosForyy screen = open(PlayVideosForyy.class, new Intent(app, PlayVideosForyy.class));

        PlayerView view = screen.findViewById(R.id.exoPlayerView);
        assertEquals(0, view.getPlayer().getMediaItemCount());
        assertEquals(null, view.getPlayer().getCurrentMediaItem());
    }
}
