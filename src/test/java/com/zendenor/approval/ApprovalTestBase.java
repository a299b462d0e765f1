package com.zendenor.approval;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.zendenor.testing.JobTestBase;
import org.junit.Before;

/**
 * zhangwei signed in through the stand-in server: the approver of the seeded flows that lina applied
 * for (stubs/data.json "approvalFlows").
 */
public abstract class ApprovalTestBase extends JobTestBase {

    static final String APPROVER = "zhangwei";
    static final String APPROVER_PASSWORD = "Zhang2024ab";
    static final String APPLICANT = "lina";
    static final String APPLICANT_PASSWORD = "Lina2024cd";

    @Before
    public void login() {
        loginAs(APPROVER, APPROVER_PASSWORD);
    }

    /** A seeded or handled flow as the server keeps it. */
    protected JsonObject flow(String flowSn) {
        for (JsonObject f : server.state().records("approvalFlows")) {
            if (flowSn.equals(f.get("flowSn").getAsString())) return f;
        }
        throw new AssertionError("no flow " + flowSn);
    }

    // ---------------------------------------------------------------- screens

    /** The shown TextView with exactly this text. */
    protected static TextView textView(Activity activity, String text) {
        TextView found = textView(activity.getWindow().getDecorView(), text);
        if (found == null) throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName());
        return found;
    }

    /** Taps the list row that shows this text (the row of the RecyclerView that holds it). */
    protected static void clickRow(Activity activity, String text) {
        View v = textView(activity, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
        idle();
    }
}
