/*
 * Exercises canteen meal reporting through ReportMealVm and the scan screen, checked against the
 * server's mealReports records. Reports go in through reportLunch for tomorrow's date, and
 * myOnlyMeal reads the current user's list and requires exactly one entry. Cancelling sets status
 * 3 and writing off sets status 2. The staff account looks a report up by its rand value, then
 * writes it off by the id the lookup returns. The scan test feeds decoded text straight into the
 * scanner's listener and polls the visible fragment to follow the screen between the scanner and
 * the error page.
 */
package com.zendenor.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.google.gson.JsonObject;
import com.zendenor.base.App;
import com.zendenor.base.bean.FlagBean;
import com.zendenor.base.ui.ScanCodeActivity;
import com.zendenor.base.ui.fragment.ScanErrorFragment;
import com.zendenor.base.ui.fragment.ScanFragment;
import com.zendenor.base.utils.RouterJump;
import com.zendenor.net.entity.Resource;
import com.zendenor.report.meal.entity.MealCodeDetailEntity;
import com.zendenor.report.meal.entity.MyMealEntity;
import com.zendenor.report.meal.ui.ReportMealAty;
import com.zendenor.report.meal.vm.ReportMealVm;
import com.zendenor.supplies.SuppliesTestBase;
import com.zendenor.testing.Awaits;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The canteen jobs (报餐): the meal times on the report screen and reporting (job 1), my reports with
 * the pick-up code and cancelling (job 2, through the view model of its list), and the canteen's write-off of a scanned code as VerifyMealCodeFragment does it (job 3),
 * an unknown code refused on the scan screen and a valid one scanned after it.
 * Reports are made for tomorrow, since today's close at 16:30.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ReportMealTest extends SuppliesTestBase {

    /**
     * Computed once when the class loads, in ISO yyyy-MM-dd form, which is the form the server
     * keeps as applyDate.
     */
    private static final String TOMORROW = LocalDate.now().plusDays(1).toString();

    /** Two lunches (标准套餐) for tomorrow, reported as the confirm screen does. */
    private Resource<FlagBean> reportLunch(ReportMealVm vm, int quantity) {
        // Returns the observed resource so callers can check both success and the flag; a quantity
        // of 0 is refused.
        return observed(vm.reportMeal(2, TOMORROW, 2, quantity, "少辣"));
    }

    private MyMealEntity myOnlyMeal() {
        // Fails the test unless the user has exactly one report; the first page of ten is enough
        // to tell.
        List<MyMealEntity> mine = list(suspended(c -> new ReportMealVm(app).loadMyMeal(1, 10, c)));
        assertEquals(1, mine.size());
        return mine.get(0);
    }

    @Test
    public void theReportScreenShowsTheMealTimesAndAReportIsKept() {
        ReportMealAty.Companion.launch(app);
        ReportMealAty screen = openNext(ReportMealAty.class);
        // The meal times come from a request, so the test waits for one of them before reading the
        // rest.
        Awaits.await("the meal times", () -> texts(screen.getWindow().getDecorView()).contains("早餐"));
        List<String> shown = texts(screen.getWindow().getDecorView());
        assertTrue(shown.contains("职工食堂"));
        assertTrue(shown.contains("立即报餐"));

        // Reported through the view model as the confirm screen would, so the screen is checked
        // only for what it shows.
        Resource<FlagBean> done = reportLunch(new ReportMealVm(app), 2);

        assertTrue(done.getData().getFlag());
        JsonObject kept = server.state().records("mealReports").get(0);
        assertEquals(TOMORROW, kept.get("applyDate").getAsString());
        assertEquals(2, kept.get("quantity").getAsInt());
        // The list entry's name joins the meal time and the set.
        assertEquals("午餐 · 标准套餐", myOnlyMeal().getName());
    }

    @Test
    public void aReportForAClosedMealTimeOrWithoutPortionsIsRefused() {
        ReportMealVm vm = new ReportMealVm(app);

        // Meal time 3 is refused for tomorrow; neither refused report leaves a record.
        assertFalse(observed(vm.reportMeal(3, TOMORROW, 2, 1, null)).getSuccess());
        assertFalse(reportLunch(new ReportMealVm(app), 0).getSuccess());

        assertTrue(server.state().records("mealReports").isEmpty());
    }

    @Test
    public void myWaitingMealHasAPickUpCodeAndCanBeCancelledOnce() {
        reportLunch(new ReportMealVm(app), 1);
        MyMealEntity meal = myOnlyMeal();
        // A new report waits for pick-up and can still be cancelled.
        assertEquals("待取餐", meal.getStatusDesc());
        assertTrue(meal.getEnable());

        assertTrue(suspended(c -> new ReportMealVm(app).cancelOrder(meal.getId(), c)));

        // Cancelling sets status 3 and disables the entry, so a second cancel is refused.
        assertEquals(3, server.state().record("mealReports", meal.getId()).get("status").getAsInt());
        assertFalse(myOnlyMeal().getEnable());
        assertFalse(suspended(c -> new ReportMealVm(app).cancelOrder(meal.getId(), c)));
    }

    @Test
    public void theCanteenWritesOffAScannedCodeOnce() {
        reportLunch(new ReportMealVm(app), 2);
        // rand is the value carried in the pick-up code, the value the canteen scans.
        String rand = server.state().records("mealReports").get(0).get("rand").getAsString();
        // Writing off needs the staff account, so the token changes here.
        loginAs("lina", "Lina2024cd");

        Resource<MealCodeDetailEntity> detail = observed(new ReportMealVm(app).loadMealCodeDetail(rand));
        assertTrue(detail.getData().getEnable());
        assertEquals("张伟", detail.getData().getCreatedName());
        assertEquals("职工食堂", detail.getData().getHall());
        // The write-off goes by the report's id from this lookup, not by rand.
        int id = detail.getData().getId();

        assertTrue(observed(new ReportMealVm(app).verifyQr(id)).getData());
        // Once written off, the report moves to status 2, and a second write-off gets the server's
        // message.
        assertEquals(2, server.state().records("mealReports").get(0).get("status").getAsInt());
        Resource<Boolean> again = observed(new ReportMealVm(app).verifyQr(id));
        assertFalse(again.getSuccess());
        assertEquals("该报餐已取餐", again.getMessage());
    }

    /**
     * A scanned meal code that no report has: the scan screen shows the server's refusal; scanning
     * again from there, a valid code opens its detail.
     */
    @Test
    public void aValidMealCodeAfterARefusedOneShowsItsDetail() {
        reportLunch(new ReportMealVm(app), 2);
        String rand = server.state().records("mealReports").get(0).get("rand").getAsString();
        loginAs("lina", "Lina2024cd");
        // The scanner needs camera permission before ScanCodeActivity shows its scanning fragment.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // A bare, fully set-up activity that only serves to launch the scan screen from.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // the scan screen as the home tab's scan button opens it
        RouterJump.INSTANCE.launchScanCode(host, true, false, false, false, false, false);
        ScanCodeActivity scan = openNext(ScanCodeActivity.class);
        // Polls until the scanning fragment is the visible one.
        Awaits.await("the scanner", () -> shown(scan) instanceof ScanFragment);

        // No report has this rand, so the page turns to ScanErrorFragment with the server's
        // refusal.
        scanned(scan, "{\"businessType\":\"10009\",\"rand\":\"nosuchcode\"}");
        Awaits.await("the error page", () -> shown(scan) instanceof ScanErrorFragment);
        awaitText(scan, "取餐码无效");

        // Retry brings the scanner back, so the second scan goes through the same screen.
        scan.findViewById(com.zendenor.base.R.id.tvRetry).performClick();
        Awaits.await("the scanner again", () -> shown(scan) instanceof ScanFragment);
        scanned(scan, "{\"businessType\":\"10009\",\"rand\":\"" + rand + "\"}");
        // The valid code's detail shows the reporter's name and the write-off button.
        awaitText(scan, "张伟");
        assertTrue(texts(scan).contains("确认核销"));
    }

    /** A decoded code handed to the scanner view's listener, as the camera hands it on. */
    private static void scanned(ScanCodeActivity scan, String code) {
        try {
            // The scanner view keeps its listener in a private QRCodeView field. Reading it by
            // reflection and calling onScanQRCodeSuccess delivers the text as a camera decode
            // would.
            Field delegate = QRCodeView.class.getDeclaredField("delegate");
            delegate.setAccessible(true);
            ((QRCodeView.Delegate) delegate.get(scan.findViewById(com.zendenor.base.R.id.viewZx))).onScanQRCodeSuccess(code);
        } catch (ReflectiveOperationException e) {
            // A reflection failure fails the test instead of letting it pass.
            throw new AssertionError(e);
        }
    }

    private static Fragment shown(ScanCodeActivity scan) {
        // Returns the first visible fragment, or null while none is visible, so the awaits above
        // keep polling.
        for (Fragment f : scan.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f;
        }
        return null;
    }
}
