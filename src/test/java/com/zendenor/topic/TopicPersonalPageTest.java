package com.zendenor.topic;

import static org.junit.Assert.assertEquals;

import com.zendenor.base.App;
import com.zendenor.base.bean.AttentionUserBean;
import com.zendenor.base.comment.bean.CommentBean;
import com.zendenor.base.vm.CommonViewModel;
import com.zendenor.topic.vm.TopicViewModel;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 6: a person's page (PersonalPageAty): who they are, their counts and posts, and following them
 * from the page (AttentionTextView calls CommonViewModel.attention). Read through the view models
 * that the page uses (its list sits in a SmartRefreshLayout).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class TopicPersonalPageTest extends TopicTestBase {

    @Test
    public void thePageShowsThePersonsPostsAndFollowingAddsAFan() {
        CommonViewModel common = new CommonViewModel(app);
        TopicViewModel vm = new TopicViewModel(app);

        AttentionUserBean before = observed(common.getAttentionUser("3")).getData();
        List<CommentBean> posts = list(suspended(c -> vm.getAttentionCommentList("3", 1, 10, c)));
        assertEquals("王芳", before.getName());
        assertEquals(Integer.valueOf(1), before.getAttentionStatus());
        assertEquals(Integer.valueOf(2), before.getReleaseSum());
        assertEquals(List.of("周末有人一起爬山吗", "今天跑了五公里"),
                posts.stream().map(CommentBean::getContent).collect(Collectors.toList()));

        observed(common.attention("3"));

        AttentionUserBean after = observed(common.getAttentionUser("3")).getData();
        // wangfang already follows zhangwei, so they now follow each other (3).
        assertEquals(Integer.valueOf(3), after.getAttentionStatus());
        assertEquals(before.getFanSum() + 1, after.getFanSum().intValue());
    }
}
