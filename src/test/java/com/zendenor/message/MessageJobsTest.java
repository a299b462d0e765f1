/*
 * Drives the message centre and the company-authentication review through their screens, then
 * checks the server's stored notices and authorisation records after each action. The centre is
 * opened by route, and a type's list by the router helper with type 1001 and its title. The review
 * screen is launched with business id 1 and message type 900 for the reviewer or 901 for the
 * applicant's result. The refusal test switches to the applicant account after refusing, so the
 * later screen reads the outcome as that user.
 */
package com.zendenor.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zendenor.base.App;
import com.zendenor.base.bean.FlagBean;
import com.zendenor.base.utils.RouterJump;
import com.zendenor.message.ui.CompanyAuthAuditDetailsAty;
import com.zendenor.message.ui.MessageAty;
import com.zendenor.message.ui.MessageListAty;
import com.zendenor.net.entity.Resource;
import com.zendenor.utils.app.ARouterUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 1: the message centre (types with unread counts), a type's messages, reading them; marking a
 * type read and deleting.
 * Job 2: the company-authentication application behind a 900/901 message, approved or refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MessageJobsTest extends SmallModulesTestBase {

    @Test
    public void theCentreCountsUnreadAndOpeningAMessageReadsIt() {
        // Before anything is read, the centre's system-notice row shows an unread count of one.
        ARouterUtil.INSTANCE.navigate("/message/MessageTypeAty");
        MessageAty centre = openNext(MessageAty.class);
        awaitText(centre, "系统通知");
        View row = (View) textView(centre.getWindow().getDecorView(), "系统通知").getParent();
        assertEquals("1", ((TextView) row.findViewById(R.id.tvCount)).getText().toString());

        // Tapping the row opens that type's list. Tapping a message row then marks it read on the
        // server, which is polled until readFlag is 1.
        row.performClick();
        MessageListAty list = openNext(MessageListAty.class);
        awaitText(list, "园区停水通知");
        assertTrue(texts(list).contains("消防演练通知"));
        ((View) textView(list.getWindow().getDecorView(), "园区停水通知").getParent()).performClick();
        await("message 1 read on the server", () -> notice("1").get("readFlag").getAsInt() == 1);
    }

    @Test
    public void readAllAndDeleteTouchOnlyTheTypeAndTheCallersOwnMessages() {
        RouterJump.INSTANCE.launchMessageListAty(app, 1001, "系统通知");
        MessageListAty list = openNext(MessageListAty.class);
        awaitText(list, "园区停水通知");

        // Read-all marks notice 1 read while notices 3 and 4 stay unread, since it touches only
        // this type and this user's messages.
        textView(list.getWindow().getDecorView(), "全部已读").performClick();
        await("the type read", () -> notice("1").get("readFlag").getAsInt() == 1);
        assertEquals(0, notice("3").get("readFlag").getAsInt());
        assertEquals(0, notice("4").get("readFlag").getAsInt());

        // Deleting the caller's own notice 2 succeeds and removes the record. Deleting notice 4
        // fails and leaves that record in place.
        Resource<FlagBean> own = suspended(c -> list.getViewModel().modifyMessageDelOne(list, "2", c));
        assertTrue(own.getSuccess());
        assertNull(notice("2"));
        Resource<FlagBean> other = suspended(c -> list.getViewModel().modifyMessageDelOne(list, "4", c));
        assertFalse(other.getSuccess());
        assertNotNull(notice("4"));
    }

    @Test
    public void theReviewerApprovesAndTheApplicantIsAuthorisedAndTold() {
        // Message type 900 opens the application for review, so the confirm button shows while the
        // application is pending.
        CompanyAuthAuditDetailsAty.Companion.launch(app, 1L, 900);
        CompanyAuthAuditDetailsAty detail = openNext(CompanyAuthAuditDetailsAty.class);
        awaitText(detail, "王芳 13800000003");
        assertTrue(texts(detail).contains("待审核"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnConfirm).getVisibility());

        // Approving sets the record to status 2, hides confirm and shows the status button. It
        // also sets user 3's link to company 1 to status 2 and stores a 901 notice for user 3 that
        // points to application 1.
        detail.findViewById(R.id.btnConfirm).performClick();
        await("the application approved", () -> auth().get("status").getAsInt() == 2);
        awaitText(detail, "已认证");
        assertEquals(View.GONE, detail.findViewById(R.id.btnConfirm).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnAuthStatus).getVisibility());
        assertEquals(2, server.state().user(3).companies.stream()
                .filter(l -> l.companyId == 1).findFirst().get().authStatus);
        JsonObject told = server.state().records("messageNotices").stream()
                .filter(n -> n.get("userId").getAsInt() == 3 && n.get("messageType").getAsInt() == 901)
                .findFirst().orElse(null);
        assertNotNull(told);
        assertEquals("1", told.get("businessId").getAsString());
    }

    @Test
    public void theApplicantSeesTheRefusalAndWhoAuditedWithoutAuditButtons() {
        CompanyAuthAuditDetailsAty.Companion.launch(app, 1L, 900);
        CompanyAuthAuditDetailsAty review = openNext(CompanyAuthAuditDetailsAty.class);
        awaitText(review, "王芳 13800000003");
        // Refusing sets status 3. The applicant then opens the same application with type 901 and
        // sees the refusal and the reviewer, with both audit buttons hidden.
        review.findViewById(R.id.btnRefuse).performClick();
        await("the application refused", () -> auth().get("status").getAsInt() == 3);

        loginAs(APPLICANT, APPLICANT_PASSWORD);
        CompanyAuthAuditDetailsAty.Companion.launch(app, 1L, 901);
        CompanyAuthAuditDetailsAty result = openNext(CompanyAuthAuditDetailsAty.class);
        awaitText(result, "已拒绝");
        assertTrue(texts(result).contains("审核人：张伟"));
        assertTrue(texts(result).contains("重庆川银科技有限公司"));
        assertEquals(View.GONE, result.findViewById(R.id.btnRefuse).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.btnConfirm).getVisibility());
    }

    /**
     * Reads company-authentication record 1 straight from the server state.
     */
    private JsonObject auth() {
        return server.state().record("companyAuths", "1");
    }
}
