package com.zendenor.topic;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.android.exoplayer2.ui.PlayerView;
import com.zendenor.base.App;
import com.zendenor.topic.ui.PlayVideosForyy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 8: playing a post's video (PlayVideosForyy, route /play/video/yy with "videoUrl").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class TopicVideoTest extends TopicTestBase {

    @Test
    public void theVideoOfThePostIsPlayed() {
        String url = "https://example.invalid/video/run.mp4";
        PlayVideosForyy screen = open(PlayVideosForyy.class, new Intent(app, PlayVideosForyy.class).putExtra("videoUrl", url));

        PlayerView view = screen.findViewById(R.id.exoPlayerView);
        assertEquals(url, view.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals(true, view.getPlayer().getPlayWhenReady());
    }

    @Test
    public void withoutAVideoNothingIsPlayed() {
        PlayVideosForyy screen = open(PlayVideosForyy.class, new Intent(app, PlayVideosForyy.class));

        PlayerView view = screen.findViewById(R.id.exoPlayerView);
        assertEquals(0, view.getPlayer().getMediaItemCount());
        assertEquals(null, view.getPlayer().getCurrentMediaItem());
    }
}
