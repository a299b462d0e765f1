/*
 * Tests the base work-order screens against the test server with three seeded users: one submits
 * orders, one handles both types and one supervises them. Each test makes orders with submitOrder
 * and switches user with loginAs when an action belongs to someone else. It then drives a screen
 * or an OrderVm call and reads the server's workOrders and formDatas records for status codes and
 * stored values. Flow bars and track views are built directly on a detail activity and bound to
 * hand-made beans, so a single action or dialog can be exercised on its own.
 */
package com.zendenor.work.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zendenor.base.App;
import com.zendenor.base.entity.FormField;
import com.zendenor.base.form.FormOperation;
import com.zendenor.base.widget.RatingBarView;
import com.zendenor.base.work.order.entity.ChooseHandlerBean;
import com.zendenor.base.work.order.entity.Operation;
import com.zendenor.base.work.order.entity.OrderTrackBean;
import com.zendenor.base.work.order.entity.WorkFlowOperationBean;
import com.zendenor.base.work.order.ui.MergeWorkOrderAty;
import com.zendenor.base.work.order.ui.OrderAnalysisAty;
import com.zendenor.base.work.order.ui.SuperviseListAty;
import com.zendenor.base.work.order.ui.WorkOrderHandlerAty;
import com.zendenor.base.work.order.ui.WorkOrderListAty;
import com.zendenor.base.work.order.vm.OrderVm;
import com.zendenor.base.work.order.widget.TrackSubtitleView;
import com.zendenor.base.work.order.widget.WorkOrderFlowView;
import com.zendenor.testing.Awaits;
import com.zendenor.utils.app.ARouterUtil;
import com.zendenor.work.WorkTestBase;
import com.zendenor.work.order.ui.WorkOrderDetailsAty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The work-order screens of base: the list with its filter, handling on the action's form, the
 * supervision list, merging orders and the analysis. Orders are made by zhangwei; lina handles both
 * types and wangfang supervises them (stubs/data.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class WorkOrderBaseJobsTest extends WorkTestBase {

    /**
     * Scans workOrders by ticket number and fails the test at once for an unknown number. Each
     * call reads the server's current state, which lets the awaits below see status changes.
     */
    private JsonObject order(String sn) {
        for (JsonObject o : server.state().records("workOrders")) {
            if (sn.equals(o.get("ticketSn").getAsString())) return o;
        }
        throw new AssertionError("no order " + sn);
    }

    /** The order's flow bar, on its detail screen, with the one action bound as the detail hands it over. */
    private WorkOrderFlowView flowBar(String sn, String actionKey, String actionName) {
        // The detail activity only hosts the bar. The bar is bound to a WorkFlowOperationBean with
        // the ticket number, the task id read from the server and one Operation, so the only
        // action on it is the one under test.
        WorkOrderDetailsAty detail = open(WorkOrderDetailsAty.class,
                new Intent(app, WorkOrderDetailsAty.class).putExtra("task_sn_key", sn));
        WorkOrderFlowView bar = new WorkOrderFlowView(detail, null);
        bar.bind(detail, new WorkFlowOperationBean(sn, order(sn).get("taskId").getAsString(), null,
                Collections.singletonList(new Operation(actionKey, actionName, null, 0)), null, null), null);
        return bar;
    }

    /** A found view of this class under a view, or null. */
    private static <V extends View> V find(View root, Class<V> type) {
        // Depth-first with the root checked first. isInstance accepts subclasses, so the first
        // match in tree order is returned, or null when there is none.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void myOrdersAreFilteredByType() {
        // Type 1 uses template 11 and type 2 uses template 12. The 保洁 filter must then keep only
        // the type 2 order.
        submitOrder(1, 11, "B座大堂灯不亮");
        submitOrder(2, 12, "C座电梯厅地面");

        WorkOrderListAty list = open(WorkOrderListAty.class, new Intent(app, WorkOrderListAty.class));
        awaitText(list, "B座大堂灯不亮");
        assertTrue(texts(list).contains("C座电梯厅地面"));
        click(list.getWindow().getDecorView(), app.getString(R.string.filter_condition));
        View filter = list.findViewById(R.id.dialogFilter);
        await("the type options", () -> texts(filter).contains("保洁"));
        click(filter, "保洁");
        // The option must show as selected before confirm, or the filter would apply without a
        // type.
        await("保洁 chosen", () -> textView(filter, "保洁").isSelected());
        filter.findViewById(R.id.tvConfirm).performClick();

        await("the filtered list", () -> !texts(list).contains("B座大堂灯不亮"));
        assertTrue(texts(list).contains("C座电梯厅地面"));
    }

    @Test
    public void theHandlerCompletesTheOrderOnTheActionsForm() {
        String sn = submitOrder(1, 11, "B座大堂灯不亮");
        // The handler accepts the task through OrderVm before the detail opens, so the detail
        // offers 完成处理.
        loginAs(OTHER, OTHER_PASSWORD);
        Awaits.result(new OrderVm(app).acceptTask(sn, order(sn).get("taskId").getAsString()));

        WorkOrderDetailsAty detail = open(WorkOrderDetailsAty.class,
                new Intent(app, WorkOrderDetailsAty.class).putExtra("task_sn_key", sn));
        awaitText(detail, "完成处理");
        ((ViewGroup) detail.findViewById(R.id.llOperation)).getChildAt(0).performClick();
        WorkOrderHandlerAty handler = openNext(WorkOrderHandlerAty.class);
        awaitText(handler, "*处理结果");
        // The handler form's first EditText takes the result. After submit the order must reach
        // status 3, and the last formDatas record must hold the text as its first field value.
        firstEditText(handler.getWindow().getDecorView()).setText("已更换灯管");
        handler.findViewById(R.id.tvSubmit).performClick();

        await("the completed order", () -> order(sn).get("status").getAsInt() == 3);
        List<JsonObject> forms = server.state().records("formDatas");
        assertEquals("已更换灯管", forms.get(forms.size() - 1).getAsJsonArray("data").get(0).getAsJsonObject().get("fieldValue").getAsString());
    }

    @Test
    public void theHandlerReceivesTheWaitingOrderFromTheFlowBar() {
        String sn = submitOrder(1, 11, "B座大堂灯不亮");
        loginAs(OTHER, OTHER_PASSWORD);

        // The bar carries only the receive action, so clicking 受理 must move the waiting order to
        // status 2.
        click(flowBar(sn, "receive", "受理"), "受理");

        await("the received order", () -> order(sn).get("status").getAsInt() == 2);
    }

    @Test
    public void theHandlerTakesTheSuspendedOrderUpAgainFromTheFlowBar() {
        String sn = submitOrder(1, 11, "B座大堂灯不亮");
        loginAs(OTHER, OTHER_PASSWORD);
        OrderVm vm = new OrderVm(app);
        String taskId = order(sn).get("taskId").getAsString();
        Awaits.result(vm.acceptTask(sn, taskId));
        // Hang-up needs a saved form, here from template 14, and leaves the order in status 6. 解挂
        // on the bar must bring it back to 2.
        Awaits.result(vm.hangUp(sn, taskId, saveForm(14, "等待灯管到货")));
        assertEquals(6, order(sn).get("status").getAsInt());

        click(flowBar(sn, "hang-down", "解挂"), "解挂");

        await("the order handled again", () -> order(sn).get("status").getAsInt() == 2);
    }

    @Test
    public void aSavedRatingShowsItsStarsOnTheActionsForm() {
        // Opens the action form directly with template 14 and the evaluate action, without any
        // order.
        WorkOrderHandlerAty handler = open(WorkOrderHandlerAty.class, new Intent(app, WorkOrderHandlerAty.class)
                .putExtra("template_code_key", "14").putExtra("action_key", "evaluate").putExtra("action_name_key", "评价"));
        awaitText(handler, "*处理结果");
        // A field with element code 107 and value 4 is handed to every FormOperation fragment
        // through refreshData, as a saved form would be. The RatingBarView that appears must show
        // 4.
        FormField rating = new Gson().fromJson("{\"fieldId\":\"r1\",\"fieldName\":\"服务评分\",\"fieldValue\":\"4\",\"fieldElementCode\":107}", FormField.class);
        for (Fragment f : handler.getSupportFragmentManager().getFragments()) {
            if (f instanceof FormOperation) ((FormOperation) f).refreshData(Collections.singletonList(rating));
        }

        await("the rating row", () -> find(handler.getWindow().getDecorView(), RatingBarView.class) != null);
        assertEquals(4, find(handler.getWindow().getDecorView(), RatingBarView.class).getRating());
    }

    @Test
    public void theSupervisorSeesTheOpenOrderAndIsItsSupervisePerson() {
        String sn = submitOrder(1, 11, "B座大堂灯不亮");
        loginAs(SUPERVISOR, SUPERVISOR_PASSWORD);

        // launch starts the list itself, and openNext picks up the activity it started.
        SuperviseListAty.Companion.launch();
        SuperviseListAty aty = openNext(SuperviseListAty.class);
        awaitText(aty, "B座大堂灯不亮");

        // The supervise persons for the order's task must be exactly one: the supervisor.
        List<ChooseHandlerBean> persons = Awaits.result(new OrderVm(app).loadSupervisePerson(order(sn).get("taskId").getAsString())).getData();
        assertEquals(1, persons.size());
        assertEquals("王芳", persons.get(0).getName());
    }

    /** The supervision list across a rotation: the re-created 督办中 page still lists the open order. */
    @Test
    public void theSuperviseListKeepsItsPagesWhenTheScreenIsRecreated() {
        submitOrder(1, 11, "B座大堂灯不亮");
        loginAs(SUPERVISOR, SUPERVISOR_PASSWORD);
        ActivityController<SuperviseListAty> list = Robolectric.buildActivity(SuperviseListAty.class,
                new Intent(app, SuperviseListAty.class)).setup();
        screens.add(list);
        // Page 0 must list the open order before the rotation and again after recreate.
        await("the open order", () -> pageTexts(list.get(), 0).contains("B座大堂灯不亮"));

        list.recreate();

        await("the open order again", () -> pageTexts(list.get(), 0).contains("B座大堂灯不亮"));
    }

    /** A cancelled order's track: its reason, open across a rotation, is shown again by the re-created detail. */
    @Test
    public void theCancelReasonStaysShownWhenTheDetailIsRecreated() {
        String sn = submitOrder(1, 11, "B座大堂灯不亮");
        // undo cancels the order before its detail opens.
        Awaits.result(new OrderVm(app).undo(sn, order(sn).get("taskId").getAsString()));
        ActivityController<WorkOrderDetailsAty> detail = Robolectric.buildActivity(WorkOrderDetailsAty.class,
                new Intent(app, WorkOrderDetailsAty.class).putExtra("task_sn_key", sn)).setup();
        screens.add(detail);
        // Built on the detail and bound to a hand-made track with subtitle 已撤销 and one form value.
        // Clicking 查看详情 > opens a dialog showing that value.
        TrackSubtitleView track = new TrackSubtitleView(detail.get(), null);
        track.bind(new Gson().fromJson("{\"subTitle\":\"已撤销\",\"formList\":[{\"fieldValue\":\"不需要了\"}]}", OrderTrackBean.class), null);
        click(track, "查看详情 >");
        await("the reason", () -> texts(dialogView(shownDialog(detail.get()))).contains("不需要了"));

        // After recreate, the dialog found on the new activity must still show the reason.
        detail.recreate();

        await("the reason again", () -> texts(dialogView(shownDialog(detail.get()))).contains("不需要了"));
    }

    @Test
    public void theChosenOrderOfTheTypeIsMergedIntoTheCurrentOne() {
        String current = submitOrder(1, 11, "B座大堂灯不亮");
        String other = submitOrder(1, 11, "B座大堂灯闪烁");
        submitOrder(2, 12, "C座电梯厅地面");
        loginAs(OTHER, OTHER_PASSWORD);

        // The merge screen is reached by route with merge flag 1, the current ticket and type 1.
        // The list must offer the other type 1 order but not the type 2 one.
        ARouterUtil.INSTANCE.getRouter().build("/merge_work_order/MergeWorkAty")
                .withString("key_work_merge", "1")
                .withString("key_work_flow_sn", current)
                .withInt("key_work_merge_type", 1)
                .navigation(app);
        MergeWorkOrderAty aty = openNext(MergeWorkOrderAty.class);
        awaitText(aty, "B座大堂灯闪烁");
        assertFalse(texts(aty).contains("C座电梯厅地面"));
        ((RecyclerView) aty.findViewById(R.id.rvData)).getChildAt(0).performClick();
        // The first row is chosen and submitted. The other order must become status 5 with
        // mergedInto set to the current ticket, while the current one stays at status 1.
        aty.findViewById(R.id.tvSubmit).performClick();

        await("the merge", () -> order(other).get("status").getAsInt() == 5);
        assertEquals(current, order(other).get("mergedInto").getAsString());
        assertEquals(1, order(current).get("status").getAsInt());
    }

    @Test
    public void theAnalysisCountsThisWeeksOrdersByState() {
        String done = submitOrder(1, 11, "B座大堂灯不亮");
        submitOrder(2, 12, "C座电梯厅地面");
        loginAs(OTHER, OTHER_PASSWORD);
        OrderVm vm = new OrderVm(app);
        String taskId = order(done).get("taskId").getAsString();
        Awaits.result(vm.acceptTask(done, taskId));
        // Completing also needs a saved form. One order is then complete and one still open, so
        // the analysis must count 2 handled, 1 going and 1 complete, and name 报修 in the time
        // section.
        Awaits.result(vm.completeTask(done, taskId, saveForm(14, "已更换灯管")));

        OrderAnalysisAty aty = open(OrderAnalysisAty.class, new Intent(app, OrderAnalysisAty.class));
        await("the counts", () -> texts(aty.findViewById(R.id.itemHandle)).contains("2"));
        assertTrue(texts(aty.findViewById(R.id.itemGoing)).contains("1"));
        assertTrue(texts(aty.findViewById(R.id.itemComplete)).contains("1"));
        assertTrue(texts(aty.findViewById(R.id.llTime)).contains("报修"));
    }

    /** Two types of the same share this week: each slice of the type chart is labelled with its own type. */
    @Test
    public void theTypeChartLabelsEachTypeOfTheSameShare() {
        submitOrder(1, 11, "B座大堂灯不亮");
        submitOrder(2, 12, "C座电梯厅地面");

        OrderAnalysisAty aty = open(OrderAnalysisAty.class, new Intent(app, OrderAnalysisAty.class));
        // Waits for a PieChart inside pieType, then reads each label through the data set's value
        // formatter, the call that produces the slice labels.
        await("the type chart", () -> find(aty.findViewById(R.id.pieType), PieChart.class) != null);
        IPieDataSet slices = find(aty.findViewById(R.id.pieType), PieChart.class).getData().getDataSets().get(0);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < slices.getEntryCount(); i++) {
            labels.add(slices.getValueFormatter().getPieLabel(slices.getEntryForIndex(i).getY(), slices.getEntryForIndex(i)));
        }
        // Both slices have the same value of one order each, and each label must still name its
        // own type: 报修:1 then 保洁:1.
        assertEquals(List.of("报修:1", "保洁:1"), labels);
    }
}
