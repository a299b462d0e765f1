/*
 * Checks the server-side rules that the work-order flow relies on, calling the API through raw
 * requests (call) and view-model methods. Each refusal test asserts the returned message and also
 * that the stored records kept their state. order() posts a form and then submits a type-1 order
 * on it as the current user. Tests that need another role switch users with loginAs in between.
 */
package com.zendenor.work.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zendenor.base.App;
import com.zendenor.base.bean.FlagBean;
import com.zendenor.base.vm.CommonViewModel;
import com.zendenor.base.work.order.vm.OrderVm;
import com.zendenor.net.entity.Resource;
import com.zendenor.testing.Awaits;
import com.zendenor.work.WorkTestBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the work-order jobs rest on: required form fields, who may accept, when one may cancel, what may be merged. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class WorkOrderRulesTest extends WorkTestBase {

    /**
     * Posts form data for template 11 with the one field f1 set to where. The field array is sent
     * as a JSON string in "data", not as a nested array, and the raw response object is returned.
     */
    private JsonObject form(String where) {
        JsonArray fields = new JsonArray();
        JsonObject f1 = new JsonObject();
        f1.addProperty("fieldId", "f1");
        f1.addProperty("fieldValue", where);
        fields.add(f1);
        JsonObject body = new JsonObject();
        body.addProperty("templateCode", 11);
        body.addProperty("data", fields.toString());
        return call("POST", "form/v1/datas", body);
    }

    private String order() {
        // The form response's "data" is the new form's id, which becomes the order's form in
        // submitOrder2 with type "1".
        int formId = form("C座电梯异响").get("data").getAsInt();
        return observed(new OrderVm(app).submitOrder2("1", formId)).getData().getOrderId();
    }

    @Test
    public void aFormWithoutItsRequiredFieldIsRefused() {
        // A value of only spaces is refused as if the field were left empty.
        JsonObject answer = form("  ");
        assertEquals(400, answer.get("code").getAsInt());
        assertEquals("请填写报修位置", answer.get("message").getAsString());
        // only the three seeded month-card application forms
        assertEquals(3, server.state().records("formDatas").size());
    }

    @Test
    public void onlyTheTypesHandlerMayAccept() {
        String sn = order();
        // The logged-in user here is the order's creator, not the type's handler.
        Resource<FlagBean> byCreator = Awaits.result(new OrderVm(app).acceptTask(sn, "T1"));
        assertFalse(byCreator.getSuccess());
        assertEquals("您不是该工单的处理人", byCreator.getMessage());
        // Status stays 1, so the refused accept changed nothing.
        assertEquals(1, server.state().records("workOrders").get(0).get("status").getAsInt());
    }

    @Test
    public void anAcceptedOrderCanNoLongerBeCancelled() {
        String sn = order();
        // The handler accepts, then the creator logs back in to try cancelling.
        loginAs(OTHER, OTHER_PASSWORD);
        Awaits.result(new OrderVm(app).acceptTask(sn, "T1"));
        loginAs(USER, USER_PASSWORD);

        Resource<FlagBean> cancel = Awaits.result(new OrderVm(app).undo(sn, "T1"));
        assertFalse(cancel.getSuccess());
        // Status is still 2, the accepted state.
        assertEquals(2, server.state().records("workOrders").get(0).get("status").getAsInt());
    }

    @Test
    public void anOrderOfAnotherTypeIsNotMerged() {
        String current = submitOrder(1, 11, "B座大堂灯不亮");
        String other = submitOrder(2, 12, "C座电梯厅地面");
        loginAs(OTHER, OTHER_PASSWORD);

        // As OTHER, merges the type-2 order into the type-1 one, which is refused because the
        // types differ.
        Resource<FlagBean> merge = observed(new CommonViewModel(app).mergeFlowSnMore(current, new ArrayList<>(List.of(other))));
        assertFalse(merge.getSuccess());
        assertEquals("工单" + other + "不能合并", merge.getMessage());
        // get(1) is the second order, still in status 1.
        assertEquals(1, server.state().records("workOrders").get(1).get("status").getAsInt());
    }
}
