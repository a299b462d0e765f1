/*
 * Runs one Robolectric test per job of the enterprise module. Each test enters the job the way the
 * app does (a screen's start call, a router path, a home menu button or the view model), drives
 * the views, and then checks what the server state kept through records(...). Jobs that need
 * another user's data log in as that user, create it, and log back in as the auditing user.
 * Screens load asynchronously, so each step waits with await for the view or record it needs
 * before it clicks. The private helpers at the end find shown views, dialog and fragment views,
 * and form inputs by walking the view tree.
 */
package com.zendenor.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.activity.ComponentActivity;
import com.google.gson.JsonObject;
import com.zendenor.base.App;
import com.zendenor.base.bean.ListResponse;
import com.zendenor.enterprise.entity.AllCompanyInfo;
import com.zendenor.enterprise.entity.AppointmentBean;
import com.zendenor.enterprise.entity.AuditBean;
import com.zendenor.enterprise.entity.AuditBody;
import com.zendenor.enterprise.entity.BillDetailsBean;
import com.zendenor.enterprise.entity.BillListBean;
import com.zendenor.enterprise.entity.EnterpriseServiceEntity;
import com.zendenor.enterprise.entity.StayListBean;
import com.zendenor.enterprise.entity.VisitBean;
import com.zendenor.enterprise.entity.VisitorBody;
import com.zendenor.enterprise.ui.CompanyAuthFlowAty;
import com.zendenor.enterprise.ui.EnterpriseMessageDetailsActivity;
import com.zendenor.enterprise.ui.EnterpriseServiceDetailsAty;
import com.zendenor.enterprise.ui.MineDormitActivity;
import com.zendenor.enterprise.ui.QRDetailsAty;
import com.zendenor.enterprise.ui.RouterGuideAty;
import com.zendenor.enterprise.ui.VisitorAppointmentAty;
import com.zendenor.enterprise.ui.VisitorAppointmentResultAty;
import com.zendenor.enterprise.ui.VisitorInviteResultActivity;
import com.zendenor.enterprise.ui.VisitorInviteSDZHActivity;
import com.zendenor.enterprise.vm.EnterpriseViewModel;
import com.zendenor.net.entity.Resource;
import com.zendenor.utils.app.ARouterUtil;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.zendenor.enterprise.ui.ApplicationRecordAty;
import com.zendenor.enterprise.ui.ApprovedDetailsAty;
import com.zendenor.enterprise.ui.DormitoryAty;
import com.zendenor.enterprise.ui.EnterpriseApply;
import com.zendenor.enterprise.ui.OccResultActivity;
import com.zendenor.enterprise.ui.VisitAuditListAty;
import com.zendenor.enterprise.ui.VisitorAppointmentRecordListAty;
import com.zendenor.enterprise.ui.fragment.OccupancyFragment;
import com.zendenor.scaffold.bean.HomeMenuAuthBean;
import com.zendenor.scaffold.widget.MenuCenterButton;
import com.zendenor.user.utils.MenuRouter;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** One test a job of the enterprise module, entered where the app enters it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class EnterpriseJobsTest extends EnterpriseTestBase {

    /** Job 1: a visitor appointment from the appointment screen; it waits for audit. */
    @Test
    public void anAppointmentIsSubmittedAndWaitsForAudit() {
        // Enters through the screen's own start call rather than building the activity directly.
        VisitorAppointmentAty.Companion.start(app, null);
        VisitorAppointmentAty screen = openNext(VisitorAppointmentAty.class);

        ((EditText) screen.findViewById(R.id.etVisitorName)).setText("王五");
        ((EditText) screen.findViewById(R.id.etVisitorPhone)).setText("13900000001");
        // Picks the company through the screen's callback, as the company picker would.
        screen.onCompanyPicked(new AllCompanyInfo(1, "重庆川银科技有限公司", null));
        // The body holds the address id that is sent and checked below, and the address view holds
        // only the shown text, so both are set.
        screen.getBody().setCompanyAddressId("B1|F3|D301");
        screen.getAddressView().setText("A栋/3层/301");
        // A start time tomorrow keeps the visit in the future.
        screen.setStartTime(tomorrow());
        screen.getBody().setVisitReason(1);
        screen.findViewById(R.id.tvSubmit).performClick();

        // An appointment is kept with auditStatus 0, waiting, until someone audits it.
        awaitText(openNext(VisitorAppointmentResultAty.class), "预约审核中");
        JsonObject made = records("entVisits").get(0);
        assertEquals("appointment", made.get("kind").getAsString());
        assertEquals(0, made.get("auditStatus").getAsInt());
        assertEquals("B1|F3|D301", made.get("companyAddress").getAsString());
    }

    /** Job 2: inviting a visitor (the SDZH invitation screen); the invitation is passed at once. */
    @Test
    public void anInvitationIsSentFromTheInviteScreen() {
        ARouterUtil.INSTANCE.navigation("/enterprise/VisitorInviteSDZHActivity");
        VisitorInviteSDZHActivity screen = openNext(VisitorInviteSDZHActivity.class);
        // Reads the body the screen's view model fills, so the fields set below go into the
        // request that is sent.
        VisitorBody body = VisitorInviteSDZHActivity.Companion.getVisitorVmOf(screen).getVisitorBody();
        // The company and a default reason load after the screen opens, so the test waits for them
        // before filling the rest, or that load could overwrite what is set here.
        await("the company and the default reason", () -> body.getCompanyId() == 1 && body.getVisitReason() > 0);

        ((EditText) screen.findViewById(R.id.etName)).setText("赵六");
        ((EditText) screen.findViewById(R.id.etPhone)).setText("13900000002");
        // as the address picker does: the shown address keeps a later company list from resetting it
        ((android.widget.TextView) screen.findViewById(R.id.tvFloorInput)).setText("A栋/3层/302");
        // As on the appointment screen, the id in the body is what is sent and the text view is
        // only what is shown.
        body.setCompanyAddressId("B1|F3|D302");
        body.setVisitorIdentity(1);
        screen.findViewById(R.id.tvBtn).performClick();

        awaitText(openNext(VisitorInviteResultActivity.class), "邀请成功");
        JsonObject made = records("entVisits").get(0);
        assertEquals("invite", made.get("kind").getAsString());
        // Unlike an appointment, an invitation is kept already passed (auditStatus 1).
        assertEquals(1, made.get("auditStatus").getAsInt());
        assertEquals("赵六", made.get("visitorName").getAsString());
    }

    /** Job 3: my visitor records list my appointments and my invitations. */
    @Test
    public void visitorRecordsListWhatIMade() {
        appoint(1, "B1|F3|D301");
        EnterpriseViewModel vm = viewModel();
        // Both lists are read as page 1 with 10 rows through the view model's suspending calls.
        Resource<ListResponse<AppointmentBean>> appointments = suspended(c -> vm.getAppointmentRecordList(1, 10, c));
        Resource<ListResponse<VisitBean>> invitations = suspended(c -> vm.getVisitorRecorder(1, 10, c));

        assertEquals(1, appointments.getData().getList().size());
        assertEquals("A栋/3层/301", appointments.getData().getList().get(0).getCompanyAddressDesc());
        // The list derives its text from the stored values: address B1|F3|D301 is shown as
        // A栋/3层/301 and auditStatus 0 as 待审核.
        assertEquals("待审核", appointments.getData().getList().get(0).getAuditStatusDesc());
        // An appointment does not appear among the invitations.
        assertTrue(invitations.getData().getList().isEmpty());
    }

    /** Job 3b: 再次预约 on a passed appointment's record sends a new appointment to the same place. */
    @Test
    public void anAppointmentIsMadeAgainFromItsRecord() {
        int first = appoint(1, "B1|F3|D301");
        // Passes the appointment through the audit endpoint first, so its record can offer the
        // repeat button tvReplyAppointment.
        JsonObject pass = new JsonObject();
        pass.addProperty("visitId", first);
        pass.addProperty("auditStatus", 1);
        pass.addProperty("passingLimit", "1");
        call("PUT", "vit/v1/app/visitor/audit", pass);
        VisitorAppointmentRecordListAty.Companion.launch();
        VisitorAppointmentRecordListAty list = openNext(VisitorAppointmentRecordListAty.class);
        // The list loads asynchronously, and shownView returns null until the row's button is laid
        // out and visible.
        await("the record", () -> shownView(list, R.id.tvReplyAppointment) != null);

        shownView(list, R.id.tvReplyAppointment).performClick();
        VisitorAppointmentAty again = openNext(VisitorAppointmentAty.class);
        // The repeated appointment opens with the old address already filled in, so only the name,
        // phone and time are set again.
        assertEquals("A栋/3层/301", again.getAddressView().getText().toString());
        ((EditText) again.findViewById(R.id.etVisitorName)).setText("王五");
        ((EditText) again.findViewById(R.id.etVisitorPhone)).setText("13900000001");
        again.setStartTime(tomorrow());
        again.findViewById(R.id.tvSubmit).performClick();

        awaitText(openNext(VisitorAppointmentResultAty.class), "预约审核中");
        // The first visit stays, and the new one is added after it, waiting, with the same address
        // id.
        assertEquals(2, records("entVisits").size());
        JsonObject made = records("entVisits").get(1);
        assertEquals(0, made.get("auditStatus").getAsInt());
        assertEquals("B1|F3|D301", made.get("companyAddress").getAsString());
    }

    /**
     * Job 4: auditing appointments from the home menu (预约审核): a member of the visited company
     * passes one (the park's own company asks him to accept the entry notice first) and refuses the
     * other with a reason, which is kept as the text the list shows.
     */
    @Test
    public void appointmentsArePassedAndRefusedInTheAudit() {
        // Another user makes two appointments to company 2, and the auditor then logs back in.
        loginAs(LINA, LINA_PASSWORD);
        appoint(2, "B2|F1|D101");
        appoint(2, "B2|F1|D101");
        loginAs(ZHANGWEI, ZHANGWEI_PASSWORD);
        // Menu id 3 leads to the audit list, as the next screen shows.
        menu(3);
        VisitAuditListAty audit = openNext(VisitAuditListAty.class);
        await("the waiting appointments", () -> shownView(audit, R.id.tvAgree) != null);

        shownView(audit, R.id.tvAgree).performClick();
        // Passing first opens a notice dialog, whose views live in the dialog's own window, so
        // they are not found through the activity.
        View notice = dialogView(shownDialog(audit));
        // The notice's accept button becomes visible only after the dialog has loaded, so clicking
        // earlier would do nothing.
        await("the notice's buttons", () -> notice.findViewById(R.id.zhiXiaobingAgree).getVisibility() == View.VISIBLE);
        notice.findViewById(R.id.zhiXiaobingAgree).performClick();
        // The first limit option is the one-day limit that is checked as passingLimit 1 at the
        // end.
        choose(audit, 0); // 仅限当天
        await("the pass", () -> records("entVisits").stream().anyMatch(v -> v.get("auditStatus").getAsInt() == 1));

        // the server has the pass before the screen has its answer: with it, the screen removes the
        // passed row and turns to its passed page
        await("the other appointment alone", () -> records("entVisits").stream().filter(v -> v.get("auditStatus").getAsInt() == 0).count() == 1
                && ((androidx.viewpager2.widget.ViewPager2) audit.findViewById(R.id.viewPager)).getCurrentItem() == 1
                && shownView(audit, R.id.tvRefuse) != null);
        // The refuse button belongs to the remaining row, found after the list has removed the
        // passed one.
        shownView(audit, R.id.tvRefuse).performClick();
        // The first refusal reason becomes the stored auditMsg.
        choose(audit, 0); // 被访人不在公司
        await("the refusal", () -> records("entVisits").stream().anyMatch(v -> v.get("auditStatus").getAsInt() == 2));

        // Each visit is either passed with limit 1 or refused with the chosen reason, so one loop
        // checks both.
        for (JsonObject v : records("entVisits")) {
            if (v.get("auditStatus").getAsInt() == 1) assertEquals(1, v.get("passingLimit").getAsInt());
            else assertEquals("被访人不在公司", v.get("auditMsg").getAsString());
        }
    }

    /** Job 4 across a rotation: the re-created audit screen still lists the waiting appointment to pass. */
    @Test
    public void theWaitingAppointmentsStayListedWhenTheAuditScreenIsRecreated() {
        loginAs(LINA, LINA_PASSWORD);
        appoint(2, "B2|F1|D101");
        loginAs(ZHANGWEI, ZHANGWEI_PASSWORD);
        // Builds the activity through a controller rather than openNext, because only the
        // controller can re-create it.
        ActivityController<VisitAuditListAty> audit = Robolectric.buildActivity(VisitAuditListAty.class,
                new Intent(app, VisitAuditListAty.class)).setup();
        // Kept in screens with the others the base class tracks.
        screens.add(audit);
        await("the waiting appointment", () -> shownView(audit.get(), R.id.tvAgree) != null);

        // Re-creates the activity as a configuration change would, and audit.get() then returns
        // the new instance.
        audit.recreate();

        await("the waiting appointment again", () -> shownView(audit.get(), R.id.tvAgree) != null);
        // The re-created list shows the visitor's name again.
        assertTrue(texts(audit.get()).contains("王五"));
    }

    /** Job 5: the pass code of a passed appointment shows its address and a QR image. */
    @Test
    public void thePassCodeOfAPassedAppointmentIsShown() {
        // The pass code needs a passed appointment, so it is audited with passingLimit 2 before
        // the screen opens.
        int visitId = appoint(1, "B1|F3|D301");
        JsonObject audit = new JsonObject();
        audit.addProperty("visitId", visitId);
        audit.addProperty("auditStatus", 1);
        audit.addProperty("passingLimit", "2");
        call("PUT", "vit/v1/app/visitor/audit", audit);

        QRDetailsAty.Companion.launch(app, visitId);
        QRDetailsAty screen = openNext(QRDetailsAty.class);
        awaitText(screen, "A栋/3层/301");
        // The QR image is set asynchronously, so the test waits for a drawable and then checks
        // that the failure text is hidden.
        await("the QR image", () -> ((ImageView) screen.findViewById(R.id.ivQr)).getDrawable() != null);
        assertEquals(View.GONE, screen.findViewById(R.id.tvQrFail).getVisibility());
    }

    /** Job 6: the route guide switches between the walking and the driving guide. */
    @Test
    public void theRouteGuideSwitchesToTheDrivingGuide() {
        RouterGuideAty.Companion.launch();
        RouterGuideAty screen = openNext(RouterGuideAty.class);
        android.widget.TextView walking = screen.findViewById(R.id.tvGroundGuide);
        android.widget.TextView driving = screen.findViewById(R.id.tvCarGuide);
        // The color c11 marks the chosen guide, so after each click the clicked tab must have it
        // and the other must not.
        int selected = androidx.core.content.ContextCompat.getColor(app, R.color.c11);

        walking.performClick();
        assertEquals(selected, walking.getCurrentTextColor());
        driving.performClick();
        assertEquals(selected, driving.getCurrentTextColor());
        assertFalse(selected == walking.getCurrentTextColor());
    }

    /** Job 7: authenticating my company through the flow: pick a company, give name and number. */
    @Test
    public void aCompanyAuthenticationIsSubmittedThroughTheFlow() {
        CompanyAuthFlowAty.Companion.launch();
        CompanyAuthFlowAty flow = openNext(CompanyAuthFlowAty.class);
        ((EditText) flow.findViewById(R.id.etSearch)).setText("两江");
        // Typing into the search field filters the company list, and the test waits for the match
        // to appear.
        awaitText(flow, "两江新区创新孵化中心");

        clickRow(flow, "两江新区创新孵化中心");
        // Choosing a company moves the pager to its second page, index 1.
        await("the information step", () -> ((androidx.viewpager2.widget.ViewPager2) flow.findViewById(R.id.viewpager2)).getCurrentItem() == 1);
        ((EditText) flow.findViewById(R.id.etName)).setText("张伟");
        ((EditText) flow.findViewById(R.id.etEmployeeNo)).setText("CY0001");
        flow.findViewById(R.id.tvSubmit).performClick();

        await("the application", () -> !records("entAuthRequests").isEmpty());
        JsonObject request = records("entAuthRequests").get(0);
        // The chosen company has id 3, and a new request is kept with status 1 while it waits.
        assertEquals(3, request.get("companyId").getAsInt());
        assertEquals(1, request.get("status").getAsInt());
        // After the submission the pager moves to the waiting step, index 2.
        await("the waiting step", () -> ((androidx.viewpager2.widget.ViewPager2) flow.findViewById(R.id.viewpager2)).getCurrentItem() == 2);
    }

    /** Job 8: a member approves another user's application to his company. */
    @Test
    public void aMemberApprovesAnAuthenticationRequest() {
        loginAs(LINA, LINA_PASSWORD);
        JsonObject apply = new JsonObject();
        apply.addProperty("companyId", 1);
        apply.addProperty("name", "李娜");
        apply.addProperty("employeeNo", "CY0002");
        // Another user applies to company 1 straight through the endpoint, so only the approval
        // goes through the view model.
        call("POST", "ent/v1/app/company-auth", apply);
        loginAs(ZHANGWEI, ZHANGWEI_PASSWORD);
        EnterpriseViewModel vm = viewModel();
        // These view-model calls take an activity as owner.
        ComponentActivity owner = owner();

        Resource<ListResponse<com.zendenor.enterprise.entity.CompanyAuthListBean>> waiting =
                suspended(c -> vm.getCompanyAuthList(owner, 1, 1, 10, c));
        // Takes the id of the first waiting request on page 1, the one just posted.
        long id = waiting.getData().getList().get(0).getId();
        assertTrue(answer(c -> vm.auditAuth(owner, 3, id, c)));

        // Approval moves the request's status from 1 to 2 and adds company 1 to user 2's
        // authorised companies.
        assertEquals(2, records("entAuthRequests").get(0).get("status").getAsInt());
        assertTrue(server.state().user(2).authorisedCompanyIds().contains(1));
    }

    /** Job 9: enterprise services by type, one service's details, and its 报名 form sent. */
    @Test
    public void aServiceIsShownAndItsApplicationFormSent() {
        EnterpriseViewModel vm = viewModel();
        // Services of type "1" come back as two rows.
        Resource<ListResponse<EnterpriseServiceEntity>> policies = suspended(c -> vm.getServiceList(1, 10, "1", c));
        assertEquals(2, policies.getData().getList().size());

        EnterpriseServiceDetailsAty.Companion.start(app, "101", "1");
        EnterpriseServiceDetailsAty details = openNext(EnterpriseServiceDetailsAty.class);
        awaitText(details, "协助园区企业准备高新技术企业认定材料。");
        details.findViewById(R.id.tvApply).performClick();
        EnterpriseApply apply = openNext(EnterpriseApply.class);
        // The application form is built after the screen opens, so the test waits for its phone
        // label before looking for inputs.
        await("the form", () -> textView(apply.findViewById(R.id.frameLayout), "*联系电话") != null);

        List<EditText> inputs = new ArrayList<>();
        // collectInputs walks the form in view order, so the first input is the name and the
        // second the phone.
        collectInputs(apply.findViewById(R.id.frameLayout), inputs);
        inputs.get(0).setText("张伟");
        inputs.get(1).setText("13800000001");
        apply.findViewById(R.id.tvApply).performClick();

        await("the application", () -> !records("entServiceApplies").isEmpty());
        JsonObject made = records("entServiceApplies").get(0);
        assertEquals("101", made.get("serviceId").getAsString());
        // The form's values are kept as a separate formDatas record, linked from the application
        // by formDataId.
        JsonObject form = server.state().record("formDatas", made.get("formDataId").getAsString());
        assertEquals("15", form.get("templateCode").getAsString());
    }

    /** Job 10: a check-in application made on the dormitory screen (宿舍服务) by a user without a berth. */
    @Test
    public void aCheckInApplicationIsMade() {
        loginAs(LINA, LINA_PASSWORD);
        // Menu id 45 leads to the dormitory screen.
        menu(45);
        DormitoryAty dormitory = openNext(DormitoryAty.class);
        // The check-in form is the OccupancyFragment's view, found once that fragment has created
        // it.
        View form = fragmentView(dormitory, OccupancyFragment.class);

        form.findViewById(R.id.tvDepartment).performClick();
        // The type picker is a dialog fragment tagged SingleOptionDialog, and its options fill in
        // once the types have loaded.
        View types = dialogByTag(dormitory, "SingleOptionDialog").getView();
        RadioGroup options = types.findViewById(R.id.rgOptions);
        await("the dormitory types", () -> options.getChildCount() == 2);
        // The second of the two options is the type checked below as 双人间.
        options.getChildAt(1).performClick();
        types.findViewById(R.id.tvConfirm).performClick();
        // Lets the dialog's choice reach the form before the form is read.
        idle();
        assertEquals("双人间", ((TextView) form.findViewById(R.id.tvDepartment)).getText().toString());
        // as the date picker does
        ((TextView) form.findViewById(R.id.tvUseTime)).setText(java.time.LocalDate.now().plusDays(3).toString());
        ((EditText) form.findViewById(R.id.etUser)).setText("新入职");
        form.findViewById(R.id.tvApply).performClick();

        // A check-in application is kept with state 0 until it is handled.
        nextStarted(OccResultActivity.class);
        JsonObject stay = records("dormStays").get(0);
        assertEquals(0, stay.get("state").getAsInt());
        assertEquals("双人间", stay.get("dormTypeName").getAsString());
    }

    /**
     * Job 11: my check-in records (宿舍记录): a waiting one shows its approval track and is cancelled
     * with a reason; its approval ends with it.
     */
    @Test
    @Config(qualifiers = "h4000dp")
    public void aWaitingCheckInShowsItsTrackAndIsCancelled() {
        loginAs(LINA, LINA_PASSWORD);
        // Makes the check-in application through the view model, so the test starts at the records
        // screen.
        suspended(c -> viewModel().submitStay(owner(), 2, java.time.LocalDate.now().plusDays(3).toString(), "新入职", "", null, "2", c));
        // Sub menu id 47 leads to the records screen.
        MenuRouter.INSTANCE.launchSubMenuItem(app, new ArrayList<>(), subMenu(47), true);
        ApplicationRecordAty records = openNext(ApplicationRecordAty.class);
        await("the record", () -> textView(records.getWindow().getDecorView(), "待审核") != null);

        clickRow(records, "待审核");
        ApprovedDetailsAty details = openNext(ApprovedDetailsAty.class);
        RecyclerView track = details.findViewById(R.id.rvData);
        // the flow's track alone (the application's fields are on the screen): applied, waiting for the approver
        await("the approval track", () -> track.getAdapter().getItemCount() == 2);
        awaitText(details, "发起申请");
        details.findViewById(R.id.textViewCancleClick).performClick();
        View cancel = dialogView(shownDialog(details));
        ((EditText) cancel.findViewById(R.id.editText)).setText("计划有变");
        // The cancel dialog's reason field is filled before its button is pressed, and that reason
        // is what gets stored.
        cancel.findViewById(R.id.button).performClick();

        // Cancelling sets the stay's state to 2 and keeps the reason in refuseReason.
        await("the cancelling", () -> records("dormStays").get(0).get("state").getAsInt() == 2);
        assertEquals("计划有变", records("dormStays").get(0).get("refuseReason").getAsString());
        await("the details closed", details::isFinishing);
        // Finds the approval flow through the flowSn shared with the stay, and that flow ends with
        // status 4.
        JsonObject flow = records("approvalFlows").stream()
                .filter(f -> f.get("flowSn").getAsString().equals(records("dormStays").get(0).get("flowSn").getAsString()))
                .findFirst().get();
        assertEquals(4, flow.get("status").getAsInt());
    }

    /** Job 12: my dormitory: the room and its berths. */
    @Test
    public void myDormitoryShowsTheRoomAndMyBerth() {
        // This router path opens the user's dormitory screen.
        ARouterUtil.INSTANCE.navigation("/enterprise/MYApplication");
        MineDormitActivity screen = openNext(MineDormitActivity.class);
        awaitText(screen, "201房");
        awaitText(screen, "我的床位");
        // The room's manager is shown on the screen.
        assertTrue(texts(screen).contains("刘管理"));
    }

    /** Job 13: accommodation bills and one bill's details. */
    @Test
    public void billsAndBillDetailsAreComputedFromTheItems() {
        EnterpriseViewModel vm = viewModel();
        Resource<BillListBean> bills = suspended(c -> vm.getBillList(1, 10, c));
        // The total comes back as text with two decimals.
        assertEquals("595.50", bills.getData().getTotalAmount());

        Resource<BillDetailsBean> november = suspended(c -> vm.fetchBillDetails(1, 10, null, 12, c));
        assertEquals("250.00", november.getData().getBillAmount());
        assertEquals(2, november.getData().getDetailData().getList().size());
    }

    /** Job 14: a visitor message of a waiting appointment offers the audit. */
    @Test
    public void aVisitorMessageShowsTheAppointmentAndTheAudit() {
        loginAs(LINA, LINA_PASSWORD);
        int visitId = appoint(2, "B2|F1|D101");
        loginAs(ZHANGWEI, ZHANGWEI_PASSWORD);

        // The message id is the visit id as a long, and the type and title are passed as the
        // message list would pass them.
        Intent intent = new Intent(app, EnterpriseMessageDetailsActivity.class)
                .putExtra("message_id_key", (long) visitId)
                .putExtra("type_key", 911)
                .putExtra("title_key", "访客预约通知");
        EnterpriseMessageDetailsActivity screen = open(EnterpriseMessageDetailsActivity.class, intent);
        // Address id B2|F1|D101 is shown as B栋/1层/101.
        awaitText(screen, "B栋/1层/101");
        assertTrue(texts(screen).contains("王五"));
        // The audit buttons are visible because the appointment is still waiting.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llAudit).getVisibility());
    }

    // ---------------------------------------------------------------- entering and pressing

    /** Presses a home menu button (MenuCenterButton) of this id, as the home page does. */
    private void menu(int id) {
        // Builds the home page's button on the current activity and binds it to a menu entry with
        // this id, so jump() takes the route the home page takes.
        MenuCenterButton button = new MenuCenterButton(owner(), null);
        button.bind(new HomeMenuAuthBean(id, "菜单", true, null, null, true, false));
        button.jump();
    }

    /**
     * Builds a sub menu item where only the id matters, with the other fields empty or zero.
     */
    private static com.zendenor.user.entity.MenuItem subMenu(int id) {
        return new com.zendenor.user.entity.MenuItem(id, "", 0, "", true, 0, false, null);
    }

    /** The first shown view with this id under the activity, or null. */
    private static View shownView(android.app.Activity activity, int id) {
        // Starts from the activity's decor view, so views in dialogs, which have their own
        // windows, are not found.
        return shownView(activity.getWindow().getDecorView(), id);
    }

    /**
     * Searches depth-first in child order and returns the first match.
     */
    private static View shownView(View v, int id) {
        // A view that is not VISIBLE hides its whole subtree, so a match inside a hidden or gone
        // parent is skipped.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shownView(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static DialogFragment dialogByTag(FragmentActivity activity, String tag) {
        // Waits until the fragment exists and has created its view, so the dialog's content can be
        // used at once.
        await("the " + tag, () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        // Casts to DialogFragment, so a fragment of another kind under this tag would throw.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static View fragmentView(FragmentActivity activity, Class<? extends Fragment> type) {
        // A one-element array lets the lambda pass out the fragment it finds.
        Fragment[] found = new Fragment[1];
        await(type.getSimpleName(), () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // The scan runs again on each poll, and if several fragments match, the last one
                // in the manager's list wins.
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return found[0].getView();
    }

    private static void collectInputs(View v, List<EditText> out) {
        // No visibility check is made, so hidden inputs are collected too, in pre-order, which
        // matches their layout order.
        if (v instanceof EditText) out.add((EditText) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectInputs(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
