/*
 * Checks the topic feeds against the seeded server. It covers the recommend view model's banner
 * and article list, and the recommend fragment taking an article's like from a
 * REFRESH_COMMENT_ITEM event. It also checks that the follow feed changes as the user follows and
 * unfollows user 3, and that a post sent from the follow feed's dialog lands at the top of that
 * feed. View-model calls are Kotlin suspend functions called from Java, so each lambda's c is the
 * continuation passed as their last argument. Screens are fragments fetched by ARouter path and
 * hosted in a bare AppCompatActivity.
 */
package com.zendenor.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.zendenor.base.App;
import com.zendenor.base.bean.AdBean;
import com.zendenor.base.bean.AttentionStatusBean;
import com.zendenor.base.comment.bean.CommentBean;
import com.zendenor.base.comment.event.EventTopicListBean;
import com.zendenor.base.comment.vm.CommentViewModel;
import com.zendenor.base.utils.ViewModelLaunchObserver;
import com.zendenor.base.vm.CommonViewModel;
import com.zendenor.net.entity.Resource;
import com.zendenor.topic.adapter.RecommendAdapter;
import com.zendenor.topic.vm.TopicViewModel;
import com.zendenor.utils.app.ARouterUtil;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 2: the recommend (推荐) and follow (关注) feeds of RecommendFragment and FollowFragment, read
 * through the view model that they use (their lists sit in a SmartRefreshLayout); posting from the
 * follow feed (its send button opens FollowCommentDialog, whose 发布 publishes through
 * CommentViewModel.publishTopic).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class TopicFeedTest extends TopicTestBase {

    @Test
    public void recommendFeedHasTheBannerTopicArticlesAndContents() {
        TopicViewModel vm = new TopicViewModel(app);
        // The banner call hands back a ViewModelLaunchObserver rather than data, so it goes
        // through observed to reach the Resource whose data is checked below.
        ViewModelLaunchObserver<List<AdBean>> bannerRequest = suspended(c -> vm.getRecommendBannerList("recommend_banner", c));
        Resource<List<AdBean>> banner = observed(bannerRequest);
        List<CommentBean> feed = list(suspended(c -> vm.getRecommendList(1, 10, c)));

        assertEquals(1, banner.getData().size());
        List<String> contents = feed.stream().map(CommentBean::getContent).collect(Collectors.toList());
        // Five articles fit in one page of 10, so this pins the whole recommend feed and its
        // order, not just its first rows.
        assertEquals(List.of("周末有人一起爬山吗", "园区的银杏黄了", "今天跑了五公里", "推荐二楼食堂的重庆小面", "银杏大道航拍视频"), contents);
    }

    @Test
    public void theRecommendFeedTakesTheUsersOwnLikeOfAnArticleFromItsDetailsPage() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The fragment comes from its route, so it is whatever class is registered for that path;
        // commitNow attaches it at once so its views can be searched right away.
        Fragment recommend = (Fragment) ARouterUtil.INSTANCE.navigation("/topic/RecommendListFragment");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, recommend).commitNow();
        // rvData exists before the first page arrives, so the wait also needs a non-empty adapter;
        // the && keeps the cast from running while the list is still missing.
        await("the feed loaded", () -> host.findViewById(R.id.rvData) != null
                && ((RecommendAdapter) ((RecyclerView) host.findViewById(R.id.rvData)).getAdapter()).getDataSize() > 0);
        RecommendAdapter feed = (RecommendAdapter) ((RecyclerView) host.findViewById(R.id.rvData)).getAdapter();
        // The bean is taken from the adapter's own list, so the assertions show whether the event
        // changed the object the feed displays.
        CommentBean article = feed.getDataList().stream().filter(b -> "1".equals(b.getId())).findFirst().orElseThrow();

        // zhangwei liked the article (seed). After a comment or like, TopicArticleDetailsAty tells the
        // feed the article as the server now has it.
        CommentBean details = data(suspended(c -> new CommentViewModel(app).requestCommentDetails("1", c)));
        // The event is filled from the details response as the details page would send it, with
        // the like count passed as a String as the constructor takes it; idle then lets the bus
        // deliver it before the asserts.
        LiveEventBus.get("REFRESH_COMMENT_ITEM", EventTopicListBean.class).post(new EventTopicListBean("1", 0,
                details.getCommentSum(), String.valueOf(details.getLike()), details.getLikeStatus()));
        idle();

        // One like is the seeded like by zhangwei, and trueLike confirms the feed now marks it as
        // the user's own.
        assertEquals(Integer.valueOf(1), article.getLike());
        assertTrue(article.trueLike());
    }

    @Test
    public void followFeedShowsWhomTheUserFollowsAndFollowingOrUnfollowingChangesIt() {
        TopicViewModel vm = new TopicViewModel(app);
        CommonViewModel common = new CommonViewModel(app);

        // Before following user 3, only the posts of users already followed appear.
        assertEquals(List.of("园区的银杏黄了", "银杏大道航拍视频"), followFeed(vm, 10));

        // The first attention call on user 3 follows them.
        Resource<AttentionStatusBean> followed = observed(common.attention("3"));
        // wangfang already follows zhangwei, so they now follow each other (3).
        assertEquals(3, followed.getData().getAttentionStatus());
        // User 3's post now leads the feed; page size 20 keeps the read from hitting the page-10
        // cache.
        assertEquals(List.of("周末有人一起爬山吗", "园区的银杏黄了", "银杏大道航拍视频"), followFeed(vm, 20));

        // A second attention call on the same user unfollows, so the feed goes back to its first
        // two posts, read with page size 30.
        observed(common.attention("3"));
        assertEquals(List.of("园区的银杏黄了", "银杏大道航拍视频"), followFeed(vm, 30));
    }

    @Test
    public void aContentPostedFromTheFollowFeedIsShownThere() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment follow = (Fragment) ARouterUtil.INSTANCE.navigation("/topic/FollowListFragment");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, follow).commitNow();
        // Waiting for a known post makes sure the feed has loaded before the send button is
        // tapped.
        awaitText(host, "园区的银杏黄了");

        host.findViewById(R.id.iomageViewSnedMessage).performClick();
        // The send tap shows the posting dialog, whose view holds etContent and tvConfirm.
        DialogFragment dialog = shownDialog(host);
        ((EditText) dialogView(dialog).findViewById(R.id.etContent)).setText("今天的晚霞很美");
        dialogView(dialog).findViewById(R.id.tvConfirm).performClick();
        // getDialog() is null once the fragment is dismissed and torn down, so both checks count
        // as closed.
        await("the dialog closed", () -> dialog.getDialog() == null || !dialog.getDialog().isShowing());

        List<String> feed = followFeed(new TopicViewModel(app), 10);
        // The new post comes first in the follow feed.
        assertEquals("今天的晚霞很美", feed.get(0));
        assertTrue(feed.contains("园区的银杏黄了"));
        // User 3's post is still absent, so posting did not add unfollowed users' posts to the
        // feed.
        assertFalse(feed.contains("周末有人一起爬山吗"));
    }

    /**
     * The feed as FollowFragment loads it. The feed is read cache-first, so each read in one test
     * asks for its own page size to get the server's answer rather than an earlier cached page.
     */
    private List<String> followFeed(TopicViewModel vm, int pageSize) {
        // list unwraps the Resource of the page into its rows.
        List<CommentBean> feed = list(suspended(c -> vm.getFollowRecommendList(1, pageSize, c)));
        return feed.stream().map(CommentBean::getContent).collect(Collectors.toList());
    }
}
