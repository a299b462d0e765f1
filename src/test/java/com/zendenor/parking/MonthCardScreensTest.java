/*
 * Drives the month-card screens through their launch companions and the router, then checks what
 * each screen shows and what the parkingCards, parkingOrders, parkingApplications and formDatas
 * records hold afterwards. openNext and launchNext take up each newly started activity, and tap,
 * awaitText and shownDialog cover taps, asynchronous loads and dialogs. application() builds a
 * waiting application by logging in as another account, saving a form and posting the application,
 * and then logging back in. This lets the audit test pass a request that was made by someone else.
 */
package com.zendenor.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zendenor.base.App;
import com.zendenor.base.widget.InputPlateView;
import com.zendenor.parking.config.ParkingConfig;
import com.zendenor.parking.ui.ApplyCard2Aty;
import com.zendenor.parking.ui.ApplyCardAty;
import com.zendenor.parking.ui.ApplyCardSuccessAty;
import com.zendenor.parking.ui.CardListAty;
import com.zendenor.parking.ui.MonthCardApplyRecordAty;
import com.zendenor.parking.ui.MonthCardAuthAty;
import com.zendenor.parking.ui.MonthCardDetailsAty;
import com.zendenor.parking.ui.CardPayResultAty;
import com.zendenor.parking.ui.PayForCardAty;

import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The month-card screens as the app opens them, against the stand-in (zhangwei holds 渝A88888's
 * card, id 1, in lot 1, and audits the lot's applications).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MonthCardScreensTest extends ParkingTestBase {

    /**
     * The lot id is sent as parkId and set as the current park before the apply screens open.
     */
    private static final String LOT1 = "4761776889231352415";

    @Test
    public void unbindingACardTakesItOffTheCardList() {
        CardListAty.Companion.start();
        CardListAty list = openNext(CardListAty.class);
        awaitText(list, "渝A 88888");

        // ivUnbind only asks for confirmation; the unbind happens on the positive button.
        list.findViewById(R.id.ivUnbind).performClick();
        AlertDialog confirm = (AlertDialog) shownDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await("the card to leave the list", () -> !texts(list).contains("渝A 88888"));
        // Card record 1 must then have no bound user ids.
        assertEquals(0, server.state().record("parkingCards", "1").getAsJsonArray("boundUserIds").size());
    }

    @Test
    public void aTopUpWithoutAWalletAppFailsOnceAndThePayPageStaysToPayAgain() throws Exception {
        PayForCardAty.Companion.launch(app, 1);
        // launchNext keeps the controller so the pay page can later be paused and resumed as if
        // returned to.
        ActivityController<PayForCardAty> controller = launchNext(PayForCardAty.class);
        PayForCardAty pay = controller.get();
        awaitText(pay, "渝A 88888");

        // 1个月 and 支付宝支付 are chosen before tvPay; the wallet app cannot start, so the result page
        // reads 支付失败 and the server order stays NOTPAY.
        tap(pay, "1个月");
        tap(pay, "支付宝支付");
        pay.findViewById(R.id.tvPay).performClick();

        CardPayResultAty failed = openNext(CardPayResultAty.class);
        assertTrue(texts(failed).toString(), texts(failed).contains("支付失败"));
        JsonObject order = server.state().records("parkingOrders").get(0);
        assertEquals("NOTPAY", order.get("status").getAsString());

        // 重新支付 returns to the pay page: the handled payment opens no second result page.
        controller.pause().resume();
        // Fifty rounds of idle plus a 50 ms sleep give roughly 2.5 s for any re-check to start
        // another activity; none may start.
        for (int i = 0; i < 50; i++) {
            idle();
            Thread.sleep(50);
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void weChatWithoutItsAppIsRefusedBeforeAnyOrder() {
        PayForCardAty.Companion.launch(app, 1);
        PayForCardAty pay = openNext(PayForCardAty.class);
        awaitText(pay, "渝A 88888");

        // Only the period is chosen, so payment goes by WeChat, which is refused with the install
        // tip.
        tap(pay, "1个月");
        pay.findViewById(R.id.tvPay).performClick();

        Dialog tip = shownDialog();
        assertEquals("您还没有安装微信，请安装后再支付", ((TextView) tip.findViewById(android.R.id.message)).getText().toString());
        // The refusal comes before the server creates any parking order.
        assertTrue(server.state().records("parkingOrders").isEmpty());
    }

    /** An application with its filled form, made through the server as the user; answers its id. */
    private String application(String account, String password, String plate, String name, String phone) throws IOException {
        // Made as another account so the logged-in account can audit it.
        loginAs(account, password);
        JsonArray fields = new JsonArray();
        JsonObject f1 = new JsonObject();
        f1.addProperty("fieldId", "f1");
        f1.addProperty("fieldName", "工作单位");
        // an input field (102), as the application form saves it
        f1.addProperty("fieldElementCode", 102);
        f1.addProperty("fieldValue", "川音科技");
        fields.add(f1);
        JsonObject form = new JsonObject();
        form.addProperty("templateCode", 13);
        form.addProperty("data", fields.toString());
        JsonObject apply = new JsonObject();
        apply.addProperty("parkId", LOT1);
        apply.addProperty("plate", plate);
        apply.addProperty("name", name);
        apply.addProperty("phone", phone);
        // The form is saved first; the id in its answer's data links it to the application as
        // formDataId.
        apply.addProperty("formDataId", call("POST", "form/v1/datas", form).get("data").getAsInt());
        JsonObject answer = call("POST", "park/v1/monthly-record/apply", apply);
        // The session returns to the default account before the answer is checked, so a refused
        // application still leaves that account logged in.
        loginAs("zhangwei", "Zhang2024ab");
        if (answer.get("code").getAsInt() != 200) throw new AssertionError("application refused: " + answer);
        return answer.getAsJsonObject("data").get("id").getAsString();
    }

    @Test
    public void applyingThroughTheScreensMakesAWaitingApplicationWithItsForm() {
        ParkingConfig.INSTANCE.setCurParkId(LOT1);
        ParkingConfig.INSTANCE.setCurParkName("川音园区地下停车场");
        ApplyCardAty.Companion.launch(app, 1);
        ApplyCardAty first = openNext(ApplyCardAty.class);
        ((InputPlateView) first.findViewById(R.id.viewPlateInput)).setPlate("渝A13579");
        ((EditText) first.findViewById(R.id.etName)).setText("张伟");
        ((EditText) first.findViewById(R.id.etPhone)).setText("13800000001");
        first.findViewById(R.id.tvNext).performClick();

        ApplyCard2Aty form = openNext(ApplyCard2Aty.class);
        EditText[] field = new EditText[1];
        // The form fields load asynchronously; the first shown EditText under frameLayout is
        // stored through a one-slot array.
        await("the form", () -> (field[0] = firstEditText(form.findViewById(R.id.frameLayout))) != null);
        field[0].setText("川音科技");
        form.findViewById(R.id.tvSubmit).performClick();

        ApplyCardSuccessAty done = openNext(ApplyCardSuccessAty.class);
        assertTrue(texts(done).contains("提交成功"));
        // Index 3 is the fourth record, the one this test made after the seeded ones; auditStatus
        // 0 means it waits for audit.
        JsonObject made = server.state().records("parkingApplications").get(3);
        assertEquals("渝A13579", made.get("plate").getAsString());
        assertEquals(0, made.get("auditStatus").getAsInt());
        // The saved form data is found through the application's formDataId and must contain the
        // typed value.
        JsonObject saved = server.state().record("formDatas", made.get("formDataId").getAsString());
        assertTrue(saved.get("data").toString(), saved.get("data").toString().contains("川音科技"));
    }

    @Test
    public void theApplicationRecordsOpenAnApplicationsDetail() {
        MonthCardApplyRecordAty.Companion.launch();
        MonthCardApplyRecordAty records = openNext(MonthCardApplyRecordAty.class);
        // The records list the plate without the space that the card list shows.
        awaitText(records, "渝A88888");
        List<String> texts = texts(records);
        // The seeded approved application of 渝A88888 offers its top-up.
        assertTrue(texts.toString(), texts.contains("已通过") && texts.contains("去充值"));

        tap(records, "渝A88888");
        MonthCardDetailsAty details = openNext(MonthCardDetailsAty.class);
        awaitText(details, "重庆川银科技有限公司");
        assertTrue(texts(details).contains("已通过"));
        assertTrue(texts(details).contains("车主：张伟 13800000001"));
    }

    @Test
    public void anAdminPassesAWaitingApplicationFromTheAuditList() throws Exception {
        // Made as the other account, so the logged-in admin audits an application that is not
        // theirs.
        String id = application("lina", "Lina2024cd", "渝B33333", "李娜", "13800000002");

        ARouter.getInstance().build("/parking/MonthCardAuthAty").withBoolean("is_login", true).navigation(app);
        MonthCardAuthAty audit = openNext(MonthCardAuthAty.class);
        tap(audit, "渝B33333");
        MonthCardDetailsAty details = openNext(MonthCardDetailsAty.class);
        tap(details, "通过");
        // Passing asks for a card type in a dialog; 固定车位月卡 is the choice that yields cardTypeId 2.
        tap(shownDialog().getWindow().getDecorView(), "固定车位月卡");

        // auditStatus 2 is the passed state; the new card is then found through the application's
        // monthlyCardId.
        await("the audit", () -> server.state().record("parkingApplications", id).get("auditStatus").getAsInt() == 2);
        awaitText(details, "已通过");
        JsonObject card = server.state().record("parkingCards",
                server.state().record("parkingApplications", id).get("monthlyCardId").getAsString());
        assertEquals("渝B33333", card.get("plate").getAsString());
        assertEquals(2, card.get("cardTypeId").getAsInt());
    }

    /**
     * Depth-first in child order; only shown EditTexts count, so hidden fields are skipped; null
     * when none is found.
     */
    private static EditText firstEditText(View v) {
        if (v instanceof EditText && v.isShown()) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
