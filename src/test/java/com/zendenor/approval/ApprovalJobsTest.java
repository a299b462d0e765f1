/*
 * Runs one test for each approval job, entering each screen the way the app does, by router path
 * or a companion launch. Every screen loads its data after opening, so each test waits for a known
 * text before it reads the views or clicks. Results are checked on the screen, in the query
 * history or in the server's flow records, which flow(sn) reads. The handling test changes flow
 * SP202601001's state on the server.
 */
package com.zendenor.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import com.google.gson.JsonObject;
import com.zendenor.approval.aty.ApprovalDetailAty;
import com.zendenor.approval.aty.ApprovalHandleAty;
import com.zendenor.approval.aty.ApprovalQueryAty;
import com.zendenor.approval.aty.ApprovalSheetAty;
import com.zendenor.approval.aty.ApprovalTaskListAty;
import com.zendenor.approval.aty.MyApprovalAty;
import com.zendenor.approval.utils.QueryHistoryUtils;
import com.zendenor.base.App;
import com.zendenor.utils.app.ARouterUtil;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** One test a job of the approval module, entered where the app enters it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ApprovalJobsTest extends ApprovalTestBase {

    /** Job 1: my approvals, to-do tab, within the default last-30-days range. */
    @Test
    public void myApprovalsListTheFlowsWaitingForMeInTheLast30Days() {
        ARouterUtil.INSTANCE.navigation("/approval/MyApprovalAty");
        MyApprovalAty screen = openNext(MyApprovalAty.class);

        // Waiting for one title means the list has loaded before the rest is read.
        awaitText(screen, "请假申请");
        List<String> shown = texts(screen);
        assertTrue(shown.contains("报销申请"));
        // 用车申请 was made 60 days ago, outside the range; 采购申请 waits for lina, not for me.
        assertFalse(shown.contains("用车申请"));
        assertFalse(shown.contains("采购申请"));
    }

    /** Job 1: my approvals' date filter opens its calendar at the month where the range starts. */
    @Test
    public void theDateFilterOpensAtTheMonthWhereTheRangeStarts() {
        ARouterUtil.INSTANCE.navigation("/approval/MyApprovalAty");
        MyApprovalAty screen = openNext(MyApprovalAty.class);
        awaitText(screen, "请假申请");

        // Clicking the day filter opens a dialog fragment that holds the calendar list.
        screen.findViewById(R.id.tvFilterDay).performClick();
        // A one-element array, because the lambda cannot assign a captured local variable.
        androidx.recyclerview.widget.RecyclerView[] calendar = {null};
        await("the calendar", () -> {
            // The dialog fragment has no fixed tag here, so every fragment is searched for a
            // calendar view that already has children.
            for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f.getView() != null) calendar[0] = f.getView().findViewById(com.zendenor.base.R.id.calendarView);
                if (calendar[0] != null && calendar[0].getChildCount() > 0) return true;
            }
            return false;
        });
        // Waits until the calendar has scrolled away from its first position.
        await("the scroll", () -> ((com.google.android.flexbox.FlexboxLayoutManager) calendar[0].getLayoutManager()).findFirstVisibleItemPosition() > 0);

        int first = ((com.google.android.flexbox.FlexboxLayoutManager) calendar[0].getLayoutManager()).findFirstVisibleItemPosition();
        // The adapter's data is indexed by the first visible position, so this is the entry shown
        // at the top.
        Object top = ((com.zendenor.utils.adapter.MyBaseAdapter<?>) calendar[0].getAdapter()).getDataList().get(first);
        // 30L keeps the product in long: 30 * 24 * 3600 * 1000 is 2,592,000,000, which would
        // overflow int's 2,147,483,647.
        String month = new java.text.SimpleDateFormat("yyyy年MM月", java.util.Locale.CHINA)
                .format(new java.util.Date(System.currentTimeMillis() - 30L * 24 * 3600 * 1000));
        assertTrue(top instanceof com.zendenor.base.entity.CalendarMonthShowEntity);
        // The top header must read like "2026年01月", the month of the date 30 days back.
        assertEquals(month, ((com.zendenor.base.entity.CalendarMonthShowEntity) top).getShowText());
    }

    /** Job 2: the to-do task list, a task's detail, and agreeing to it. */
    @Test
    public void agreeingToATaskFromTheTaskListHandlesTheFlow() {
        ApprovalTaskListAty.Companion.launch(app, 1);
        ApprovalTaskListAty list = openNext(ApprovalTaskListAty.class);
        awaitText(list, "请假申请");

        clickRow(list, "请假申请");
        ApprovalDetailAty detail = openNext(ApprovalDetailAty.class);
        awaitText(detail, "回老家探亲");
        // The handle bar is shown only once the detail has loaded, so the click waits for it.
        await("the handle bar", () -> detail.findViewById(R.id.rlHandle).isShown());

        detail.findViewById(R.id.tvHandle).performClick();
        ApprovalHandleAty handle = openNext(ApprovalHandleAty.class);
        textView(handle, "同意").performClick();
        handle.findViewById(R.id.tvSubmit).performClick();
        // Status 1 on the server marks the flow as handled by agreement.
        await("the flow handled", () -> flow("SP202601001").get("status").getAsInt() == 1);
        await("the handle screen closed", handle::isFinishing);

        // The first handle entry records user 1 and operation 1.
        JsonObject handled = flow("SP202601001").getAsJsonArray("handles").get(0).getAsJsonObject();
        assertEquals(1, handled.get("userId").getAsInt());
        assertEquals(1, handled.get("operate").getAsInt());
    }

    /** Job 3: searching approvals; the query is kept in the history. */
    @Test
    public void searchingShowsOnlyMatchingApprovalsAndKeepsTheQuery() {
        ApprovalQueryAty.Companion.launch(app, 1);
        ApprovalQueryAty screen = openNext(ApprovalQueryAty.class);

        ((EditText) screen.findViewById(R.id.etSearch)).setText("报销");
        screen.findViewById(R.id.tvSearch).performClick();

        awaitText(screen, "报销申请");
        assertFalse(texts(screen).contains("请假申请"));
        // The search text is stored as the first entry of the query history.
        assertEquals("报销", QueryHistoryUtils.INSTANCE.getHistory().get(0).getQuery());
    }

    /** Job 4: an approval's detail with its form, and the form's sheet. */
    @Test
    public void theDetailShowsTheFormAndOpensItsSheet() {
        ApprovalDetailAty.Companion.launch(app, "SP202601002");
        ApprovalDetailAty detail = openNext(ApprovalDetailAty.class);
        // The form's total is shown before its sheet is opened.
        awaitText(detail, "356.50");
        assertTrue(texts(detail).contains("发起申请"));

        textView(detail, "查看").performClick();
        ApprovalSheetAty sheet = openNext(ApprovalSheetAty.class);
        awaitText(sheet, "餐饮");
        // The sheet lists the line items, one of them 236.50 under 餐饮.
        assertTrue(texts(sheet).contains("236.50"));
    }
}
