/*
 * Drives the office-room application screen, opened through its router path, and checks what the
 * server records. The first test fills the whole form: department from a single-option dialog,
 * room from the door dialog (shared helper pickRoom501), text fields, and dates written straight
 * into private fields with set. It then submits and reads the stored record. Other tests call the
 * screen's OfficeVm submitApply directly to check refusals for overlapping or settled rooms and a
 * room already taken today, and check that a rotation drops the door dialog. dialogByTag waits
 * until a dialog's view exists before any of its rows are touched.
 */
package com.zendenor.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zendenor.base.App;
import com.zendenor.base.bean.FlagBean;
import com.zendenor.base.ui.BookSuccessAty;
import com.zendenor.entrance.ParkTestBase;
import com.zendenor.net.entity.Resource;
import com.zendenor.office.ui.OfficeRoomApplyAty;
import com.zendenor.office.vm.OfficeVm;
import com.zendenor.utils.app.ARouterUtil;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The job of the office module: applying for an office room (办公室申请) - department, room from the
 * building/floor/door dialog, user, reason and dates. The dates come from a calendar dialog that is
 * not driven here; they are set on the screen as the dialog's callback sets them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class OfficeRoomApplyTest extends ParkTestBase {

    /**
     * Midnight in the system zone as epoch milliseconds; END is two days after START, so the two
     * ranges below overlap on END.
     */
    private static final long START = LocalDate.of(2027, 3, 1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    private static final long END = LocalDate.of(2027, 3, 3).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();

    @Test
    public void aRoomIsAppliedForFromTheForm() throws Exception {
        // The router only starts an intent; openNext then builds the started screen so the test
        // can use it.
        ARouterUtil.INSTANCE.getRouter().build("/office/OfficeRoomApplyAty").navigation(app);
        OfficeRoomApplyAty apply = openNext(OfficeRoomApplyAty.class);
        // The apply button starts disabled on an empty form.
        assertFalse(apply.findViewById(R.id.tvApply).isEnabled());

        apply.findViewById(R.id.tvDepartment).performClick();
        View department = dialogByTag(apply, "SingleOptionDialog").getView();
        RadioGroup options = department.findViewById(R.id.rgOptions);
        // The options load asynchronously, so clicks wait until both department rows exist.
        await("the departments", () -> options.getChildCount() == 2);
        options.getChildAt(0).performClick();
        department.findViewById(R.id.tvConfirm).performClick();
        // Lets the dialog's dismissal and its callback run before the field is read.
        idle();
        assertEquals("重庆川银科技有限公司", ((TextView) apply.findViewById(R.id.tvDepartment)).getText().toString());

        pickRoom501(apply);

        ((EditText) apply.findViewById(R.id.etUser)).setText("张伟");
        ((EditText) apply.findViewById(R.id.etReason)).setText("项目组临时办公");
        set(apply, "startTime", START);
        set(apply, "finishTime", END);
        // The button is enabled at this point, because every field including the reflected dates
        // is set.
        apply.findViewById(R.id.tvApply).performClick();

        openNext(BookSuccessAty.class);
        // Exactly one application record exists after the single submit.
        List<JsonObject> applies = recordsOf("officeRoomApplies", 1);
        assertEquals(1, applies.size());
        // The room is stored in the same building/floor/door form that the door dialog shows on
        // the screen.
        assertEquals("A栋/5层/501室", applies.get(0).get("roomList").getAsString());
        // Picking the first department option gives departmentId 1.
        assertEquals(1, applies.get(0).get("departmentId").getAsInt());
        assertEquals(START, applies.get(0).get("startDate").getAsLong());
    }

    @Test
    public void aRoomTakenOnThoseDatesOrSettledIsRefused() {
        ARouterUtil.INSTANCE.getRouter().build("/office/OfficeRoomApplyAty").navigation(app);
        OfficeRoomApplyAty apply = openNext(OfficeRoomApplyAty.class);
        OfficeVm vm = new ViewModelProvider(apply).get(OfficeVm.class);

        // The first application books the room for START to END. The second asks for the same room
        // on END alone, which falls inside that range. The third asks for a different room, which
        // the test's name calls settled.
        Resource<FlagBean> first = suspended(c -> vm.submitApply(1, "会议", null, List.of("101|111|1502"), "张伟", START, END, c));
        Resource<FlagBean> overlapping = suspended(c -> vm.submitApply(1, "培训", null, List.of("101|111|1502"), "张伟", END, END, c));
        Resource<FlagBean> settled = suspended(c -> vm.submitApply(1, "培训", null, List.of("101|111|1503"), "张伟", START, END, c));

        assertTrue(first.getSuccess());
        assertFalse(overlapping.getSuccess());
        assertFalse(settled.getSuccess());
        // Only the first application was stored; neither refused call left a record.
        assertEquals(1, recordsOf("officeRoomApplies", 1).size());
    }

    /** A room applied for today shows 已申请 in the door dialog; tapping it picks nothing. */
    @Test
    public void aRoomAppliedForTodayCannotBePicked() {
        ARouterUtil.INSTANCE.getRouter().build("/office/OfficeRoomApplyAty").navigation(app);
        OfficeRoomApplyAty apply = openNext(OfficeRoomApplyAty.class);
        OfficeVm vm = new ViewModelProvider(apply).get(OfficeVm.class);
        // Today's midnight, so the room is taken on the date the door dialog checks.
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        Resource<FlagBean> applied = suspended(c -> vm.submitApply(1, "会议", null, List.of("101|111|1501"), "张伟", today, today, c));
        assertTrue(applied.getSuccess());

        apply.findViewById(R.id.tvDoor).performClick();
        View doors = dialogByTag(apply, "ChooseDoorDialog").getView();
        RecyclerView doorRows = doors.findViewById(R.id.rvDoor);
        // Row 1 is the same room that pickRoom501 picks, here marked as already applied for.
        await("the rooms of A栋 5层", () -> doorRows.getChildCount() == 4);
        assertTrue(texts(doorRows.getChildAt(1)).contains("已申请"));
        doorRows.getChildAt(1).performClick();
        doors.findViewById(R.id.tvSure).performClick();
        idle();
        // Confirming with a taken row leaves the room field empty.
        assertEquals("", ((TextView) apply.findViewById(R.id.tvDoor)).getText().toString());
    }

    /** A rotation while the door dialog is open: the re-created screen drops it, and a new one picks the room. */
    @Test
    public void aDoorDialogOpenAcrossARotationIsClosedAndPicksAgain() {
        ARouterUtil.INSTANCE.getRouter().build("/office/OfficeRoomApplyAty").navigation(app);
        // Built through a controller, not openNext, so the test can recreate the screen later.
        ActivityController<OfficeRoomApplyAty> screen = Robolectric.buildActivity(OfficeRoomApplyAty.class, nextStarted(OfficeRoomApplyAty.class)).setup();
        screens.add(screen);
        screen.get().findViewById(R.id.tvDoor).performClick();
        // Waits until the dialog is really showing before the rotation.
        dialogByTag(screen.get(), "ChooseDoorDialog");

        // Destroys the screen and builds it again, as a configuration change does.
        screen.recreate();

        OfficeRoomApplyAty apply = screen.get();
        idle();
        // The re-created screen holds no door dialog fragment, and a fresh one opens on the next
        // tap.
        assertNull(apply.getSupportFragmentManager().findFragmentByTag("ChooseDoorDialog"));
        pickRoom501(apply);
    }

    /** 选择资源: A栋 5层's second room, 501室, is chosen and shown on the form. */
    private static void pickRoom501(OfficeRoomApplyAty apply) {
        apply.findViewById(R.id.tvDoor).performClick();
        View doors = dialogByTag(apply, "ChooseDoorDialog").getView();
        RecyclerView doorRows = doors.findViewById(R.id.rvDoor);
        await("the rooms of A栋 5层", () -> doorRows.getChildCount() == 4);
        doorRows.getChildAt(1).performClick();
        doors.findViewById(R.id.tvSure).performClick();
        idle();
        assertEquals("A栋/5层/501室", ((TextView) apply.findViewById(R.id.tvDoor)).getText().toString());
    }

    /**
     * A one-slot array carries the result out of the lambda. A fragment only counts once its view
     * exists, because callers read rows from that view right away.
     */
    private static DialogFragment dialogByTag(FragmentActivity activity, String tag) {
        DialogFragment[] found = new DialogFragment[1];
        await(tag, () -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
            if (f instanceof DialogFragment && f.getView() != null) found[0] = (DialogFragment) f;
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * getDeclaredField looks only at the runtime class itself, so a field declared in a superclass
     * would throw NoSuchFieldException.
     */
    private static void set(Object target, String name, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }
}
