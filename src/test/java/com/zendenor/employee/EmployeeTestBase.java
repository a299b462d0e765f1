package com.zendenor.employee;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zendenor.testing.JobTestBase;
import com.zendenor.utils.data.MMKVHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;

/**
 * zhangwei (a staff member of the seed section "employeeManagement") logged in through the stand-in
 * server.
 */
public abstract class EmployeeTestBase extends JobTestBase {

    static final String USER = "zhangwei";
    static final String USER_PASSWORD = "Zhang2024ab";
    static final String USER_PHONE = "13800000001";

    @Before
    public void login() {
        loginAs(USER, USER_PASSWORD);
        // What the login screen keeps of the user: the personnel-change form reads the phone.
        MMKVHelper.INSTANCE.saveData("user_mobile_key", USER_PHONE, null);
    }

    // ---------------------------------------------------------------- server state

    /** The applications of the type (0 entry, 1 change, 2 leave) kept by the server. */
    protected List<JsonObject> applies(int type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : server.state().records("employeeApplies")) {
            if (a.get("type").getAsInt() == type) out.add(a);
        }
        return out;
    }

    protected JsonObject staff(String phone) {
        for (JsonObject s : server.state().records("employeeStaff")) {
            if (phone.equals(s.get("phone").getAsString())) return s;
        }
        return null;
    }

    // ---------------------------------------------------------------- screens

    /** Waits for a shown TextView with exactly this text under the view, and clicks it (or its row). */
    protected static void clickText(View root, String text) {
        TextView[] found = new TextView[1];
        await("\"" + text + "\"", () -> (found[0] = textView(root, text)) != null);
        // A list row handles the click on its item view, not on the text inside it.
        View target = found[0];
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) target = (View) target.getParent();
        target.performClick();
        idle();
    }
}
