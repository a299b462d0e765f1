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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** One test a job of the enterprise module, entered where the app enters it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class EnterpriseJobsTest extends EnterpriseTestBase {

    /** Job 1: a visitor appointment from the appointment screen; it waits for audit. */
    @Test
    public void anAppointmentIsSubmittedAndWaitsForAudit() {
        VisitorAppointmentAty.Companion.start(app, null);
        VisitorAppointmentAty screen = openNext(VisitorAppointmentAty.class);

        ((EditText) screen.findViewById(R.id.etVisitorName)).setText("王五");
        ((EditText) screen.findViewById(R.id.etVisitorPhone)).setText("13900000001");
        screen.onCompanyPicked(new AllCompanyInfo(1, "重庆川银科技有限公司", null));
        screen.getBody().setCompanyAddressId("B1|F3|D301");
        screen.getAddressView().setText("A栋/3层/301");
        screen.setStartTime(tomorrow());
        screen.getBody().setVisitReason(1);
        screen.findViewById(R.id.tvSubmit).performClick();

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
        VisitorBody body = VisitorInviteSDZHActivity.Companion.getVisitorVmOf(screen).getVisitorBody();
        await("the company and the default reason", () -> body.getCompanyId() == 1 && body.getVisitReason() > 0);

        ((EditText) screen.findViewById(R.id.etName)).setText("赵六");
        ((EditText) screen.findViewById(R.id.etPhone)).setText("13900000002");
        // as the address picker does: the shown address keeps a later company list from resetting it
        ((android.widget.TextView) screen.findViewById(R.id.tvFloorInput)).setText("A栋/3层/302");
        body.setCompanyAddressId("B1|F3|D302");
        body.setVisitorIdentity(1);
        screen.findViewById(R.id.tvBtn).performClick();

        awaitText(openNext(VisitorInviteResultActivity.class), "邀请成功");
        JsonObject made = records("entVisits").get(0);
        assertEquals("invite", made.get("kind").getAsString());
        assertEquals(1, made.get("auditStatus").getAsInt());
        assertEquals("赵六", made.get("visitorName").getAsString());
    }

    /** Job 3: my visitor records list my appointments and my invitations. */
    @Test
    public void visitorRecordsListWhatIMade() {
        appoint(1, "B1|F3|D301");
        EnterpriseViewModel vm = viewModel();
        Resource<ListResponse<AppointmentBean>> appointments = suspended(c -> vm.getAppointmentRecordList(1, 10, c));
        Resource<ListResponse<VisitBean>> invitations = suspended(c -> vm.getVisitorRecorder(1, 10, c));

        assertEquals(1, appointments.getData().getList().size());
        assertEquals("A栋/3层/301", appointments.getData().getList().get(0).getCompanyAddressDesc());
        assertEquals("待审核", appointments.getData().getList().get(0).getAuditStatusDesc());
        assertTrue(invitations.getData().getList().isEmpty());
    }

    /** Job 4: a member of the visited company passes a waiting appointment. */
    @Test
    public void aWaitingAppointmentIsPassedInTheAudit() {
        loginAs(LINA, LINA_PASSWORD);
        int visitId = appoint(2, "B2|F1|D101");
        loginAs(ZHANGWEI, ZHANGWEI_PASSWORD);
        EnterpriseViewModel vm = viewModel();

        Resource<ListResponse<AuditBean>> waiting = suspended(c -> vm.getVisitAuditList(1, 10, 0, c));
        assertEquals(visitId, waiting.getData().getList().get(0).getVisitId());
        assertTrue(answer(c -> vm.audit(new AuditBody(1, visitId, null, "1"), c)));

        assertEquals(1, visit(visitId).get("auditStatus").getAsInt());
        assertEquals(1, visit(visitId).get("passingLimit").getAsInt());
    }

    /** Job 5: the pass code of a passed appointment shows its address and a QR image. */
    @Test
    public void thePassCodeOfAPassedAppointmentIsShown() {
        int visitId = appoint(1, "B1|F3|D301");
        JsonObject audit = new JsonObject();
        audit.addProperty("visitId", visitId);
        audit.addProperty("auditStatus", 1);
        audit.addProperty("passingLimit", "2");
        call("PUT", "vit/v1/app/visitor/audit", audit);

        QRDetailsAty.Companion.launch(app, visitId);
        QRDetailsAty screen = openNext(QRDetailsAty.class);
        awaitText(screen, "A栋/3层/301");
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
        awaitText(flow, "两江新区创新孵化中心");

        clickRow(flow, "两江新区创新孵化中心");
        await("the information step", () -> ((androidx.viewpager2.widget.ViewPager2) flow.findViewById(R.id.viewpager2)).getCurrentItem() == 1);
        ((EditText) flow.findViewById(R.id.etName)).setText("张伟");
        ((EditText) flow.findViewById(R.id.etEmployeeNo)).setText("CY0001");
        flow.findViewById(R.id.tvSubmit).performClick();

        await("the application", () -> !records("entAuthRequests").isEmpty());
        JsonObject request = records("entAuthRequests").get(0);
        assertEquals(3, request.get("companyId").getAsInt());
        assertEquals(1, request.get("status").getAsInt());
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
        call("POST", "ent/v1/app/company-auth", apply);
        loginAs(ZHANGWEI, ZHANGWEI_PASSWORD);
        EnterpriseViewModel vm = viewModel();
        ComponentActivity owner = owner();

        Resource<ListResponse<com.zendenor.enterprise.entity.CompanyAuthListBean>> waiting =
                suspended(c -> vm.getCompanyAuthList(owner, 1, 1, 10, c));
        long id = waiting.getData().getList().get(0).getId();
        assertTrue(answer(c -> vm.auditAuth(owner, 3, id, c)));

        assertEquals(2, records("entAuthRequests").get(0).get("status").getAsInt());
        assertTrue(server.state().user(2).authorisedCompanyIds().contains(1));
    }

    /** Job 9: enterprise services by type, and one service's details. */
    @Test
    public void servicesAreListedByTypeAndShownInDetail() {
        EnterpriseViewModel vm = viewModel();
        Resource<ListResponse<EnterpriseServiceEntity>> policies = suspended(c -> vm.getServiceList(1, 10, "1", c));
        assertEquals(2, policies.getData().getList().size());

        EnterpriseServiceDetailsAty.Companion.start(app, "101", "1");
        EnterpriseServiceDetailsAty details = openNext(EnterpriseServiceDetailsAty.class);
        awaitText(details, "协助园区企业准备高新技术企业认定材料。");
        assertTrue(details.findViewById(R.id.tvApply).isEnabled());
    }

    /** Job 10: a check-in application by a user without a berth. */
    @Test
    public void aCheckInApplicationIsMade() {
        loginAs(LINA, LINA_PASSWORD);
        EnterpriseViewModel vm = viewModel();
        ComponentActivity owner = owner();

        Resource<?> made = suspended(c -> vm.submitStay(owner, 1, java.time.LocalDate.now().plusDays(3).toString(), "新入职", "", null, "2", c));

        assertEquals(200, made.getCode());
        JsonObject stay = records("dormStays").get(0);
        assertEquals(0, stay.get("state").getAsInt());
        assertEquals("四人间", stay.get("dormTypeName").getAsString());
    }

    /** Job 11: my check-in records, and cancelling a waiting one. */
    @Test
    public void aWaitingCheckInIsListedAndCancelled() {
        loginAs(LINA, LINA_PASSWORD);
        EnterpriseViewModel vm = viewModel();
        suspended(c -> vm.submitStay(owner(), 2, java.time.LocalDate.now().plusDays(3).toString(), "新入职", "", null, "2", c));

        Resource<ListResponse<StayListBean>> list = suspended(c -> vm.getStayPageList(1, 10, c));
        int id = list.getData().getList().get(0).getId();
        assertTrue(answer(c -> vm.cancelRequest(id, "计划有变", c)));

        assertEquals(2, records("dormStays").get(0).get("state").getAsInt());
        assertEquals("计划有变", records("dormStays").get(0).get("refuseReason").getAsString());
    }

    /** Job 12: my dormitory: the room and its berths. */
    @Test
    public void myDormitoryShowsTheRoomAndMyBerth() {
        ARouterUtil.INSTANCE.navigation("/enterprise/MYApplication");
        MineDormitActivity screen = openNext(MineDormitActivity.class);
        awaitText(screen, "201房");
        awaitText(screen, "我的床位");
        assertTrue(texts(screen).contains("刘管理"));
    }

    /** Job 13: accommodation bills and one bill's details. */
    @Test
    public void billsAndBillDetailsAreComputedFromTheItems() {
        EnterpriseViewModel vm = viewModel();
        Resource<BillListBean> bills = suspended(c -> vm.getBillList(1, 10, c));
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

        Intent intent = new Intent(app, EnterpriseMessageDetailsActivity.class)
                .putExtra("message_id_key", (long) visitId)
                .putExtra("type_key", 911)
                .putExtra("title_key", "访客预约通知");
        EnterpriseMessageDetailsActivity screen = open(EnterpriseMessageDetailsActivity.class, intent);
        awaitText(screen, "B栋/1层/101");
        assertTrue(texts(screen).contains("王五"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llAudit).getVisibility());
    }
}
