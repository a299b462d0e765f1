package com.zendenor.topic;

import static org.junit.Assert.assertTrue;

import com.zendenor.base.App;
import com.zendenor.topic.ui.TopicDetailsAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The topic detail job: a topic row opens TopicDetailsAty by its route with the topic's id, and the
 * page loads that topic (its name) and its articles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class TopicDetailsTest extends TopicTestBase {

    @Test
    public void aTopicOpensWithItsNameAndArticles() {
        TopicDetailsAty.Companion.start(app, "1", 0);
        TopicDetailsAty details = openNext(TopicDetailsAty.class);

        awaitText(details, "推荐二楼食堂的重庆小面");
        assertTrue(texts(details).contains("园区美食"));
    }
}
