/*
 * Runs one Robolectric test for each job of the base module. Most tests open the screen through
 * the launcher or router call the app uses, then drive its views by tapping, typing or selecting
 * wheel items. Server-backed tests seed or read records through the StubServer state set up in
 * BaseTestBase. UI-only tests build a plain host activity and show dialogs or launch pages from
 * it. The helpers at the end find dialogs through the fragment manager, feed decoded text to the
 * scanner by reflection, and read which fragment the scan screen shows. openScanner, scanned and
 * shown are package-visible so BaseRulesTest can reuse them.
 */
package com.zendenor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import com.google.gson.JsonObject;
import com.zendenor.activity.ui.InformationDetailsAty;
import com.zendenor.base.comment.adapter.AllCommentAdapter;
import com.zendenor.base.comment.bean.CommentBean;
import com.zendenor.base.dialog.PhoneCallDialog;
import com.zendenor.base.dialog.SafetyBottomDialog;
import com.zendenor.base.dialog.SelectTimeKtKt;
import com.zendenor.base.dialog.SimpleTimeRangePickerKtKt;
import com.zendenor.base.entity.BookSuccessEntity;
import com.zendenor.base.ui.BookSuccessAty;
import com.zendenor.base.ui.ScanCodeActivity;
import com.zendenor.base.ui.fragment.ScanFragment;
import com.zendenor.base.ui.transition.PicBrowsingAty;
import com.zendenor.base.utils.RouterJump;
import com.zendenor.enterprise.ui.fragment.VisitorDetailsFragment;
import com.zyyoona7.wheel.WheelView;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** One test a job of com.zendenor.base (jobs 1-7), entered where the app enters it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class BaseJobsTest extends BaseTestBase {

    /** Job 1: the scan screen hands a decoded visitor pass to the visitor details page, which shows its visit. */
    @Test
    public void aScannedVisitorPassOpensTheVisitorDetails() {
        // The invite goes through the API rather than straight into the store, so the server
        // itself creates the visit and its qrCode. visitTime is built from tomorrow's date, so it
        // moves with the day the test runs.
        JsonObject invite = new JsonObject();
        invite.addProperty("visitorName", "王五");
        invite.addProperty("visitorMobile", "13900000001");
        invite.addProperty("visitReason", 1);
        invite.addProperty("visitTime", java.time.LocalDate.now().plusDays(1) + " 10:00");
        invite.addProperty("visitCompany", 1);
        invite.addProperty("companyAddress", "B1|F3|D301");
        invite.addProperty("passingLimit", 1);
        assertEquals(200, call("POST", "vit/v1/app/visitor/invite", invite).get("code").getAsInt());
        // The pass is read from the first entVisits record, so this expects the invite above to be
        // that first record.
        String pass = server.state().records("entVisits").get(0).get("qrCode").getAsString();
        ScanCodeActivity scan = openScanner();

        // Hands the pass to the scanner's delegate as if the camera had decoded it; scanned idles
        // afterwards, so the dispatch has run before the checks.
        scanned(scan, pass);

        // The details must replace the scan page inside the same activity rather than open a new
        // one. The await then covers the visit loading asynchronously, with visitReason 1 expected
        // to show as 商务洽谈.
        assertTrue(shown(scan) instanceof VisitorDetailsFragment);
        await("the visit", () -> texts(scan).contains("王五") && texts(scan).contains("商务洽谈"));
    }

    /** Job 2: the success page shows what its caller gave it; its button hands back to the caller. */
    @Test
    public void theBookingSuccessPageShowsTheCallersTextAndItsButtonHandsBack() {
        AppCompatActivity caller = host();
        // The page is expected to add the 提交成功 title itself, next to the two texts passed here.
        BookSuccessEntity entity = BookSuccessEntity.Companion.createDefaultStyle("等待审核", "预约申请已提交", null);
        // A one-element array lets the lambda record the click, because captured locals must be
        // effectively final.
        boolean[] clicked = {false};
        // The first callback handles the button and must return superBack.invoke() so the page can
        // still finish. The second callback passes straight through. With these arguments the
        // caller is expected to be finishing right after the launch.
        BookSuccessAty.Companion.launch(caller, "完成", entity, true, (aty, superBack) -> {
            clicked[0] = true;
            return superBack.invoke();
        }, (aty, superBack) -> superBack.invoke());
        assertTrue(caller.isFinishing());

        // openNext fails unless the intent the caller started names BookSuccessAty.
        BookSuccessAty page = openNext(BookSuccessAty.class);
        assertTrue(texts(page).containsAll(List.of("提交成功", "等待审核", "预约申请已提交")));
        textView(page.getWindow().getDecorView(), "完成").performClick();

        assertTrue(clicked[0]);
        // The page finishing shows that the superBack call made inside the callback took effect.
        assertTrue(page.isFinishing());
    }

    /** Job 3: browsing pictures from the one tapped; going back tells the caller where it stopped. */
    @Test
    public void browsingPicturesStartsAtTheTappedOneAndReportsWhereItStopped() {
        // The start index 1 is zero-based, so the counter reads index plus one over the list size:
        // 1 + 1 = 2 of 3 gives "2/3".
        PicBrowsingAty.Companion.launch(host(), null, List.of("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg"), 1);
        PicBrowsingAty browse = openNext(PicBrowsingAty.class);
        TextView position = browse.findViewById(R.id.tvPager);
        assertEquals("2/3", position.getText().toString());

        ((ViewPager) browse.findViewById(R.id.pager)).setCurrentItem(2);
        // Idling lets the pager's change listener rewrite the counter, so item 2 reads "3/3".
        idle();
        assertEquals("3/3", position.getText().toString());

        // Back must set RESULT_OK carrying the index where browsing stopped (2), not the index it
        // started from (1).
        browse.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(browse).getResultCode());
        assertEquals(2, shadowOf(browse).getResultIntent().getIntExtra(PicBrowsingAty.IMG_CURRENT_POSITION, -1));
    }

    /**
     * Job 4: an article's comment is replied to from its row; all its replies show in the dialog
     * its "see all" opens, whose bottom bar replies once more.
     */
    @Test
    public void aCommentIsRepliedToAndAllItsRepliesAreShown() {
        // Article "1" is expected to carry the comment 请问租金是多少？ with four replies, which its row
        // shows as 查看全部4条回复.
        RouterJump.INSTANCE.launchInformationDetails(app, "1");
        InformationDetailsAty article = openNext(InformationDetailsAty.class);
        View page = article.getWindow().getDecorView();
        await("the comments", () -> texts(page).contains("请问租金是多少？"));
        assertTrue(texts(page).contains("查看全部4条回复"));

        // Tapping the comment text opens the reply input. The reply must then raise the label from
        // 4 to 5 and be stored with parentId 101.
        textView(page, "请问租金是多少？").performClick();
        reply(article, "有停车位吗？");
        await("the reply on the comment", () -> texts(page).contains("查看全部5条回复"));
        assertEquals("101", stored("有停车位吗？").get("parentId").getAsString());

        // The see-all label now counts the new reply. Tapping it opens the dialog that is found by
        // its bottomReplyCommentView.
        textView(page, "查看全部5条回复").performClick();
        View all = dialogWith(article, R.id.bottomReplyCommentView);
        await("all the replies", () -> shownReplies(all).contains("有停车位吗？"));
        // The four seeded replies come first and the new one last, so the dialog keeps replies in
        // posting order.
        assertEquals(List.of("一室一厅每月800元", "需要入职满半年", "可以拎包入住", "水电另计", "有停车位吗？"), shownReplies(all));
        // consReply in the dialog's bottom bar opens the same reply input that reply() fills. The
        // second reply must also be stored under parentId 101.
        all.findViewById(R.id.consReply).performClick();
        reply(article, "谢谢大家");
        await("the reply in the dialog", () -> shownReplies(all).contains("谢谢大家"));
        assertEquals("101", stored("谢谢大家").get("parentId").getAsString());
    }

    /** Job 4: a second reply binds the same reply rows again; their clickable names add no observer to the article. */
    @Test
    public void aSecondReplyAddsNoObserversToTheArticle() {
        RouterJump.INSTANCE.launchInformationDetails(app, "1");
        InformationDetailsAty article = openNext(InformationDetailsAty.class);
        View page = article.getWindow().getDecorView();
        await("the comments", () -> texts(page).contains("请问租金是多少？"));
        textView(page, "请问租金是多少？").performClick();
        reply(article, "有停车位吗？");
        await("the first reply", () -> texts(page).contains("查看全部5条回复"));
        // The count is taken after the first reply has bound the rows once, so only the rebinding
        // caused by the second reply is measured.
        int observers = ((LifecycleRegistry) article.getLifecycle()).getObserverCount();
        textView(page, "请问租金是多少？").performClick();
        reply(article, "谢谢");
        // Two new replies on top of the four seeded ones make six.
        await("the second reply", () -> texts(page).contains("查看全部6条回复"));
        assertEquals(observers, ((LifecycleRegistry) article.getLifecycle()).getObserverCount());
    }

    /** Job 5: a date picked on the wheels reaches the caller and stays on the field. */
    @Test
    public void aDatePickedOnTheWheelsReachesTheCaller() {
        AppCompatActivity screen = host();
        TextView field = new TextView(screen);
        screen.setContentView(field);
        long[] picked = {0};
        // The callback receives the picked time in milliseconds; the one-element array carries it
        // out of the lambda.
        SelectTimeKtKt.selectTime(field, screen, field, "请选择时间", 1, t -> {
            picked[0] = t;
            return Unit.INSTANCE;
        });

        field.performClick();
        idle();
        // The wheels live in the DialogFragment tagged WheelDateDialog; requireView throws if that
        // dialog has no view yet.
        View wheels = dialog(screen, "WheelDateDialog").requireView();
        // Next year is used because the wheels offer no day before today (see BaseRulesTest). In
        // next year's February every day can be picked, whatever today is.
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        select(wheels.findViewById(R.id.wvYear), nextYear + "年");
        select(wheels.findViewById(R.id.wvMonth), "2月");
        WheelView days = wheels.findViewById(R.id.wvDay);
        // The last position is the month's last day. The check below uses getActualMaximum rather
        // than a fixed number, so it expects 29 in a leap year and 28 otherwise.
        days.setSelectedPosition(days.getData().size() - 1);
        wheels.findViewById(R.id.tvSure).performClick();
        idle();

        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(picked[0]);
        assertEquals(nextYear, date.get(Calendar.YEAR));
        assertEquals(Calendar.FEBRUARY, date.get(Calendar.MONTH));
        assertEquals(date.getActualMaximum(Calendar.DAY_OF_MONTH), date.get(Calendar.DAY_OF_MONTH));
        // The same milliseconds must be kept on the field as its current selection. The Long cast
        // makes assertEquals compare two boxed values.
        assertEquals((Long) picked[0], SimpleTimeRangePickerKtKt.getCurSelectTime(field));
        // Tapping tvSure must also remove the dialog from the fragment manager.
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("WheelDateDialog") == null);
    }

    /** Job 6: the safety notice offers agreeing only after its countdown; agreeing goes on. */
    @Test
    public void theSafetyNoticeOffersAgreeingOnlyAfterItsCountdown() {
        AppCompatActivity screen = host();
        SafetyBottomDialog notice = new SafetyBottomDialog();
        notice.show(screen.getSupportFragmentManager(), "customDialog");
        boolean[] agreed = {false};
        notice.setOnAgreeClickListener(() -> agreed[0] = true);
        idle();
        // Both views are read after idle has created the dialog's view; requireView would throw
        // before that.
        View agree = notice.requireView().findViewById(R.id.zhiXiaobingAgree);
        TextView countdown = notice.requireView().findViewById(R.id.PleaseReadAndAgree);

        // While the label starts with 请阅读后同意（ the countdown is running, and the agree button must
        // stay hidden.
        await("the countdown", () -> countdown.getText().toString().startsWith("请阅读后同意（"));
        assertFalse(agree.isShown());

        // The await polls until agree shows; by then the countdown label must be gone.
        await("the countdown to end", agree::isShown);
        assertFalse(countdown.isShown());
        agree.performClick();
        idle();
        assertTrue(agreed[0]);
        // Agreeing must both call the listener and dismiss the notice.
        assertFalse(notice.isAdded());
    }

    /** Job 7: tapping one of the numbers dials it. */
    @Test
    public void tappingANumberDialsIt() {
        AppCompatActivity screen = host();
        PhoneCallDialog numbers = new PhoneCallDialog();
        // The numbers are set before show so the rows bind from them; texts(rows) then returns the
        // row texts in list order.
        numbers.setPhoneList(List.of("023-60001234", "13800000001"));
        numbers.show(screen.getSupportFragmentManager(), "customDialog");
        idle();
        RecyclerView rows = numbers.requireView().findViewById(R.id.recyclerViewCallNumber);
        assertEquals(List.of("023-60001234", "13800000001"), texts(rows));

        // Child 1 is the second row, so the started intent must carry 13800000001 as a tel: URI.
        // ACTION_DIAL only opens the dialer and places no call.
        rows.getChildAt(1).performClick();

        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getData().toString());
    }

    // ---------------------------------------------------------------- helpers

    /** Types and sends a reply in the reply input that is open. */
    private static void reply(FragmentActivity screen, String text) {
        // The input is whichever added dialog holds etContent; waiting for it covers the dialog
        // opening after the tap.
        View input = dialogWith(screen, R.id.etContent);
        ((EditText) input.findViewById(R.id.etContent)).setText(text);
        input.findViewById(R.id.tvSubmit).performClick();
        // Waiting for the input to detach from its window means the submit has finished before the
        // caller reads the page again.
        await("the reply input to close", () -> !input.isAttachedToWindow());
    }

    /** The replies the all-replies dialog lists. */
    private static List<String> shownReplies(View dialog) {
        // Reads the adapter's data instead of the drawn rows, so replies that are not laid out
        // still count. Until an adapter is set the list is empty, and await keeps polling.
        RecyclerView rows = dialog.findViewById(R.id.rvData);
        if (rows.getAdapter() == null) return List.of();
        List<String> out = new java.util.ArrayList<>();
        for (CommentBean c : ((AllCommentAdapter) rows.getAdapter()).getDataList()) out.add(c.getContent());
        return out;
    }

    /** The stored comment with this text. */
    private JsonObject stored(String text) {
        // Returns the first consultComments record whose content matches, after checking that its
        // createdBy is 1. If nothing matches, the test fails.
        for (JsonObject c : server.state().records("consultComments")) {
            if (text.equals(c.get("content").getAsString())) {
                assertEquals(1, c.get("createdBy").getAsInt());
                return c;
            }
        }
        throw new AssertionError("no comment " + text);
    }

    /** The view of the shown dialog that holds this view id. */
    private static View dialogWith(FragmentActivity screen, int id) {
        // The array cell lets the lambda hand the view out. Each poll walks all fragments and
        // keeps the last added DialogFragment whose view holds the id, so when two match, the
        // later one in the list wins.
        View[] found = new View[1];
        // The entry name only labels the message shown if the wait times out.
        await("a dialog with " + screen.getResources().getResourceEntryName(id), () -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                View v = f.getView();
                if (f instanceof DialogFragment && f.isAdded() && v != null && v.findViewById(id) != null) found[0] = v;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The scan screen as the app opens it, with the camera allowed. */
    static ScanCodeActivity openScanner(BaseTestBase test) {
        // The camera permission is granted on the shadow application before launch, so the
        // scanner's permission check passes without a prompt.
        shadowOf(test.app).grantPermissions(Manifest.permission.CAMERA);
        RouterJump.INSTANCE.launchScanAty(test.host(), false, true, true, false);
        ScanCodeActivity scan = test.openNext(ScanCodeActivity.class);
        // The scanner counts as ready once ScanFragment is the visible fragment.
        await("the scanner", () -> shown(scan) instanceof ScanFragment);
        return scan;
    }

    /**
     * Instance shortcut for this class. The static form takes the test as a parameter so
     * BaseRulesTest can pass itself.
     */
    private ScanCodeActivity openScanner() {
        return openScanner(this);
    }

    /** A decoded text, handed on the way the scanner view reports it to its delegate. */
    static void scanned(ScanCodeActivity scan, String text) {
        try {
            // QRCodeView keeps its delegate in a private field, so reflection reads it from viewZx
            // and calls onScanQRCodeSuccess directly, skipping camera decoding. A missing field or
            // denied access becomes an AssertionError.
            Field delegate = QRCodeView.class.getDeclaredField("delegate");
            delegate.setAccessible(true);
            ((QRCodeView.Delegate) delegate.get(scan.findViewById(R.id.viewZx))).onScanQRCodeSuccess(text);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Runs the work posted by the delegate, so the dispatch has finished on return.
        idle();
    }

    /** The page the scan screen shows. */
    static Fragment shown(ScanCodeActivity scan) {
        // Returns the first visible fragment in the manager's order. When none is visible yet it
        // returns null, which callers polling with await treat as not ready.
        for (Fragment f : scan.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f;
        }
        return null;
    }

    /**
     * Matches the wheel's displayed text, such as "2月", rather than a fixed index, because where
     * the wheels start depends on today. Fails if the text is absent.
     */
    private static void select(WheelView wheel, String text) {
        for (int i = 0; i < wheel.getData().size(); i++) {
            if (text.equals(wheel.getAdapter().getItemText(i))) {
                wheel.setSelectedPosition(i);
                return;
            }
        }
        throw new AssertionError("no " + text + " on the wheel");
    }
}
