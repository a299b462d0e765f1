package com.zendenor.work;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zendenor.base.work.order.vm.OrderVm;
import com.zendenor.testing.JobTestBase;

import org.junit.Before;

/**
 * zhangwei (seeded in stubs/data.json) logged in through the stand-in server, his token where the app
 * reads it. Shared by the work-order, work-seat and points (integral) tests.
 */
public abstract class WorkTestBase extends JobTestBase {

    protected static final String USER = "zhangwei";
    protected static final String USER_PASSWORD = "Zhang2024ab";
    protected static final String OTHER = "lina";
    protected static final String OTHER_PASSWORD = "Lina2024cd";
    /** The supervisor of the work order types. */
    protected static final String SUPERVISOR = "wangfang";
    protected static final String SUPERVISOR_PASSWORD = "Wang2024ef";

    @Before
    public void login() {
        loginAs(USER, USER_PASSWORD);
    }

    /** A form of the template filled with one value and saved as the form page does; answers its id. */
    protected int saveForm(int template, String value) {
        JsonArray fields = new JsonArray();
        JsonObject f1 = new JsonObject();
        f1.addProperty("fieldId", "f1");
        f1.addProperty("fieldValue", value);
        fields.add(f1);
        JsonObject body = new JsonObject();
        body.addProperty("templateCode", template);
        body.addProperty("data", fields.toString());
        JsonObject answer = call("POST", "form/v1/datas", body);
        if (answer.get("code").getAsInt() != 200) throw new AssertionError("form refused: " + answer);
        return answer.get("data").getAsInt();
    }

    /** A work order of the type submitted with its form through the app's view model; answers its number. */
    protected String submitOrder(int type, int template, String where) {
        int formId = saveForm(template, where);
        return observed(new OrderVm(app).submitOrder2(String.valueOf(type), formId)).getData().getOrderId();
    }

    protected static EditText firstEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the shown TextView with this text under a view. */
    protected static void click(View root, String text) {
        View v = textView(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" shown");
        v.performClick();
    }
}
