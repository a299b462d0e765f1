/*
 * Checks the rules behind handling an approval. Refusing without comments keeps the screen open
 * and leaves the flow at status 0, and adding comments lets the refusal set status 2. Which
 * options are offered depends on the flow, so SP202601001 offers 驳回 and SP202601002 does not.
 * Calls made straight through ApprovalVm show that only the approver may handle a flow, only once,
 * and that a handled flow moves from the to-do list to the done list.
 */
package com.zendenor.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import com.zendenor.approval.aty.ApprovalHandleAty;
import com.zendenor.approval.vm.ApprovalVm;
import com.zendenor.base.App;
import com.zendenor.base.bean.ListResponse;
import com.zendenor.net.entity.Resource;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the approval jobs rest on: comments for a refusal, who may handle, the done list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ApprovalRulesTest extends ApprovalTestBase {

    @Test
    public void refusingNeedsComments() {
        ApprovalHandleAty.Companion.launch(app, "SP202601002", "T1002");
        ApprovalHandleAty handle = openNext(ApprovalHandleAty.class);

        textView(handle, "拒绝").performClick();
        handle.findViewById(R.id.tvSubmit).performClick();
        // Lets pending work run, so a refusal accepted without comments would have shown by now.
        idle();
        assertFalse(handle.isFinishing());
        assertEquals(0, flow("SP202601002").get("status").getAsInt());

        ((EditText) handle.findViewById(R.id.etComment)).setText("票据不全");
        handle.findViewById(R.id.tvSubmit).performClick();
        await("the refusal", () -> flow("SP202601002").get("status").getAsInt() == 2);
    }

    @Test
    public void overrulingIsOfferedOnlyWhereTheFlowAllowsIt() {
        ApprovalHandleAty.Companion.launch(app, "SP202601001", "T1001");
        ApprovalHandleAty allowed = openNext(ApprovalHandleAty.class);
        awaitText(allowed, "驳回");

        ApprovalHandleAty.Companion.launch(app, "SP202601002", "T1002");
        ApprovalHandleAty notAllowed = openNext(ApprovalHandleAty.class);
        awaitText(notAllowed, "拒绝");
        // Lets the options finish loading, so a missing 驳回 is not just a slow one.
        idle();
        assertFalse(texts(notAllowed).contains("驳回"));
    }

    @Test
    public void onlyAnApproverMayHandleAndOnlyOnce() {
        ApprovalVm vm = new ApprovalVm(app);
        loginAs(APPLICANT, APPLICANT_PASSWORD);
        // The applicant's attempt returns false and leaves the flow's status at 0.
        assertFalse(ApprovalTestBase.<Boolean>suspended(c -> vm.operationHandle("SP202601001", "T1001", null, 1, new ArrayList<>(), null, c)));
        assertEquals(0, flow("SP202601001").get("status").getAsInt());

        loginAs(APPROVER, APPROVER_PASSWORD);
        assertTrue(ApprovalTestBase.<Boolean>suspended(c -> vm.operationHandle("SP202601001", "T1001", null, 1, new ArrayList<>(), null, c)));
        // A second attempt by the approver is refused once the flow is handled.
        assertFalse(ApprovalTestBase.<Boolean>suspended(c -> vm.operationHandle("SP202601001", "T1001", null, 1, new ArrayList<>(), null, c)));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aHandledFlowMovesFromTheToDoListToTheDoneList() {
        ApprovalVm vm = new ApprovalVm(app);
        assertTrue(ApprovalTestBase.<Boolean>suspended(c -> vm.operationHandle("SP202601002", "T1002", null, 1, new ArrayList<>(), null, c)));

        Resource<ListResponse<com.zendenor.approval.entity.ApprovalListEntity>> todo =
                ApprovalTestBase.suspended(c -> vm.loadToDoList(1, 10, 1, null, null, null, c));
        Resource<ListResponse<com.zendenor.approval.entity.ApprovalListEntity>> done =
                ApprovalTestBase.suspended(c -> vm.loadToDoList(1, 10, 2, null, null, null, c));
        assertTrue(todo.getData().getList().stream().noneMatch(e -> "SP202601002".equals(e.getFlowSn())));
        assertEquals("SP202601002", done.getData().getList().get(0).getFlowSn());
        // The done entry carries the description of an agreed flow.
        assertEquals("已同意", done.getData().getList().get(0).getStatusDesc());
    }
}
