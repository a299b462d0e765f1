/*
 * Checks that the enterprise view model refuses what the server rejects and that a refusal writes
 * no record: a visit to an address not of the chosen company, an invitation for a company the user
 * is not in, a second audit of one appointment, a dormitory stay for a user who has a berth, and a
 * second cancel of one application. A further test checks that the visitor invitation menu sends a
 * signed-out user to the login screen. Each test drives the view model's suspend methods from Java
 * and then reads copies of the server's records to confirm what was or was not stored.
 */
package com.zendenor.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.zendenor.base.App;
import com.zendenor.enterprise.entity.AuditBody;
import com.zendenor.enterprise.entity.VisitorBody;
import com.zendenor.enterprise.vm.EnterpriseViewModel;
import com.zendenor.net.config.ITokenHelper;
import com.zendenor.net.entity.Resource;
import com.zendenor.scaffold.bean.HomeMenuAuthBean;
import com.zendenor.scaffold.widget.MenuCenterButton;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the enterprise jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class EnterpriseRulesTest extends EnterpriseTestBase {

    @Test
    public void anAddressOfAnotherCompanyIsRefused() {
        EnterpriseViewModel vm = viewModel();
        VisitorBody body = new VisitorBody();
        body.setVisitorName("王五");
        body.setVisitorMobile("13900000001");
        body.setVisitReason(1);
        body.setVisitTime(tomorrow());
        body.setCompanyId(1);
        body.setCompanyAddressId("B2|F1|D101");

        // suspended hands the lambda a continuation and returns the Resource that
        // visitorAppointment ends with, so the test can read its success flag.
        Resource<?> res = suspended(c -> vm.visitorAppointment(body, c));

        assertFalse(res.getSuccess());
        // records returns copies taken under the server's lock, so this emptiness check sees a
        // consistent list while the server's threads may still be writing.
        assertTrue(records("entVisits").isEmpty());
    }

    @Test
    public void onlyMyOwnCompaniesTakeInvitations() {
        // The test signs in as the second seeded user, whose companies the test expects not to
        // include company 1, so the same kind of body is built for a company outside the user's
        // own.
        loginAs(LINA, LINA_PASSWORD);
        EnterpriseViewModel vm = viewModel();
        VisitorBody body = new VisitorBody();
        body.setVisitorName("赵六");
        body.setVisitorMobile("13900000002");
        body.setVisitReason(1);
        body.setVisitTime(tomorrow());
        body.setCompanyId(1);
        body.setCompanyAddressId("B1|F3|D301");
        body.setPassingLimit(1);

        // submitVisitorBody ends with a boolean rather than a Resource, so its false is asserted
        // directly, and the empty entVisits list shows nothing was stored.
        assertFalse(suspended(c -> vm.submitVisitorBody(body, c)));
        assertTrue(records("entVisits").isEmpty());
    }

    /** The visitor invitation menu that needs login sends a signed-out user to log in first. */
    @Test
    public void anInvitationThatNeedsLoginAsksASignedOutUserToLogIn() {
        // Clearing the token makes the app treat the user as signed out before the menu button is
        // pressed.
        ITokenHelper.INSTANCE.clearToken();
        MenuCenterButton button = new MenuCenterButton(owner(), null);
        button.bind(new HomeMenuAuthBean(1, "访客邀请", true, null, null, true, false));
        button.jump();

        // nextStarted yields the intent the button started, and the menu's own route travels in
        // key_path so the login screen knows where to go once login succeeds.
        Intent login = nextStarted();
        assertEquals("com.zendenor.user.ui.LoginActivity", login.getComponent().getClassName());
        assertEquals("/enterprise/VisitorInviteActivity2", login.getStringExtra("key_path"));
    }

    @Test
    public void anAppointmentIsAuditedOnlyOnce() {
        // appoint posts the appointment straight to the server and throws unless the code is 200,
        // so visitId always names a stored visit.
        int visitId = appoint(1, "B1|F3|D301");
        EnterpriseViewModel vm = viewModel();
        assertTrue(answer(c -> vm.audit(new AuditBody(2, visitId, "被访人不在公司", null), c)));

        // The second audit, with status 1, must fail; the stored status 2 and message show the
        // first audit's values were kept.
        assertFalse(answer(c -> vm.audit(new AuditBody(1, visitId, null, "1"), c)));
        assertEquals(2, visit(visitId).get("auditStatus").getAsInt());
        assertEquals("被访人不在公司", visit(visitId).get("auditMsg").getAsString());
    }

    @Test
    public void aUserWithABerthCannotCheckInAgainButCanCheckOut() {
        EnterpriseViewModel vm = viewModel();
        String day = java.time.LocalDate.now().plusDays(3).toString();

        // The date three days ahead is an ISO string such as 2025-01-04, formed by
        // LocalDate.toString. The stay request is expected to fail because the user holds a berth,
        // while the leave request made right after it is expected to succeed.
        Resource<?> stay = suspended(c -> vm.submitStay(owner(), 1, day, "换个地方", "", null, "1", c));
        Resource<?> leave = suspended(c -> vm.submitLeave(owner(), day, "离职", "", null, 1, c));

        assertFalse(stay.getSuccess());
        assertTrue(records("dormStays").isEmpty());
        assertEquals(200, leave.getCode());
        // The leave record carries the doorplate of the user's current berth, 201.
        assertEquals("201", records("dormLeaves").get(0).get("doorplateName").getAsString());
    }

    @Test
    public void aCancelledApplicationCannotBeCancelledAgain() {
        EnterpriseViewModel vm = viewModel();
        String day = java.time.LocalDate.now().plusDays(3).toString();
        // dormAdd is awaited only for its side effect; the next line takes the id of the first
        // dormChanges record, which works because this test adds the only one.
        suspended(c -> vm.dormAdd(owner(), 2, day, "想住双人间", "1", "", null, c));
        int id = records("dormChanges").get(0).get("id").getAsInt();
        assertTrue(answer(c -> vm.cancelApply(id, "不换了", c)));

        assertFalse(answer(c -> vm.cancelApply(id, "再取消", c)));
        // The refusal reason keeps the first cancel's text, so the second cancel changed nothing.
        assertEquals("不换了", records("dormChanges").get(0).get("refuseReason").getAsString());
    }
}
