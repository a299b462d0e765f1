package com.zendenor.work.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zendenor.base.App;
import com.zendenor.base.bean.ListResponse;
import com.zendenor.base.work.order.entity.CollectiveBean;
import com.zendenor.base.work.order.entity.OrderRecordBean;
import com.zendenor.base.work.order.vm.OrderVm;
import com.zendenor.net.entity.Resource;
import com.zendenor.utils.adapter.MyBaseAdapter;
import com.zendenor.work.WorkTestBase;
import com.zendenor.work.order.ui.CreateOrderAty;
import com.zendenor.work.order.ui.PropertyServiceAty;
import com.zendenor.work.order.ui.ScanCodeRegistrationAty;
import com.zendenor.work.order.ui.WorkOrderDetailsAty;
import com.zendenor.work.order.ui.WorkOrderToDoCyAty;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

/**
 * The work-order jobs: the property service's buttons and my requests, submitting an order, the
 * handler's todo list, the detail with its flow and the handler accepting, the scan-code registration
 * list (read through the view model that its screen uses). Orders are made through the view model
 * with a form sent as the form page sends it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class WorkOrderJobsTest extends WorkTestBase {

    /**
     * Loads only the first page of the given group of order records, asking for page 1 with a size
     * of 10 and every filter null, and returns that page's list.
     */
    private List<OrderRecordBean> records(String group) {
        OrderVm vm = new OrderVm(app);
        Resource<ListResponse<OrderRecordBean>> page =
                suspended(c -> vm.loadOrderRecordsAwait(group, 1, 10, null, null, null, null, null, null, null, null, c));
        return page.getData().getList();
    }

    @Test
    public void theServiceButtonsAreTheOrderTypesAndMyRequestsListTheSubmittedOrder() {
        // The pair (1, 11) is ticket type 1 with form template 11, the same ids the create-order
        // test passes as extras.
        submitOrder(1, 11, "A座301卫生间漏水");

        PropertyServiceAty aty = open(PropertyServiceAty.class, new Intent(app, PropertyServiceAty.class));
        awaitText(aty, "A座301卫生间漏水");
        // "保洁" is the type of the orders that other tests submit with (2, 12), so here it shows as
        // one of the type buttons, and "待接单" is the new order's status in my requests.
        assertTrue(texts(aty).contains("保洁"));
        assertTrue(texts(aty).contains("待接单"));
    }

    @Test
    public void aRepairOrderIsFilledInOnItsFormAndSubmitted() {
        // Ticket type and form template go as ints, while the cy ticket type id goes as the string
        // "1".
        Intent intent = new Intent(app, CreateOrderAty.class)
                .putExtra("form_template_id_key", 11)
                .putExtra("ticket_type_id_key", 1)
                .putExtra("title_key", "报修")
                .putExtra("cy_ticket_type_id_key", "1");
        CreateOrderAty aty = open(CreateOrderAty.class, intent);
        // Waiting for the required "*报修位置" label ensures the form is built before the first
        // EditText is looked up.
        awaitText(aty, "*报修位置");
        assertTrue(texts(aty).contains("问题描述"));
        // The first field's text is what the server stores as the order's brief, as the assertion
        // below shows.
        firstEditText(aty.getWindow().getDecorView()).setText("C座电梯异响");

        aty.findViewById(R.id.tvSubmit).performClick();

        // The click starts an asynchronous submit, so the test polls the server's records instead
        // of asserting right away.
        await("the submitted order", () -> !server.state().records("workOrders").isEmpty());
        JsonObject order = server.state().records("workOrders").get(0);
        assertEquals("C座电梯异响", order.get("brief").getAsString());
        // createdBy 1 matches userId 1, the user the visits below are seeded for.
        assertEquals(1, order.get("createdBy").getAsInt());
        // the three seeded month-card application forms, and this one
        assertEquals(4, server.state().records("formDatas").size());
    }

    @Test
    public void theTypesHandlerFindsTheOrderInTheTodoList() {
        submitOrder(1, 11, "B座大堂灯不亮");
        // The order is created by the first user, but it is listed for OTHER, the handler of type
        // 1, so the login is switched only after submitting.
        loginAs(OTHER, OTHER_PASSWORD);

        WorkOrderToDoCyAty aty = open(WorkOrderToDoCyAty.class, new Intent(app, WorkOrderToDoCyAty.class));
        awaitText(aty, "B座大堂灯不亮");
    }

    /** The todo list across a rotation: the re-created screen lists the orders again and its filter still applies. */
    @Test
    public void theTodoListIsKeptAndFilteredWhenTheScreenIsRecreated() {
        submitOrder(1, 11, "B座大堂灯不亮");
        submitOrder(2, 12, "C座电梯厅地面");
        loginAs(OTHER, OTHER_PASSWORD);
        // Built through an ActivityController instead of open, so the same controller can call
        // recreate below.
        ActivityController<WorkOrderToDoCyAty> todo = Robolectric.buildActivity(WorkOrderToDoCyAty.class,
                new Intent(app, WorkOrderToDoCyAty.class)).setup();
        screens.add(todo);
        awaitText(todo.get(), "B座大堂灯不亮");

        todo.recreate();

        await("the orders again", () -> pageTexts(todo.get(), 0).contains("B座大堂灯不亮"));
        click(todo.get().getWindow().getDecorView(), app.getString(R.string.filter_condition));
        ViewGroup filter = todo.get().findViewById(R.id.dialogFilter);
        await("the type options", () -> texts(filter).contains("保洁"));
        click(filter, "保洁");
        filter.findViewById(R.id.tvConfirm).performClick();
        // Both conditions together show the filter acted: the type-1 order is gone while the
        // type-2 order ("保洁") is still listed, so the list was not just emptied.
        await("the filtered list", () -> !pageTexts(todo.get(), 0).contains("B座大堂灯不亮")
                && pageTexts(todo.get(), 0).contains("C座电梯厅地面"));
    }

    @Test
    public void theHandlerAcceptsFromTheDetailAndTheFlowShowsIt() {
        String sn = submitOrder(1, 11, "B座大堂灯不亮");
        loginAs(OTHER, OTHER_PASSWORD);

        WorkOrderDetailsAty detail = open(WorkOrderDetailsAty.class,
                new Intent(app, WorkOrderDetailsAty.class).putExtra("task_sn_key", sn));
        // The status and the accept label are both awaited, so the operation buttons exist before
        // the first one is clicked.
        awaitText(detail, "待接单");
        awaitText(detail, "接单");
        ViewGroup operations = detail.findViewById(R.id.llOperation);
        // The first child of llOperation is taken as the accept button.
        operations.getChildAt(0).performClick();

        awaitText(detail, "处理中");
        JsonObject order = server.state().records("workOrders").get(0);
        // Status goes from 1 (waiting, as the rules test asserts after a refused accept) to 2, and
        // handledBy 2 is the id of OTHER, who accepted.
        assertEquals(2, order.get("status").getAsInt());
        assertEquals(2, order.get("handledBy").getAsInt());
        await("the accept in the flow", () -> texts(detail).stream().anyMatch(t -> t.startsWith("已接单")));
        // Read as OTHER, the "handled" group now holds exactly this order.
        assertEquals(1, records("handled").size());
    }

    /** A new intent to the open detail (e.g. from a push) for another order shows that order. */
    @Test
    public void theOpenDetailShowsTheOrderOfANewIntent() {
        String repair = submitOrder(1, 11, "B座大堂灯不亮");
        String cleaning = submitOrder(2, 12, "C座电梯厅地面");
        ActivityController<WorkOrderDetailsAty> c = Robolectric.buildActivity(WorkOrderDetailsAty.class,
                new Intent(app, WorkOrderDetailsAty.class).putExtra("task_sn_key", repair)).setup();
        // "报修" is the type of the first order (type 1) and "保洁" that of the second (type 2), so
        // each text tells which order is shown.
        awaitText(c.get(), "报修");
        // newIntent hands the intent to the running activity instead of creating a new one, so the
        // screen must reload from the new task_sn_key.
        c.newIntent(new Intent(app, WorkOrderDetailsAty.class).putExtra("task_sn_key", cleaning));
        awaitText(c.get(), "保洁");
    }

    /** Twelve more visits of the user, each an hour long, starting a day apart from tomorrow. */
    private void addVisits() {
        // colIds 10 to 21. Visit i begins (i + 1) days from now and ends an hour later, e.g. i = 0
        // begins at now + 86,400,000 ms and ends 3,600,000 ms after that, and i = 11 begins twelve
        // days out.
        for (int i = 0; i < 12; i++) {
            JsonObject visit = new JsonObject();
            visit.addProperty("colId", 10 + i);
            visit.addProperty("userId", 1);
            visit.addProperty("name", "访客" + i);
            visit.addProperty("visitTimeBegin", System.currentTimeMillis() + (i + 1) * 86_400_000L);
            visit.addProperty("visitTimeEnd", System.currentTimeMillis() + (i + 1) * 86_400_000L + 3_600_000L);
            server.state().records("visitorCollectives").add(visit);
        }
    }

    private static int registrations(ScanCodeRegistrationAty aty) {
        // Counts the adapter's whole data list, that is, every registration loaded over all pages,
        // not the rows on screen.
        return ((MyBaseAdapter<?>) ((RecyclerView) aty.findViewById(R.id.rvData)).getAdapter()).dataListValue().size();
    }

    /** The registration list: a next page that failed while the server was out of reach is asked for again. */
    @Test
    public void aFailedNextPageOfRegistrationsIsLoadedAgain() {
        addVisits();
        ScanCodeRegistrationAty aty = open(ScanCodeRegistrationAty.class, new Intent(app, ScanCodeRegistrationAty.class));
        // A page holds 10, so the first load stops at 10 of the 14 registrations this test expects
        // in the end.
        await("the first page", () -> registrations(aty) == 10);
        // The port is kept so the new server answers at the same address the app already calls.
        int port = server.port();
        server.stop();
        // Asks for the next page while nothing listens, so this request fails.
        aty.loadData(true);
        // Runs idle() over one second of wall time, so the failed request can come back and be
        // handled before the server returns.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; ) idle();
        // The new server is a separate instance, so the login and the visits are set up again
        // before the retry.
        server = StubServer.start(port);
        loginAs(USER, USER_PASSWORD);
        addVisits();
        aty.loadData(true);
        // 14 is the first 10 kept plus the remaining 4, which shows the failed page was asked for
        // again and the list was not reset.
        await("the second page", () -> registrations(aty) == 14);
    }

    @Test
    public void theRegistrationListFiltersByTime() {
        JsonObject visitNow = new JsonObject();
        visitNow.addProperty("colId", 3);
        visitNow.addProperty("userId", 1);
        visitNow.addProperty("name", "孙访客");
        visitNow.addProperty("visitTimeBegin", System.currentTimeMillis());
        visitNow.addProperty("visitTimeEnd", System.currentTimeMillis() + 3_600_000L);
        server.state().records("visitorCollectives").add(visitNow);
        OrderVm vm = new OrderVm(app);
        // With a null time filter all three of the user's visits come back: this one and the two
        // already there.
        Resource<CollectiveBean> all = suspended(c -> vm.loadCollectivePage(1, 10, null, c));
        assertEquals(3, all.getData().getList().size());
        // 今天: the visit of today, not the one dated in 2100
        Resource<CollectiveBean> today = suspended(c -> vm.loadCollectivePage(1, 10, 0, c));
        assertEquals(1, today.getData().getList().size());
        assertEquals("孙访客", today.getData().getList().get(0).getName());
    }
}
