/*
 * Checks the rules beneath the scan dispatch, the date wheels, the plate input and the view model.
 * It covers which page a decoded code leads to, which years, months and days the wheels offer, how
 * a month pick is written back, when a plate is complete, and how a failing flow reaches an
 * awaiting caller. Scanner tests reuse BaseJobsTest's package-visible openScanner, scanned and
 * shown. They compare URLs against the StubServer base that BaseTestBase stores as the active
 * service address. Picker tests open the dialog from a bare TextView on a host activity and read
 * the wheels through their adapters' item texts.
 */
package com.zendenor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.zendenor.base.dialog.InputPlateDialog;
import com.zendenor.base.dialog.SelectTimeKtKt;
import com.zendenor.base.dialog.TimeDialogKtKt;
import com.zendenor.base.ui.ScanCodeActivity;
import com.zendenor.base.ui.fragment.ScanErrorFragment;
import com.zendenor.base.utils.BaseViewModel;
import com.zendenor.base.widget.InputPlateView;
import com.zendenor.base.widget.PlateKeyView;
import com.zendenor.net.entity.Resource;
import com.zendenor.web.ui.JsBridgeWebActivity;
import com.zendenor.web.ui.JsBridgeWebFragment;
import com.zyyoona7.wheel.WheelView;
import java.util.Calendar;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the scan dispatch and the pickers rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class BaseRulesTest extends BaseTestBase {

    /** A code that lacks the key its business checks by shows the error page instead of a page. */
    @Test
    public void aCodeWithoutItsKeyShowsTheErrorPage() {
        ScanCodeActivity scan = BaseJobsTest.openScanner(this);

        // The code names only a businessType, with no rand or other key. The dispatch must
        // therefore show ScanErrorFragment with 二维码无效 instead of any business page.
        BaseJobsTest.scanned(scan, "{\"businessType\":\"10009\"}");

        assertTrue(BaseJobsTest.shown(scan) instanceof ScanErrorFragment);
        assertTrue(texts(scan).contains("二维码无效"));
    }

    /** An asset code opens its verify page on the service address, with the code's rand. */
    @Test
    public void anAssetCodeOpensItsVerifyPageOnTheServiceAddress() {
        ScanCodeActivity scan = BaseJobsTest.openScanner(this);

        // businessType is given as the string "10022". This code must start JsBridgeWebActivity as
        // a new activity rather than show a fragment in the scan screen.
        BaseJobsTest.scanned(scan, "{\"businessType\":\"10022\",\"rand\":\"R7Q2\"}");

        Intent web = nextStarted();
        assertEquals(JsBridgeWebActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("key_web_url");
        // Only the prefix is checked, so more query parameters may follow the trailing &. The base
        // is the StubServer's, because BaseTestBase stored it as the active service address.
        assertTrue(url, url.startsWith(server.baseUrl() + "/h5/activity/#/pages/assets-scanQR-verify/index?rand=R7Q2&"));
    }

    /** An activity's check-in code opens the activity write-off page with the code's rand in the web page. */
    @Test
    public void anActivityCodeOpensTheWriteOffPageInTheWebPage() {
        ScanCodeActivity scan = BaseJobsTest.openScanner(this);

        // businessType is a JSON number here, not a string as in the other codes, and the dispatch
        // must still route it. orderNo is present, but the expected URL carries only from=scan and
        // the rand.
        BaseJobsTest.scanned(scan, "{\"businessType\":10002,\"orderNo\":\"HD202612140005\",\"rand\":\"k2m9\"}");

        // The whole URL is compared, so extra parameters such as the orderNo would fail the check.
        String url = server.baseUrl() + "/h5/activity/#/pages/activity-register/index?from=scan&rand=k2m9";
        // This page loads in a JsBridgeWebFragment inside the scan screen. The await covers the
        // fragment, its webView and the loaded URL, which appear one after another.
        await("the write-off page", () -> BaseJobsTest.shown(scan) instanceof JsBridgeWebFragment
                && ((JsBridgeWebFragment) BaseJobsTest.shown(scan)).webView() != null
                && url.equals(shadowOf(((JsBridgeWebFragment) BaseJobsTest.shown(scan)).webView()).getLastLoadedUrl()));
    }

    /** The date wheels offer this year and the next, and no day before today. */
    @Test
    public void theDateWheelsOfferNoDayBeforeToday() {
        AppCompatActivity screen = host();
        TextView field = new TextView(screen);
        screen.setContentView(field);
        SelectTimeKtKt.selectTime(field, screen, field, "请选择时间", 1, t -> Unit.INSTANCE);
        field.performClick();
        idle();
        View wheels = dialog(screen, "WheelDateDialog").requireView();

        // The expected bounds come from today's calendar. Years run from this year to next, months
        // start at the current month, and days run from today to the month's last day. For
        // example, on the 14th of a 30-day month the days run from 14日 to 30日.
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        WheelView years = wheels.findViewById(R.id.wvYear);
        // Item texts carry the 年, 月 and 日 suffixes, so they are compared as the wheels show them.
        assertEquals(year + "年", years.getAdapter().getItemText(0));
        assertEquals(year + 1 + "年", years.getAdapter().getItemText(years.getData().size() - 1));
        WheelView months = wheels.findViewById(R.id.wvMonth);
        assertEquals(today.get(Calendar.MONTH) + 1 + "月", months.getAdapter().getItemText(0));
        WheelView days = wheels.findViewById(R.id.wvDay);
        assertEquals(today.get(Calendar.DAY_OF_MONTH) + "日", days.getAdapter().getItemText(0));
        assertEquals(today.getActualMaximum(Calendar.DAY_OF_MONTH) + "日", days.getAdapter().getItemText(days.getData().size() - 1));
    }

    /** The month wheels give the month picked, even after a pick made on a 31st. */
    @Test
    public void theMonthPickedIsTheMonthGivenAfterAPickOnA31st() {
        AppCompatActivity screen = host();
        TextView field = new TextView(screen);
        screen.setContentView(field);
        // January 31 of last year is set as the current selection so the dialog opens on a 31st.
        // Moving to February by calendar arithmetic could spill into March, and that is the case
        // checked here.
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        Calendar january31 = Calendar.getInstance();
        january31.set(lastYear, Calendar.JANUARY, 31);
        TimeDialogKtKt.setCurSelectTime3(field, january31.getTimeInMillis());
        // The "yyyy-MM" pattern decides what the field shows after the pick, so February of last
        // year must read "<lastYear>-02".
        TimeDialogKtKt.selectStartTime3(field, screen, field, "请选择日期", 5, "yyyy-MM", null);
        field.performClick();
        idle();
        View wheels = dialog(screen, "ChooseDialogTime").requireView();

        ((WheelView) wheels.findViewById(R.id.wvMonth)).setSelectedPosition(1);
        // The field text is expected to show -02, so position 1 on this month wheel must be
        // February.
        wheels.findViewById(R.id.tvSure).performClick();
        idle();

        assertEquals(lastYear + "-02", field.getText().toString());
    }

    /** A plate needs its seven cells; the new-energy eighth is optional; delete steps back. */
    @Test
    public void aPlateIsCompleteWithSevenCellsTheEighthOptional() {
        AppCompatActivity screen = host();
        FrameLayout root = new FrameLayout(screen);
        // The plate view and its keyboard share one attached root, so both are laid out.
        // bindDialog then routes the keyboard's keys to the plate's cells.
        InputPlateView plate = new InputPlateView(screen, null);
        InputPlateDialog keyboard = new InputPlateDialog(screen, null);
        root.addView(plate);
        root.addView(keyboard);
        screen.setContentView(root);
        plate.bindDialog(keyboard);

        // The plate starts empty, and the tap on the province cell opens input at the first cell.
        plate.setPlate("");
        plate.findViewById(R.id.tvProvince).performClick();
        // Six keys fill only six of the seven required cells, so getPlateNum still returns empty.
        // isValidCarNo still holds at this point.
        for (String key : new String[]{"渝", "A", "1", "2", "3", "4"}) press(keyboard, key);
        assertEquals("", plate.getPlateNum());
        assertTrue(plate.isValidCarNo());

        // The seventh key completes the plate, and getPlateNum returns all seven characters.
        press(keyboard, "5");
        assertEquals("渝A12345", plate.getPlateNum());

        // Two deletes leave six cells filled, as the later result shows. After them, 6 fills the
        // seventh cell and D the optional eighth, giving 渝A12346D.
        press(keyboard, "-");
        press(keyboard, "-");
        assertEquals("", plate.getPlateNum());
        press(keyboard, "6");
        press(keyboard, "D");
        assertEquals("渝A12346D", plate.getPlateNum());
    }

    /** A request whose flow fails answers the view model's awaiting caller with a failure. */
    @Test
    public void aFailedRequestAnswersItsAwaitingCallerWithAFailure() {
        // The view model is built directly on the app, without a screen.
        BaseViewModel vm = new BaseViewModel(app);
        // The flow throws as soon as it is collected, so no Resource is ever emitted.
        Flow<Resource<String>> failing = FlowKt.flow((collector, c) -> {
            throw new IllegalStateException("网络未连接");
        });
        Object[] answer = new Object[1];
        // launchAwaitFlowArg is a suspend function, so Java calls it with the continuation c
        // passed explicitly. startCoroutine then runs that call with the anonymous continuation
        // below.
        Function1<Continuation<? super Resource<? extends String>>, Object> call = c -> vm.launchAwaitFlowArg(failing, "load", c);
        ContinuationKt.startCoroutine(call, new Continuation<Resource<? extends String>>() {
            @Override
            public CoroutineContext getContext() {
                // The main dispatcher runs the coroutine on Robolectric's main looper, which await
                // drives.
                return Dispatchers.getMain();
            }

            @Override
            public void resumeWith(Object value) {
                // resumeWith receives either the raw value or a failure wrapper. The cast below
                // expects a Resource, so the thrown exception must come back as a Resource with
                // getFailure set rather than propagate.
                answer[0] = value;
            }
        });

        await("the awaited answer", () -> answer[0] != null);
        assertTrue(((Resource<?>) answer[0]).getFailure());
    }

    /** Taps the key of the plate keyboard that carries this text, once the keyboard shows it. */
    private static void press(InputPlateDialog keyboard, String text) {
        // Polls until a visible key shows the text, whichever key set the keyboard is showing
        // after the last press.
        View[] key = new View[1];
        await("the key " + text, () -> (key[0] = key(keyboard.getKeyBoard(), text)) != null);
        key[0].performClick();
        idle();
    }

    /**
     * Depth-first search for a visible PlateKeyView with a direct TextView child showing the text.
     * It returns the PlateKeyView itself so the click reaches the key. Hidden subtrees are
     * skipped, and a PlateKeyView without a match ends the descent at that key.
     */
    private static View key(View v, String text) {
        if (v instanceof PlateKeyView && v.getVisibility() == View.VISIBLE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                if (c instanceof TextView && text.equals(((TextView) c).getText().toString())) return v;
            }
            return null;
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View k = key(g.getChildAt(i), text);
                if (k != null) return k;
            }
        }
        return null;
    }
}
