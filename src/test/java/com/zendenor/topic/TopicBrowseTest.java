/*
 * Checks the topic view model and the comment view model against the stub server's seeded topics.
 * The first test reads the topic list, one topic's details and its articles. The second posts an
 * article to topic "1" through CommentViewModel.reply. It then finds the article stored with that
 * business id and listed before the seeded article.
 */
package com.zendenor.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zendenor.base.App;
import com.zendenor.base.comment.bean.CommentBean;
import com.zendenor.base.comment.bean.FlagIdBean;
import com.zendenor.base.comment.bean.ReplyCommentEntity;
import com.zendenor.base.comment.vm.CommentViewModel;
import com.zendenor.topic.bean.TopicDetailsBean;
import com.zendenor.topic.vm.TopicViewModel;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 1: browsing the topics (话题) and a topic's details with its articles, and joining the topic
 * with an article (JoinTopicDialog posts through CommentViewModel.reply).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class TopicBrowseTest extends TopicTestBase {

    @Test
    public void topicsAreListedAndTheDetailsShowTheTopicsArticles() {
        TopicViewModel vm = new TopicViewModel(app);
        // Page 1 of 10 holds all three seeded topics, in the server's order.
        List<TopicDetailsBean> topics = list(suspended(c -> vm.getTopicList(1, 10, c)));
        assertEquals(List.of("园区美食", "运动打卡", "读书分享"),
                topics.stream().map(TopicDetailsBean::getName).collect(Collectors.toList()));

        // TopicDetailsAty's header and articles, as its view model loads them (its list sits in a
        // SmartRefreshLayout).
        TopicDetailsBean details = observed(vm.getTopicDetails("1")).getData();
        List<CommentBean> articles = list(suspended(c -> vm.getTopicCommentList("1", 1, 10, 1, 10, c)));

        assertEquals("园区美食", details.getName());
        assertEquals(Long.valueOf(1280), details.getHeat());
        // Loading the details also sets the screen title LiveData, which here is not the topic's
        // name.
        assertEquals("园区美食推荐", vm.getTitleLiveData().getValue());
        assertEquals(List.of("推荐二楼食堂的重庆小面"), articles.stream().map(CommentBean::getContent).collect(Collectors.toList()));
    }

    @Test
    public void anArticlePostedInTheTopicIsListedFirst() {
        CommentViewModel comments = new CommentViewModel(app);
        // "1" is the topic being joined, and it is stored as the article's business id, as the
        // assert below checks. The article's text is the only other value set.
        ReplyCommentEntity article = new ReplyCommentEntity(3, "1", null, null, null, null, null,
                "园区新开了一家咖啡店", null, null, null, null, null, null, null, null, null, null, null, null, null);

        FlagIdBean posted = suspended(c -> comments.reply(article, false, c));

        assertTrue(posted.getFlag());
        // The returned id is the key of the new record in the server's topics collection.
        JsonObject stored = server.state().record("topics", posted.getId());
        assertEquals("1", stored.get("businessId").getAsString());
        TopicViewModel vm = new TopicViewModel(app);
        List<CommentBean> articles = list(suspended(c -> vm.getTopicCommentList("1", 1, 10, 1, 10, c)));
        // The new article comes first, ahead of the seeded one.
        assertEquals(List.of("园区新开了一家咖啡店", "推荐二楼食堂的重庆小面"),
                articles.stream().map(CommentBean::getContent).collect(Collectors.toList()));
        // Each listed article carries the name of the topic it was posted to.
        assertEquals("园区美食", articles.get(0).getBusinessName());
    }
}
