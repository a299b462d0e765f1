/*
 * Checks three refusals of the employee view model by calling it directly and then reading the
 * applications and staff the server kept. The refused cases are a second entry for a phone already
 * applied for or on the staff, a new phone confirmed with a wrong SMS code, and a leave date
 * before today. Each refused call must return false and add no application of its type.
 */
package com.zendenor.employee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zendenor.base.App;
import com.zendenor.base.bean.UserByPhoneEntity;
import com.zendenor.employee.management.vm.EmployeeManagementVm;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rules the job rests on, through the view model the forms use: one entry per phone, the SMS
 * code of a new phone, and a leave date not in the past.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class EmployeeRulesTest extends EmployeeTestBase {

    /**
     * The logged-in user, with the phone saved at login, passed as the first argument of
     * submitChange.
     */
    private static final UserByPhoneEntity ME =
            new UserByPhoneEntity("张伟", USER_PHONE, "e3", "p3", "A301-01", "A座/3层/301室");

    /**
     * Builds the same entry form with only the phone varying, so a refusal can come only from the
     * phone.
     */
    private static Map<String, Object> entry(String phone) {
        Map<String, Object> form = new HashMap<>();
        form.put("doorIds", "[101|201|302]");
        form.put("stationNo", "302");
        form.put("staffName", "吴昊");
        form.put("staffTel", phone);
        form.put("staffSex", 1);
        form.put("staffPost", "XZ01");
        form.put("businessOrgId", "e2");
        form.put("applyName", "");
        return form;
    }

    @Test
    public void aPhoneUnderEntryApprovalOrOnTheStaffIsRefused() {
        EmployeeManagementVm vm = new EmployeeManagementVm(app);
        // The first entry for this phone is accepted. The same phone again is refused while that
        // entry waits, and a phone already on the staff is refused too, so only one type 0
        // application is kept.
        assertTrue(suspended(c -> vm.addOffSetOffice(entry("13900000005"), c)));
        assertFalse(suspended(c -> vm.addOffSetOffice(entry("13900000005"), c)));
        assertFalse(suspended(c -> vm.addOffSetOffice(entry("13800000002"), c)));
        assertEquals(1, applies(0).size());
    }

    @Test
    public void aNewPhoneNeedsTheCodeSentToIt() {
        EmployeeManagementVm vm = new EmployeeManagementVm(app);
        JsonObject sms = new JsonObject();
        sms.addProperty("phone", "13900000006");
        sms.addProperty("type", 1);
        call("POST", "sys/v1/mes/sendMsg", sms, null);
        String code = server.state().lastSmsCode("13900000006");
        // Picks a code sure to differ from the sent one: if the sent code is 000000 the wrong one
        // is 111111, otherwise 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";

        assertFalse(suspended(c -> vm.submitChange(ME, "", "13900000006", null, null, "", wrong, c)));
        assertTrue(applies(1).isEmpty());
        assertTrue(suspended(c -> vm.submitChange(ME, "", "13900000006", null, null, "", code, c)));
        assertEquals(1, applies(1).size());
    }

    @Test
    public void aLeaveDateInThePastIsRefusedAndTheEmployeeStaysInPost() {
        EmployeeManagementVm vm = new EmployeeManagementVm(app);
        UserByPhoneEntity lina = new UserByPhoneEntity("李娜", "13800000002", "e2", "p1", null, null);
        // Two days back (172,800,000 ms), so the date falls before today at any time of day.
        long yesterday = System.currentTimeMillis() - 2 * 24 * 3600_000L;

        assertFalse(suspended(c -> vm.submitResign(lina, lina, yesterday, "个人原因", c)));
        assertEquals(1, staff("13800000002").get("status").getAsInt());
        assertTrue(applies(2).isEmpty());
    }
}
