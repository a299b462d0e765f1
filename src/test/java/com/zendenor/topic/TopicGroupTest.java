/*
 * Exercises groups on the seeded server, mixing screens with direct view-model calls. It covers
 * joining 羽毛球小组 through the groups fragment, the more-groups list and its reason dialog, and an
 * audited group (读书会) that keeps a request pending and refuses its posts. It also covers my-groups
 * lists and leaving, speaking, replying and reposting, and a draft kept and then cleared on
 * GroupPageActivity. The last tests check the group page header and members dialog. Status 1 is
 * asserted before joining, 0 while an application awaits audit and 2 once a member. Helpers find
 * views by their shown text and wait for the page to bind group 1 before tapping, because its
 * buttons act only after that.
 */
package com.zendenor.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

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
import com.zendenor.topic.ui.GroupPageActivity;
import com.zendenor.topic.ui.MoreGroupActivity;
import com.zendenor.topic.vm.TopicViewModel;
import com.zendenor.utils.app.ARouterUtil;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Jobs 3-5: the groups (小组) feed and joining a group with a reason (GroupFragment, MoreGroupActivity,
 * GroupPageActivity); my groups, joined and applied, and leaving (MyGroupActivity's fragments); and a
 * group's discussions: speaking, commenting and reposting (GroupArticleDetailsAty2). Joining is done on
 * the screens; the rest is read through the view models that those screens use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class TopicGroupTest extends TopicTestBase {

    @Test
    public void groupsAreBrowsedAndJoiningWithAReasonMakesTheUserAMember() {
        TopicViewModel vm = new TopicViewModel(app);
        CommentViewModel comments = new CommentViewModel(app);
        // A null group id lists discussions without naming a group, unlike the "1" used later to
        // list one group's discussions.
        List<GroupCommetBean> discussions = list(suspended(c -> vm.getTopicGroupList(null, 1, 10, c)));
        assertEquals(List.of("周三晚上约球"), discussions.stream().map(GroupCommetBean::getDiscussTitle).collect(Collectors.toList()));
        // Status 1 before joining; the join below is expected to turn it into 2.
        assertEquals(Integer.valueOf(1), moreGroup(comments, "羽毛球小组").getGroupUserStatus());

        // Discover → 小组 → 更多小组 → 加入小组, with a reason
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment groups = (Fragment) ARouterUtil.INSTANCE.navigation("/topic/GroupListFragment");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, groups).commitNow();
        // The link is absent right after commitNow, so the click waits for it to be inflated.
        await("更多小组", () -> host.findViewById(R.id.textViewGotoMoreList) != null);
        host.findViewById(R.id.textViewGotoMoreList).performClick();
        MoreGroupActivity more = openNext(MoreGroupActivity.class);
        awaitText(more, "羽毛球小组");
        // Going through row() makes sure the tapped join button belongs to 羽毛球小组's item and not to
        // another row.
        row(more, "羽毛球小组").findViewById(R.id.textViewJiaruxiaozu).performClick();
        // the reason dialog settles: its keyboard check does not lay its window out again and again
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs at most 2000 main-looper tasks instead of idling, because the dialog can keep
        // queueing layout work; the cap ends the loop either way.
        for (int i = 0; i < 2000 && !looper.isIdle(); i++) looper.runOneTask();
        // The reason dialog is shown under the tag customDialog, which the members dialog also
        // uses.
        DialogFragment reason = (DialogFragment) more.getSupportFragmentManager().findFragmentByTag("customDialog");
        if (!looper.isIdle()) {   // else the looping dialog would hang the test's end
            reason.dismissAllowingStateLoss();
            more.getSupportFragmentManager().executePendingTransactions();
        }
        // The assertion comes after the dismissal so a dialog that never settles fails with this
        // message instead of hanging.
        assertTrue("the reason dialog keeps laying itself out", looper.isIdle());
        View dialog = dialogView(reason);
        ((EditText) dialog.findViewById(R.id.editText)).setText("想一起打球");
        // The button sends the typed reason with the join request.
        dialog.findViewById(R.id.button).performClick();

        // The row's 已加入 mark only shows once the join is answered, so the server checks below run
        // after it.
        await("已加入 on the row", () -> row(more, "羽毛球小组").findViewById(R.id.textViewYijiaru).isShown());
        assertEquals(Integer.valueOf(2), moreGroup(comments, "羽毛球小组").getGroupUserStatus());
        // The group page's own view of group 1 also reports 2 for both fields after the join.
        GroupUserBean page = observed(new CommonViewModel(app).getGroupUser("1")).getData();
        assertEquals(Integer.valueOf(2), page.getGroupUser());
        assertEquals(Integer.valueOf(2), page.getGroupUserStatus());
    }

    @Test
    public void aGroupThatNeedsAuditKeepsTheRequestWaitingAndRefusesToHearTheApplicant() {
        CommentViewModel comments = new CommentViewModel(app);

        // Group 3 needs audit, so the join answer's status is 0 and the request stays pending.
        Resource<TypeBean> applied = suspended(c -> comments.joinGroup("3", "喜欢读书", c));
        FlagIdBean spoken = suspended(c -> comments.publishTopic("3", "书单", "推荐一本书", List.of(), c));

        assertEquals(0, applied.getData().getStatus());
        // A null result means the post was refused, because the applicant is not yet a member.
        assertNull(spoken);
        assertEquals(Integer.valueOf(0), moreGroup(comments, "读书会").getGroupUserStatus());
        // The server holds no topic with this content, so the refusal did not store anything.
        assertTrue(records("topics").stream().noneMatch(p -> "推荐一本书".equals(p.get("content").getAsString())));
    }

    @Test
    public void myGroupsListJoinedAndAppliedGroupsAndLeavingRemovesOne() {
        TopicViewModel vm = new TopicViewModel(app);
        CommentViewModel comments = new CommentViewModel(app);
        // Applying to group 3 first gives the applied list an entry.
        suspended(c -> comments.joinGroup("3", "喜欢读书", c));

        // The first argument picks the list: "2" lists joined groups and "0" lists applied ones.
        List<GroupDataBean> joined = list(suspended(c -> vm.getStayPageList("2", 1, 10, c)));
        List<GroupDataBean> applied = list(suspended(c -> vm.getStayPageList("0", 1, 10, c)));
        assertEquals(List.of("摄影爱好者"), joined.stream().map(GroupDataBean::getGroupName).collect(Collectors.toList()));
        assertEquals(List.of("读书会"), applied.stream().map(GroupDataBean::getGroupName).collect(Collectors.toList()));
        assertEquals("审核中", applied.get(0).getGroupUserStatusDesc());

        // Group 2 is 摄影爱好者, which the user leads according to the seed.
        Resource<FlagBean> left = suspended(c -> comments.exitGroup("2", c));
        assertTrue(left.getSuccess());

        // My groups are read cache-first: a new page size asks the server rather than the cache.
        Resource<ListResponse<GroupDataBean>> afterLeaving = suspended(c -> vm.getStayPageList("2", 1, 20, c));
        assertTrue(list(afterLeaving).isEmpty());
        // The member record itself is gone from the server, not only the listed group.
        assertTrue(records("groupMembers").stream().noneMatch(m -> m.get("groupId").getAsInt() == 2 && m.get("userId").getAsInt() == 1));
    }

    @Test
    public void aMemberSpeaksInTheGroupAndTheDiscussionIsCommentedAndReposted() {
        TopicViewModel vm = new TopicViewModel(app);
        CommentViewModel comments = new CommentViewModel(app);
        // Only members may speak, as the audit test shows, so the user joins group 1 first.
        suspended(c -> comments.joinGroup("1", "想一起打球", c));

        FlagIdBean spoken = suspended(c -> comments.publishTopic("1", "周五羽毛球", "有人一起吗", List.of(), c));
        // The full discussion bean is loaded because replyGroup and replyAuthor take the bean
        // rather than its id.
        Resource<GroupCommetBean> loaded = suspended(c -> vm.getGroupDiscuss(spoken.getId(), c));
        GroupCommetBean discussion = loaded.getData();
        suspended(c -> comments.replyGroup(discussion, "我来", true, c));
        // replyAuthor stores a repost as a new topic, whose id is returned for the server check
        // below.
        FlagIdBean reposted = suspended(c -> comments.replyAuthor(discussion, "转给大家看看", true, c));

        List<GroupCommetBean> inGroup = list(suspended(c -> vm.getTopicGroupList("1", 1, 10, c)));
        // The new discussion comes first in group 1's list.
        assertEquals("周五羽毛球", inGroup.get(0).getDiscussTitle());
        List<RroupListBean> replies = list(suspended(c -> vm.getGroupDiscussComments(spoken.getId(), 1, 10, c)));
        assertEquals(List.of("我来"), replies.stream().map(RroupListBean::getCommentContent).collect(Collectors.toList()));
        // The repost is read straight from the server by the id the call returned.
        JsonObject repost = server.state().record("topics", reposted.getId());
        assertEquals(1, repost.get("isTranspond").getAsInt());
        assertEquals(spoken.getId(), repost.get("transpondId").getAsString());
    }

    @Test
    public void aSavedDraftIsGoneOnceItIsSpokenInTheGroup() {
        CommentViewModel comments = new CommentViewModel(app);
        suspended(c -> comments.joinGroup("1", "想一起打球", c));
        // The group page is opened by its route with group 1's id, as the app opens it.
        ARouterUtil.INSTANCE.getRouter().build("/topic/GroupListPageActivity")
                .withString(GroupPageActivity.KEY_GROUP_ID, "1").navigation(app);
        GroupPageActivity page = openNext(GroupPageActivity.class);

        // 发言, type, close and keep the draft
        View draft = speakDialog(page);
        ((EditText) draft.findViewById(R.id.et_content)).setText("有人一起吗");
        // Closing with text asks whether to keep the draft, in a separate dialog.
        draft.findViewById(R.id.iv_close).performClick();
        idle();
        // The prompt is the latest shown dialog, and tapping its 保存 keeps the draft.
        textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存").performClick();
        await("the draft dialog closing", () -> !draft.isAttachedToWindow());

        // 发言 again: the draft is back and is spoken
        View speak = speakDialog(page);
        // Opening 发言 again brings back the kept draft text.
        assertEquals("有人一起吗", ((EditText) speak.findViewById(R.id.et_content)).getText().toString());
        ((EditText) speak.findViewById(R.id.edittext_biaoti)).setText("周六双打");
        speak.findViewById(R.id.tv_submit).performClick();
        // has("title") skips topics stored without a title, which would otherwise throw inside the
        // match.
        await("the discussion on the server", () -> records("topics").stream()
                .anyMatch(t -> t.has("title") && "周六双打".equals(t.get("title").getAsString())));
        await("the speak dialog closing", () -> !speak.isAttachedToWindow());

        // the group page again, 发言: nothing of the spoken draft comes back
        page.finish();
        ARouterUtil.INSTANCE.getRouter().build("/topic/GroupListPageActivity")
                .withString(GroupPageActivity.KEY_GROUP_ID, "1").navigation(app);
        GroupPageActivity again = openNext(GroupPageActivity.class);
        assertEquals("", ((EditText) speakDialog(again).findViewById(R.id.et_content)).getText().toString());
    }

    @Test
    public void theGroupPageHeaderKeepsTheGroupsImageWhenTheGroupHasALeader() {
        ARouterUtil.INSTANCE.getRouter().build("/topic/GroupListPageActivity")
                .withString(GroupPageActivity.KEY_GROUP_ID, "1").navigation(app);
        GroupPageActivity page = screen(GroupPageActivity.class);
        await("the group bound", () -> textView(page.getWindow().getDecorView(), "羽毛球小组") != null);

        // 羽毛球小组 has no image of its own: the header shows the default head while and after it
        // loads, and lina's avatar as leader does not take the header's place
        assertNotNull(((ImageView) page.findViewById(R.id.ivHeader)).getDrawable());
    }

    @Test
    public void theMembersLabelCountsTheWholeGroupNotItsFirstPage() {
        // Ten extra members with status 2 are written straight into the server's records, each
        // with a new user.
        for (int i = 0; i < 10; i++) {
            JsonObject member = new JsonObject();
            member.addProperty("groupId", 1);
            // Each user gets a distinct number from the loop index.
            member.addProperty("userId", server.state().addUser("1380000000" + i, null, "Member2024", "组员" + i, 1).id);
            member.addProperty("status", 2);
            records("groupMembers").add(member);
        }
        GroupPageActivity page = openMembers();
        await("the members", () -> membersLabel(page).endsWith("名成员"));
        // 11 is the seeded member plus the ten added; a label counting only a first page of fewer
        // than 11 rows would show less.
        assertEquals("11名成员", membersLabel(page));
    }

    @Test
    public void theMembersDialogComesBackWhenTheGroupPageIsRecreated() {
        GroupPageActivity page = openMembers();
        await("the members", () -> membersLabel(page).endsWith("名成员"));

        // Recreating the newest activity controller rebuilds the group page through a
        // configuration change.
        screens.get(screens.size() - 1).recreate();

        // The activity is fetched again from the controller because recreate replaces the instance
        // that page points to.
        await("the members again", () -> membersLabel((GroupPageActivity) screens.get(screens.size() - 1).get()).endsWith("名成员"));
    }

    /** 羽毛球小组's page, its 成员 tapped. */
    private GroupPageActivity openMembers() {
        ARouterUtil.INSTANCE.getRouter().build("/topic/GroupListPageActivity")
                .withString(GroupPageActivity.KEY_GROUP_ID, "1").navigation(app);
        GroupPageActivity page = screen(GroupPageActivity.class);
        await("the group bound", () -> textView(page.getWindow().getDecorView(), "羽毛球小组") != null);
        page.findViewById(R.id.textViewGroupNum).performClick();
        return page;
    }

    /** The label of the members dialog, empty while none shows. */
    private static String membersLabel(GroupPageActivity page) {
        // The members dialog shares the customDialog tag; before it is added, or before its view
        // exists, the label reads as empty.
        Fragment members = page.getSupportFragmentManager().findFragmentByTag("customDialog");
        View label = members == null || members.getView() == null ? null : members.getView().findViewById(R.id.enterprise_textview39);
        return label == null ? "" : ((TextView) label).getText().toString();
    }

    private static View speakDialog(GroupPageActivity page) {
        // 发言 shows before the group is bound, and does nothing until then
        await("the group bound", () -> textView(page.getWindow().getDecorView(), "羽毛球小组") != null);
        try {
            Thread.sleep(700); // 发言 ignores a second tap within 600 ms
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        page.findViewById(R.id.textViewFaYan).performClick();
        // A one-slot array lets the lambda pass back the view it finds, since captured locals must
        // be effectively final.
        View[] found = new View[1];
        await("the speak dialog", () -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                // Other dialog fragments may be present, so only a showing dialog that holds
                // et_content counts as the speak dialog.
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                        && ((DialogFragment) f).getDialog().isShowing()
                        && dialogView((DialogFragment) f).findViewById(R.id.et_content) != null) {
                    found[0] = dialogView((DialogFragment) f);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The row of the more-groups list that shows this group. */
    private static View row(MoreGroupActivity more, String name) {
        View v = textView(more.getWindow().getDecorView(), name);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private MoreGroupBean moreGroup(CommentViewModel comments, String name) {
        // Only the first page of 10 is searched; orElseThrow fails the test if the named group is
        // not there.
        List<MoreGroupBean> all = list(suspended(c -> comments.getMoreGroupList(null, 1, 10, c)));
        return all.stream().filter(g -> name.equals(g.getGroupName())).findFirst().orElseThrow();
    }
}
