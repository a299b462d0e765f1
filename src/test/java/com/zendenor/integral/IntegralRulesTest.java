/*
 * Checks the server's limits on points as seen through the points view model: a second daily
 * sign-in is refused without adding a record, and a daily task can be claimed only up to its daily
 * count. Each check reads both the view model's reply and the raw points records, so a refusal is
 * shown to leave the stored points unchanged.
 */
package com.zendenor.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zendenor.base.App;
import com.zendenor.base.bean.FlagBean;
import com.zendenor.integral.bean.IntegralTask;
import com.zendenor.integral.bean.IntegralTaskBean;
import com.zendenor.integral.vm.IntegralVm;
import com.zendenor.net.entity.Resource;
import com.zendenor.work.WorkTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the points jobs rest on: one sign-in a day, task claims limited per day. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class IntegralRulesTest extends WorkTestBase {

    /**
     * Counts the points records of every user, which is enough here because the refused sign-in
     * must leave the count exactly as it was.
     */
    private int recordCount() {
        return server.state().records("points").size();
    }

    @Test
    public void aSecondSignInTheSameDayIsRefused() {
        IntegralVm vm = new IntegralVm(app);
        Resource<FlagBean> first = suspended(c -> vm.dailySignInAwait(c));
        assertTrue(first.getData().getFlag());
        int records = recordCount();

        Resource<FlagBean> second = suspended(c -> vm.dailySignInAwait(c));
        assertFalse(second.getSuccess());
        assertEquals("今日已签到", second.getMessage());
        assertEquals(records, recordCount());
        // Even after the refusal, the task summary still reports that today's sign-in was done.
        assertTrue(observed(vm.getIntegralTask()).getData().isCheckIn());
    }

    @Test
    public void aDailyTaskIsClaimedUpToItsDailyTotal() {
        IntegralVm vm = new IntegralVm(app);
        // Each of the three claims of task t1 is expected to succeed.
        for (int i = 0; i < 3; i++) {
            Resource<FlagBean> claim = suspended(c -> vm.getIntegralAwait("t1", "1", 1, c));
            assertTrue(claim.getSuccess());
        }
        IntegralTaskBean bean = observed(vm.getIntegralTask()).getData();
        IntegralTask task = bean.getDailyTaskList().get(0);
        assertEquals(3, task.getTaskFinishQuantity());
        assertEquals(2, task.getStatus());
        // The finished count reaches 3 and the task status becomes 2, and the user's total is 126.
        assertEquals(126, bean.getPointTotal());

        // The fourth claim goes past the daily count and is refused.
        Resource<FlagBean> fourth = suspended(c -> vm.getIntegralAwait("t1", "1", 1, c));
        assertFalse(fourth.getSuccess());
        int sum = 0;
        for (JsonObject p : server.state().records("points")) {
            if (p.get("userId").getAsInt() == 1) sum += p.get("point").getAsInt();
        }
        // The user's point records still sum to 126, so the refused claim added no points and the
        // server matches the view model's total.
        assertEquals(126, sum);
    }
}
