package com.zendenor.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.zendenor.base.App;
import com.zendenor.base.bean.FlagBean;
import com.zendenor.base.bean.ListResponse;
import com.zendenor.integral.bean.IntegralMyLotteryRecordBean;
import com.zendenor.integral.bean.MemberLevelEntity;
import com.zendenor.integral.ui.GoodsDetailAty;
import com.zendenor.integral.ui.IntegralDetailAty;
import com.zendenor.integral.ui.IntegralMallAty;
import com.zendenor.integral.ui.PrizeRecordAty;
import com.zendenor.integral.ui.SignInActivity;
import com.zendenor.integral.vm.IntegralVm;
import com.zendenor.net.entity.Resource;
import com.zendenor.work.WorkTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The points jobs: daily sign-in, the mall and a goods detail, the points record, the member level and
 * the prize records. The member level screen shows every grade as a banner page, so the user's grade
 * is read through the view model that the screen uses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class IntegralJobsTest extends WorkTestBase {

    private long points(int userId) {
        long total = 0;
        for (JsonObject p : server.state().records("points")) {
            if (p.get("userId").getAsInt() == userId) total += p.get("point").getAsLong();
        }
        return total;
    }

    @Test
    public void signingInAddsTheDaysPointsAndTheScreenShowsIt() {
        SignInActivity aty = open(SignInActivity.class, new Intent(app, SignInActivity.class));
        awaitText(aty, "已连续签到0天");
        assertTrue(texts(aty).contains("立即签到"));

        aty.findViewById(R.id.tvSign).performClick();

        awaitText(aty, "今日已签到");
        assertEquals(125, points(1));
        awaitText(aty, "已连续签到1天");
        assertTrue(texts(aty).contains("125"));
    }

    @Test
    public void theMallListsGoodsInStockAndOpensTheirDetail() {
        IntegralMallAty mall = open(IntegralMallAty.class, new Intent(app, IntegralMallAty.class));
        awaitText(mall, "保温杯");
        assertTrue(texts(mall).contains("停车券"));
        assertFalse(texts(mall).contains("帆布袋"));

        GoodsDetailAty detail = open(GoodsDetailAty.class,
                new Intent(app, GoodsDetailAty.class).putExtra("key_order_id", "G001"));
        awaitText(detail, "304不锈钢保温杯");
        assertTrue(texts(detail).contains("80积分"));
    }

    @Test
    public void thePointsRecordShowsEachChange() {
        IntegralVm vm = new IntegralVm(app);
        Resource<FlagBean> signed = suspended(c -> vm.dailySignInAwait(c));
        assertTrue(signed.getSuccess());

        IntegralDetailAty detail = open(IntegralDetailAty.class, new Intent(app, IntegralDetailAty.class));
        awaitText(detail, "+5");
        assertTrue(texts(detail).contains("+100"));
        assertTrue(texts(detail).contains("发布话题"));
    }

    @Test
    public void theMemberLevelFollowsThePointsEarned() {
        MemberLevelEntity level = observed(new IntegralVm(app).loadMemberLevel()).getData();
        assertEquals("V2", level.getUserGrade());
        assertEquals(3, level.getGradeList().size());

        loginAs(OTHER, OTHER_PASSWORD);
        assertEquals("V1", observed(new IntegralVm(app).loadMemberLevel()).getData().getUserGrade());
    }

    @Test
    public void thePrizeRecordsAreTheUsersOwn() {
        PrizeRecordAty aty = open(PrizeRecordAty.class, new Intent(app, PrizeRecordAty.class).putExtra("key_order_id", "L1"));
        awaitText(aty, "停车券");

        loginAs(OTHER, OTHER_PASSWORD);
        IntegralVm vm = new IntegralVm(app);
        Resource<ListResponse<IntegralMyLotteryRecordBean>> theirs = suspended(c -> vm.loadMyLotteryRecord("L1", 1, 10, c));
        assertTrue(theirs.getData().getList().isEmpty());
    }
}
