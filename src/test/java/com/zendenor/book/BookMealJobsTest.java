/*
 * Drives the box booking screens from the list route, tapping them as a user would, and checks
 * both the screens and the records the server stored. Each test starts at the list activity and
 * waits for the box rows. It then moves screen by screen, picking up each started activity before
 * touching it, using helpers inherited from the base class (openNext, awaitText, idle,
 * nextStarted, server). The booking test confirms the filter's period before picking a box, so the
 * days and meals it asserts follow from that choice. clickInDialog and find search a dialog
 * fragment's views by text, for choices made in pop-up lists.
 */
package com.zendenor.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zendenor.base.App;
import com.zendenor.book.meal.R;
import com.zendenor.book.meal.ui.BoxBookAty;
import com.zendenor.book.meal.ui.BoxBookDetailsAty;
import com.zendenor.book.meal.ui.BoxBookListAty;
import com.zendenor.book.meal.widget.ChooseMealViewDialog;
import com.zendenor.meeting.MeetingTestBase;
import com.zendenor.utils.app.ARouterUtil;
import com.zyyoona7.wheel.WheelView;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The two box (private dining room) jobs, each entered where the app enters it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class BookMealJobsTest extends MeetingTestBase {

    /** Job 2: the box list (route /bookMeal/boxBookListAty), a box's details, and its reserve button. */
    @Test
    public void boxesAreListedAndABoxShowsItsDetails() {
        ARouterUtil.INSTANCE.getRouter().build("/bookMeal/boxBookListAty").navigation(app);
        BoxBookListAty list = openNext(BoxBookListAty.class);
        // Waiting for a known box name means the rows are bound before the first child is clicked
        // below.
        awaitText(list, "牡丹厅");
        assertTrue(texts(list).contains("芙蓉厅"));

        ((RecyclerView) list.findViewById(R.id.rvData)).getChildAt(0).performClick();
        idle();
        BoxBookDetailsAty details = openNext(BoxBookDetailsAty.class);
        awaitText(details, "张经理");
        assertTrue(texts(details).contains("牡丹厅"));

        details.findViewById(R.id.tvReserve).performClick();
        idle();
        // Reserving is checked here only as far as the activity it starts; the booking form itself
        // is exercised in the next test.
        assertEquals(BoxBookAty.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Job 1: booking a box's dinners for the two days chosen in the list's time filter (tomorrow and
     * the day after), for five people at a round table.
     */
    @Test
    public void aBoxIsBookedForTheChosenMeals() {
        ARouterUtil.INSTANCE.getRouter().build("/bookMeal/boxBookListAty").navigation(app);
        BoxBookListAty list = openNext(BoxBookListAty.class);
        awaitText(list, "牡丹厅");
        // Opens the time filter; the two wheels are set while it is shown.
        list.findViewById(com.zendenor.base.room.R.id.llChoose).performClick();
        idle();
        ((WheelView) list.findViewById(com.zendenor.base.room.R.id.wvStartMonth)).setSelectedPosition(1);
        ((WheelView) list.findViewById(com.zendenor.base.room.R.id.wvEndMonth)).setSelectedPosition(1);
        // The confirmed period carries through to the booking form, which then offers one entry
        // per day of it.
        list.findViewById(com.zendenor.base.room.R.id.tvConfirm).performClick();
        idle();
        ((RecyclerView) list.findViewById(R.id.rvData)).getChildAt(0).performClick();
        idle();
        BoxBookDetailsAty details = openNext(BoxBookDetailsAty.class);
        awaitText(details, "张经理");
        details.findViewById(R.id.tvReserve).performClick();
        idle();
        BoxBookAty aty = openNext(BoxBookAty.class);
        ChooseMealViewDialog meals = aty.findViewById(R.id.chooseMealDialog);
        // Two entries, one per day of the period; tapping dinner before they load would have
        // nothing to select.
        await("the meals", () -> meals.getAdapterList().size() == 2);

        // The stored record is expected to hold two meal entries, and the second of them is a
        // dinner.
        meals.findViewById(R.id.tvDinner).performClick();
        ((EditText) aty.findViewById(R.id.etStaffNum)).setText("3");
        ((EditText) aty.findViewById(R.id.etGuestNum)).setText("2");
        aty.findViewById(R.id.tvTypeMealValue).performClick();
        // The meal type is chosen in a dialog fragment, so the text is searched in its window
        // rather than among the activity's views.
        clickInDialog(aty, "桌餐");
        assertEquals("桌餐", ((TextView) aty.findViewById(R.id.tvTypeMealValue)).getText().toString());
        aty.findViewById(R.id.tvSubmit).performClick();
        // The request is asynchronous; waiting on the stored records, not the screen, makes the
        // checks below read the final record.
        await("the reservation", () -> server.state().records("boxReservations").size() == 1);

        JsonObject res = server.state().records("boxReservations").get(0);
        assertEquals("1", res.get("boxId").getAsString());
        assertEquals(LocalDate.now().plusDays(1).toString(), res.get("reservationStartTime").getAsString());
        assertEquals(LocalDate.now().plusDays(2).toString(), res.get("reservationEndTime").getAsString());
        assertEquals(3, res.get("staffQuantity").getAsInt());
        assertEquals(2, res.get("guestQuantity").getAsInt());
        // Choosing 桌餐 is expected to be stored as mealType 1.
        assertEquals(1, res.get("mealType").getAsInt());
        JsonArray booked = res.getAsJsonArray("meals");
        assertEquals(2, booked.size());
        assertEquals(LocalDate.now().plusDays(1).toString(), booked.get(0).getAsJsonObject().get("dayFormat").getAsString());
        assertEquals("dinner", booked.get(1).getAsJsonObject().get("meal").getAsString());
        // After a successful submit the form finishes itself, so the test waits for that rather
        // than asserting it at once.
        await("the screen closing", aty::isFinishing);
    }

    /** The list's time filter: a period cleared with cancel and chosen again still offers its days' meals. */
    @Test
    public void aPeriodChosenAgainAfterCancelOffersItsMeals() {
        ARouterUtil.INSTANCE.getRouter().build("/bookMeal/boxBookListAty").navigation(app);
        BoxBookListAty list = openNext(BoxBookListAty.class);
        awaitText(list, "牡丹厅");
        // The filter's backdrop: the tab counts as open when it is visible at full alpha and as
        // closed when it is gone.
        View bg = list.findViewById(com.zendenor.base.room.R.id.viewBg);
        for (int round = 0; round < 2; round++) {
            list.findViewById(com.zendenor.base.room.R.id.llChoose).performClick();
            // Waiting for alpha 1 lets the open animation end, so the wheels are set on a fully
            // shown tab.
            await("the time tab", () -> bg.getVisibility() == View.VISIBLE && bg.getAlpha() == 1f);
            // In the second round, cancel clears the period first and the same positions are
            // chosen again; the meal tab must still offer both days afterwards.
            if (round == 1) list.findViewById(com.zendenor.base.room.R.id.tvCancel).performClick();
            ((WheelView) list.findViewById(com.zendenor.base.room.R.id.wvStartMonth)).setSelectedPosition(1);
            ((WheelView) list.findViewById(com.zendenor.base.room.R.id.wvEndMonth)).setSelectedPosition(1);
            list.findViewById(com.zendenor.base.room.R.id.tvConfirm).performClick();
            await("the tab closing", () -> bg.getVisibility() == View.GONE);
        }

        list.findViewById(com.zendenor.base.room.R.id.llSeat).performClick();
        await("the meal tab", () -> {
            RecyclerView rows = list.findViewById(com.zendenor.base.room.R.id.recData);
            return rows != null && rows.isShown() && bg.getAlpha() == 1f;
        });
        // Looked up again because the lambda's local is out of scope here; two items, one per day.
        RecyclerView rows = list.findViewById(com.zendenor.base.room.R.id.recData);
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    /** Clicks the shown TextView with this text in the dialog fragment that the activity shows. */
    private static void clickInDialog(androidx.fragment.app.FragmentActivity activity, String text) {
        // A one-element array lets the lambda hand the found view back, since it may only capture
        // effectively final locals.
        View[] found = new View[1];
        await("a dialog with \"" + text + "\"", () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // A DialogFragment that isn't showing yet has no dialog, so only fragments that
                // have one are searched; the search repeats on each poll until a match appears.
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                    found[0] = find(((DialogFragment) f).getDialog().getWindow().getDecorView(), text);
                    if (found[0] != null) return true;
                }
            }
            return false;
        });
        found[0].performClick();
        idle();
    }

    /**
     * Depth-first, pre-order search from v that returns the first TextView whose text equals the
     * given text exactly, or null when the subtree holds none.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
