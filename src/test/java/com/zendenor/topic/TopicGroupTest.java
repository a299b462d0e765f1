package com.zendenor.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zendenor.base.App;
import com.zendenor.base.bean.GroupDataBean;
import com.zendenor.base.bean.FlagBean;
import com.zendenor.base.bean.GroupUserBean;
import com.zendenor.base.bean.ListResponse;
import com.zendenor.base.bean.TypeBean;
import com.zendenor.base.comment.bean.FlagIdBean;
import com.zendenor.base.comment.bean.GroupCommetBean;
import com.zendenor.base.comment.bean.MoreGroupBean;
import com.zendenor.base.comment.bean.RroupListBean;
import com.zendenor.base.comment.vm.CommentViewModel;
import com.zendenor.base.vm.CommonViewModel;
import com.zendenor.net.entity.Resource;
import com.zendenor.topic.vm.TopicViewModel;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Jobs 3-5: the groups (小组) feed and joining a group with a reason (GroupFragment, MoreGroupActivity,
 * GroupPageActivity); my groups, joined and applied, and leaving (MyGroupActivity's fragments); and a
 * group's discussions: speaking, commenting and reposting (GroupArticleDetailsAty2). Read through the
 * view models that those screens use (their lists sit in a SmartRefreshLayout).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class TopicGroupTest extends TopicTestBase {

    @Test
    public void groupsAreBrowsedAndJoiningWithAReasonMakesTheUserAMember() {
        TopicViewModel vm = new TopicViewModel(app);
        CommentViewModel comments = new CommentViewModel(app);
        List<GroupCommetBean> discussions = list(suspended(c -> vm.getTopicGroupList(null, 1, 10, c)));
        assertEquals(List.of("周三晚上约球"), discussions.stream().map(GroupCommetBean::getDiscussTitle).collect(Collectors.toList()));
        assertEquals(Integer.valueOf(1), moreGroup(comments, "羽毛球小组").getGroupUserStatus());

        Resource<TypeBean> joined = suspended(c -> comments.joinGroup("1", "想一起打球", c));

        assertEquals(2, joined.getData().getStatus());
        assertEquals(Integer.valueOf(2), moreGroup(comments, "羽毛球小组").getGroupUserStatus());
        GroupUserBean page = observed(new CommonViewModel(app).getGroupUser("1")).getData();
        assertEquals(Integer.valueOf(2), page.getGroupUser());
        assertEquals(Integer.valueOf(2), page.getGroupUserStatus());
    }

    @Test
    public void aGroupThatNeedsAuditKeepsTheRequestWaitingAndRefusesToHearTheApplicant() {
        CommentViewModel comments = new CommentViewModel(app);

        Resource<TypeBean> applied = suspended(c -> comments.joinGroup("3", "喜欢读书", c));
        FlagIdBean spoken = suspended(c -> comments.publishTopic("3", "书单", "推荐一本书", List.of(), c));

        assertEquals(0, applied.getData().getStatus());
        assertNull(spoken);
        assertEquals(Integer.valueOf(0), moreGroup(comments, "读书会").getGroupUserStatus());
        assertTrue(records("topics").stream().noneMatch(p -> "推荐一本书".equals(p.get("content").getAsString())));
    }

    @Test
    public void myGroupsListJoinedAndAppliedGroupsAndLeavingRemovesOne() {
        TopicViewModel vm = new TopicViewModel(app);
        CommentViewModel comments = new CommentViewModel(app);
        suspended(c -> comments.joinGroup("3", "喜欢读书", c));

        List<GroupDataBean> joined = list(suspended(c -> vm.getStayPageList("2", 1, 10, c)));
        List<GroupDataBean> applied = list(suspended(c -> vm.getStayPageList("0", 1, 10, c)));
        assertEquals(List.of("摄影爱好者"), joined.stream().map(GroupDataBean::getGroupName).collect(Collectors.toList()));
        assertEquals(List.of("读书会"), applied.stream().map(GroupDataBean::getGroupName).collect(Collectors.toList()));
        assertEquals("审核中", applied.get(0).getGroupUserStatusDesc());

        Resource<FlagBean> left = suspended(c -> comments.exitGroup("2", c));
        assertTrue(left.getSuccess());

        // My groups are read cache-first: a new page size asks the server rather than the cache.
        Resource<ListResponse<GroupDataBean>> afterLeaving = suspended(c -> vm.getStayPageList("2", 1, 20, c));
        assertTrue(list(afterLeaving).isEmpty());
        assertTrue(records("groupMembers").stream().noneMatch(m -> m.get("groupId").getAsInt() == 2 && m.get("userId").getAsInt() == 1));
    }

    @Test
    public void aMemberSpeaksInTheGroupAndTheDiscussionIsCommentedAndReposted() {
        TopicViewModel vm = new TopicViewModel(app);
        CommentViewModel comments = new CommentViewModel(app);
        suspended(c -> comments.joinGroup("1", "想一起打球", c));

        FlagIdBean spoken = suspended(c -> comments.publishTopic("1", "周五羽毛球", "有人一起吗", List.of(), c));
        Resource<GroupCommetBean> loaded = suspended(c -> vm.getGroupDiscuss(spoken.getId(), c));
        GroupCommetBean discussion = loaded.getData();
        suspended(c -> comments.replyGroup(discussion, "我来", true, c));
        FlagIdBean reposted = suspended(c -> comments.replyAuthor(discussion, "转给大家看看", true, c));

        List<GroupCommetBean> inGroup = list(suspended(c -> vm.getTopicGroupList("1", 1, 10, c)));
        assertEquals("周五羽毛球", inGroup.get(0).getDiscussTitle());
        List<RroupListBean> replies = list(suspended(c -> vm.getGroupDiscussComments(spoken.getId(), 1, 10, c)));
        assertEquals(List.of("我来"), replies.stream().map(RroupListBean::getCommentContent).collect(Collectors.toList()));
        JsonObject repost = server.state().record("topics", reposted.getId());
        assertEquals(1, repost.get("isTranspond").getAsInt());
        assertEquals(spoken.getId(), repost.get("transpondId").getAsString());
    }

    private MoreGroupBean moreGroup(CommentViewModel comments, String name) {
        List<MoreGroupBean> all = list(suspended(c -> comments.getMoreGroupList(null, 1, 10, c)));
        return all.stream().filter(g -> name.equals(g.getGroupName())).findFirst().orElseThrow();
    }
}
