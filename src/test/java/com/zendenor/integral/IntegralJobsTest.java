/*
 * Walks the points features through their screens and view model: daily sign-in, the mall list and
 * a goods detail, redeeming a goods through the order confirm page, the points record, the member
 * level and the prize records. Screens are opened with intents or routes and read by their visible
 * texts, while the points private helper sums the server's point records for a user to check
 * totals. Where a screen does not show a single value, the test reads the view model the screen
 * uses.
 */
package com.zendenor.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zendenor.base.App;
import com.zendenor.base.bean.FlagBean;
import com.zendenor.base.bean.ListResponse;
import com.zendenor.base.utils.RouterExKt;
import com.zendenor.integral.bean.IntegralMyLotteryRecordBean;
import com.zendenor.integral.bean.MemberLevelEntity;
import com.zendenor.integral.ui.GoodsDetailAty;
import com.zendenor.integral.ui.IntegralDetailAty;
import com.zendenor.integral.ui.IntegralMallAty;
import com.zendenor.integral.ui.PrizeRecordAty;
import com.zendenor.integral.ui.SignInActivity;
import com.zendenor.integral.vm.IntegralVm;
import com.zendenor.net.entity.Resource;
import com.zendenor.order.ui.VerifyIntegralOrderAty;
import com.zendenor.work.WorkTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The points jobs: daily sign-in, the mall and a goods detail, redeeming a goods, the points record,
 * the member level and the prize records. The member level screen shows every grade as a banner page, so the user's grade
 * is read through the view model that the screen uses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class IntegralJobsTest extends WorkTestBase {

    /**
     * Adds up the point field of every points record whose userId matches. It uses getAsInt on
     * each record, so a record without a userId would throw here.
     */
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
        // Before signing in, the screen reports zero consecutive days and offers the sign-in
        // button.
        awaitText(aty, "已连续签到0天");
        assertTrue(texts(aty).contains("立即签到"));

        aty.findViewById(R.id.tvSign).performClick();

        awaitText(aty, "今日已签到");
        // 125 is the user's total over all of their point records once the sign-in record is
        // added, and the screen shows the same number.
        assertEquals(125, points(1));
        awaitText(aty, "已连续签到1天");
        assertTrue(texts(aty).contains("125"));
    }

    @Test
    public void theMallListsGoodsInStockAndOpensTheirDetail() {
        IntegralMallAty mall = open(IntegralMallAty.class, new Intent(app, IntegralMallAty.class));
        awaitText(mall, "保温杯");
        assertTrue(texts(mall).contains("停车券"));
        // 帆布袋 is expected to be left out of the list while the other goods show, which is the
        // in-stock rule the test name states.
        assertFalse(texts(mall).contains("帆布袋"));

        // The goods id travels in the key_order_id extra; G001's detail shows its name and a price
        // of 80 points.
        GoodsDetailAty detail = open(GoodsDetailAty.class,
                new Intent(app, GoodsDetailAty.class).putExtra("key_order_id", "G001"));
        awaitText(detail, "304不锈钢保温杯");
        assertTrue(texts(detail).contains("80积分"));
    }

    /** Redeeming from the mall: the goods detail's buy button opens the order module's confirm page; the redemption shows in 兑换记录. */
    @Test
    public void redeemingAMallItemTakesItsStockAndPoints() {
        GoodsDetailAty detail = open(GoodsDetailAty.class,
                new Intent(app, GoodsDetailAty.class).putExtra("key_order_id", "G003"));
        awaitText(detail, "2小时停车券");
        // The buy button opens the order module's confirm screen, and openNext takes that started
        // activity.
        detail.findViewById(R.id.tvBuy).performClick();
        VerifyIntegralOrderAty confirm = openNext(VerifyIntegralOrderAty.class);
        awaitText(confirm, "A座1楼服务台");
        RecyclerView rows = confirm.findViewById(com.zendenor.order.R.id.rvData);
        // RecyclerView lays out only the rows on screen, so scrolling to the last row lets the
        // confirm button be created before it is looked up by its text.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        awaitText(confirm, "确认兑换");

        textView(confirm.getWindow().getDecorView(), "确认兑换").performClick();

        // The check reads the third integralGoods record by position, so it depends on the order
        // of the seeded goods.
        await("the stock taken", () -> server.state().records("integralGoods").get(2).get("stock").getAsInt() == 4);
        // With the -50 entry that 兑换记录 shows, the 70 points left mean the user had 120 before
        // redeeming.
        assertEquals(70, points(1));
        // and 兑换记录 lists it
        IntegralDetailAty.Companion.launchOrderRecord(app);
        awaitText(openNext(IntegralDetailAty.class), "-50");
    }

    @Test
    public void thePointsRecordShowsEachChange() {
        IntegralVm vm = new IntegralVm(app);
        // This signs in through the view model rather than the screen, so that the record screen
        // opened next has a sign-in entry to list.
        Resource<FlagBean> signed = suspended(c -> vm.dailySignInAwait(c));
        assertTrue(signed.getSuccess());

        IntegralDetailAty detail = open(IntegralDetailAty.class, new Intent(app, IntegralDetailAty.class));
        // +5 is the sign-in entry, shown alongside the +100 and 发布话题 entries already on the
        // record.
        awaitText(detail, "+5");
        assertTrue(texts(detail).contains("+100"));
        assertTrue(texts(detail).contains("发布话题"));
    }

    @Test
    public void theMemberLevelFollowsThePointsEarned() {
        // observed returns the value the LiveData delivers. The signed-in user is graded V2 among
        // 3 grades, and the second user, whose point total is different, is graded V1.
        MemberLevelEntity level = observed(new IntegralVm(app).loadMemberLevel()).getData();
        assertEquals("V2", level.getUserGrade());
        assertEquals(3, level.getGradeList().size());

        loginAs(OTHER, OTHER_PASSWORD);
        assertEquals("V1", observed(new IntegralVm(app).loadMemberLevel()).getData().getUserGrade());
    }

    @Test
    public void thePrizeRecordsAreTheUsersOwn() {
        // the lottery page's nativeRoute jump (BridgeWebViewExKt) with the lottery's id
        AppCompatActivity web = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // This parses the same JSON jump the lottery page sends and navigates with it; route 12107
        // with id 1 opens the prize records of lottery 1.
        RouterExKt.navigate(RouterExKt.parseJumpBean("{\"routeId\":12107,\"params\":{\"id\":1}}"), web);
        PrizeRecordAty aty = openNext(PrizeRecordAty.class);
        awaitText(aty, "停车券");

        loginAs(OTHER, OTHER_PASSWORD);
        IntegralVm vm = new IntegralVm(app);
        // Asked by the second user for lottery "1" with paging arguments 1 and 10, the server
        // returns an empty list, so the 停车券 prize seen above belongs to the first user only.
        Resource<ListResponse<IntegralMyLotteryRecordBean>> theirs = suspended(c -> vm.loadMyLotteryRecord("1", 1, 10, c));
        assertTrue(theirs.getData().getList().isEmpty());
    }
}
