/*
 * Drives the employee-management form in each of its three kinds, chosen by the type extra on the
 * route: new employee, personnel change and resignation. It then checks the applications the
 * server stored. Choices are made in dialogs found through the base class's dialog helpers and
 * clicked by their text, and some dialogs need their own confirm button. Two tests check that the
 * form stays consistent, one after a rotation with a chooser open and one after a failed lookup
 * that follows a successful one.
 */
package com.zendenor.employee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zendenor.base.App;
import com.zendenor.employee.management.R;
import com.zendenor.employee.management.dialog.ChoosePostDialog;
import com.zendenor.employee.management.ui.HandleAty;
import com.zendenor.utils.app.ARouterUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The job of the module (员工管理): from the route /employee_management/HandleAty, a new employee
 * submitted, a personnel change with its SMS code, and a resignation handled; each checked in the
 * server's state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class EmployeeJobsTest extends EmployeeTestBase {

    /**
     * Navigates by route, checks that the route started HandleAty, opens that intent and waits
     * until the submit button can be found. As the tests use it, type 0 is the new-employee form,
     * 1 the personnel change and 2 the resignation.
     */
    private HandleAty openHandle(int type) {
        ARouterUtil.INSTANCE.getRouter().build("/employee_management/HandleAty")
                .withInt(HandleAty.KEY_TYPE, type).navigation(app);
        Intent intent = nextStarted();
        assertEquals(HandleAty.class.getName(), intent.getComponent().getClassName());
        HandleAty aty = open(HandleAty.class, intent);
        await("the form", () -> aty.findViewById(R.id.tvSubmit) != null);
        return aty;
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(HandleAty aty, int id, String text) {
        ((EditText) aty.findViewById(id)).setText(text);
    }

    @Test
    public void aNewEmployeeIsSubmittedWithSeatAndListedAsAnOrder() {
        HandleAty aty = openHandle(0);
        type(aty, R.id.etName, "周杰");
        type(aty, R.id.etPhone, "13900000001");
        aty.findViewById(R.id.tvGander).performClick();
        clickText(dialogView(shownDialog(aty)), "男");
        aty.findViewById(R.id.tvDepartment).performClick();
        clickText(dialogView(shownDialog(aty)), "研发部");
        aty.findViewById(R.id.tvPost).performClick();
        View posts = dialogView(shownDialog(aty));
        clickText(posts, "研发经理");
        // The post chooser needs its confirm button after the choice; the gender and department
        // choices above don't use one.
        posts.findViewById(R.id.tvSure).performClick();
        idle();

        aty.findViewById(R.id.tvPostSeat).performClick();
        View position = dialogView(shownDialog(aty));
        // Floor, then room; the stored address also holds a building part that isn't chosen here.
        clickText(position, "3层");
        clickText(position, "301室");
        position.findViewById(R.id.tvSure).performClick();
        idle();
        aty.findViewById(R.id.tvSeat).performClick();
        // Opening the seats shows a view inside the layout rather than a dialog, so the wait is on
        // that view's visibility.
        await("the seats of the door", () -> aty.findViewById(R.id.choosePresidentOrgDialog).getVisibility() == View.VISIBLE);
        aty.findViewById(R.id.tvSubmit).performClick();

        // applies(0) reads the stored applications of this kind; exactly one is expected after
        // submit.
        await("the application", () -> applies(0).size() == 1);
        JsonObject detail = applies(0).get(0).getAsJsonObject("detail");
        assertEquals("13900000001", detail.get("freshPhone").getAsString());
        assertEquals("研发部", detail.get("freshOrgName").getAsString());
        assertEquals("研发经理", detail.get("freshPositionName").getAsString());
        // The address is stored as its parts joined with '/'.
        assertEquals("A座/3层/301室", detail.get("stationAddressDesc").getAsString());
        // Queries the order page as the signed-in user, with that user's token, to check the new
        // application is listed there by name.
        JsonObject page = call("GET", "order/v1/app/order-page?pageNum=1&pageSize=20&businessType=10020", null,
                com.zendenor.net.config.ITokenHelper.INSTANCE.getToken());
        assertTrue(page.toString().contains("周杰"));
    }

    @Test
    public void aPersonnelChangeWithTheSmsCodeIsSubmitted() {
        HandleAty aty = openHandle(1);
        // The change form first loads the signed-in user's own record; that name becomes oldName
        // below.
        await("my record", () -> "张伟".contentEquals(((TextView) aty.findViewById(R.id.tvUserInfo)).getText()));
        type(aty, R.id.etName, "张伟民");
        type(aty, R.id.etPhone, "13900000002");
        aty.findViewById(R.id.tvSendCode).performClick();
        // The code is read from the server's state for that phone, not from the device.
        await("the SMS code", () -> server.state().lastSmsCode("13900000002") != null);
        type(aty, R.id.etVerifyCode, server.state().lastSmsCode("13900000002"));
        aty.findViewById(R.id.tvOrg).performClick();
        View orgs = dialogView(shownDialog(aty));
        clickText(orgs, "行政部");
        // This chooser confirms with tvConfirm rather than tvSure.
        orgs.findViewById(R.id.tvConfirm).performClick();
        idle();
        aty.findViewById(R.id.tvSubmit).performClick();

        await("the change", () -> applies(1).size() == 1);
        JsonObject detail = applies(1).get(0).getAsJsonObject("detail");
        assertEquals("张伟", detail.get("oldName").getAsString());
        assertEquals("张伟民", detail.get("freshName").getAsString());
        assertEquals("13900000002", detail.get("freshPhone").getAsString());
        assertEquals("行政部", detail.get("freshOrgName").getAsString());
    }

    /**
     * A rotation while the post chooser is open: the re-created screen drops the chooser (its org and
     * callback were the old screen's), and a new one chooses the post.
     */
    @Test
    public void aPostChooserOpenAcrossARotationIsClosedAndChoosesAgain() {
        ARouterUtil.INSTANCE.getRouter().build("/employee_management/HandleAty")
                .withInt(HandleAty.KEY_TYPE, 1).navigation(app);
        // Built through an ActivityController so the screen can be recreated below.
        ActivityController<HandleAty> handle = Robolectric.buildActivity(HandleAty.class, nextStarted(HandleAty.class)).setup();
        screens.add(handle);
        awaitMyRecord(handle.get());
        handle.get().findViewById(R.id.tvPost).performClick();
        // Waits until the chooser lists the posts of the user's org before recreating.
        await("the posts of my org", () -> textView(dialogView(shownDialog(handle.get())), "研发经理") != null);

        // Recreate destroys the screen and builds another, as a rotation would, so handle.get()
        // then returns the new activity.
        handle.recreate();

        HandleAty aty = handle.get();
        idle();
        // The old chooser isn't restored under its tag.
        assertNull(aty.getSupportFragmentManager().findFragmentByTag(ChoosePostDialog.class.getSimpleName()));
        awaitMyRecord(aty);
        aty.findViewById(R.id.tvPost).performClick();
        View posts = dialogView(shownDialog(aty));
        clickText(posts, "工程师");
        posts.findViewById(R.id.tvConfirm).performClick();
        idle();
        assertEquals("工程师", ((TextView) aty.findViewById(R.id.tvPost)).getText().toString());
    }

    /**
     * Checks that the view exists before reading it, so the condition can be polled while the
     * recreated form is still being built without throwing.
     */
    private static void awaitMyRecord(HandleAty aty) {
        await("my record", () -> aty.findViewById(R.id.tvUserInfo) != null
                && "张伟".contentEquals(((TextView) aty.findViewById(R.id.tvUserInfo)).getText()));
    }

    @Test
    public void aResignationIsHandledAndTheEmployeeMovesToLeaving() {
        HandleAty aty = openHandle(2);
        type(aty, R.id.etPhone, "13800000021");
        // Looks up the employee by phone; the name and station shown confirm who will resign.
        aty.findViewById(R.id.tvQuery).performClick();
        await("the employee", () -> "陈磊".contentEquals(((TextView) aty.findViewById(R.id.tvName)).getText()));
        assertEquals("A302-01", ((TextView) aty.findViewById(R.id.tvStation)).getText().toString());
        aty.findViewById(R.id.tvTime).performClick();
        // Confirms the time picker with whatever it shows on opening.
        dialogView(shownDialog(aty)).findViewById(R.id.tvSure).performClick();
        idle();
        type(aty, R.id.etReason, "个人原因");
        aty.findViewById(R.id.tvSubmit).performClick();

        await("the resignation", () -> applies(2).size() == 1);
        // The employee's status becomes 2 after the resignation; the next test shows it is 1
        // before.
        assertEquals(2, staff("13800000021").get("status").getAsInt());
        List<JsonObject> leaves = applies(2);
        assertEquals("个人原因", leaves.get(0).getAsJsonObject("detail").get("submitInstructions").getAsString());
    }

    /** A phone that finds no one, looked up after a found employee, leaves no one to resign. */
    @Test
    public void aFailedLookupDoesNotResignTheEmployeeFoundBefore() {
        HandleAty aty = openHandle(2);
        type(aty, R.id.etPhone, "13800000021");
        aty.findViewById(R.id.tvQuery).performClick();
        await("the employee", () -> "陈磊".contentEquals(((TextView) aty.findViewById(R.id.tvName)).getText()));
        // A phone with no employee, queried after one was found.
        type(aty, R.id.etPhone, "13800000099");
        aty.findViewById(R.id.tvQuery).performClick();
        await("the refused lookup", () -> "未查询到该手机号的员工档案".equals(ShadowToast.getTextOfLatestToast()));
        // The rest of the form is filled as in the successful case, so only the lookup differs.
        aty.findViewById(R.id.tvTime).performClick();
        dialogView(shownDialog(aty)).findViewById(R.id.tvSure).performClick();
        idle();
        type(aty, R.id.etReason, "个人原因");
        aty.findViewById(R.id.tvSubmit).performClick();

        // Waits for either the refusal toast or a stored application, so the assertions below
        // decide which one came, rather than a timeout.
        await("the answer", () -> "请先查询离职员工".equals(ShadowToast.getTextOfLatestToast()) || !applies(2).isEmpty());
        assertTrue(applies(2).isEmpty());
        // The employee found first keeps status 1.
        assertEquals(1, staff("13800000021").get("status").getAsInt());
    }
}
