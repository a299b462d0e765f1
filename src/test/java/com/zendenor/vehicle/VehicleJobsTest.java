/*
 * Drives each vehicle-module job through its real screens under Robolectric against the test
 * server: applying for a car, my trips and their detail, uploading mileage and applying for a
 * parking space. Each test opens a screen, clicks its views, takes the Intent the click started
 * from nextStarted and opens that screen in turn. At the end it reads server.state() to check what
 * the server stored. The rotation tests keep an ActivityController, add it to screens and call
 * recreate to check what survives a configuration change. The private helpers find views by their
 * displayed text and climb to list rows, so tests click what the user would see.
 */
package com.zendenor.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;
import com.zendenor.base.App;
import com.zendenor.base.bean.VehicleListFilterEntity;
import com.zendenor.base.dialog.SingleOptionDialog;
import com.zendenor.base.ui.BookSuccessAty;
import com.zendenor.testing.Awaits;
import com.zendenor.utils.photo.PickMediaUtil;
import com.zendenor.vehicle.apply.R;
import com.zendenor.vehicle.apply.ui.ApplySpaceAty;
import com.zendenor.vehicle.apply.ui.MyVehicleOrderAty;
import com.zendenor.vehicle.apply.ui.MyVehicleOrderDetailAty;
import com.zendenor.vehicle.apply.ui.UploadMileageAty;
import com.zendenor.vehicle.apply.ui.VehicleApplyAty;
import com.zendenor.vehicle.apply.ui.VehicleDetailsAty;
import com.zendenor.vehicle.apply.ui.VehicleListAty;
import com.zendenor.vehicle.apply.widget.MileagePhotoView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** One test a job of the vehicle module, entering at its screen, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class VehicleJobsTest extends VehicleTestBase {

    /**
     * One day in milliseconds: 24 × 3,600,000 = 86,400,000. The L suffix keeps the product in
     * long, and VehicleRulesTest reuses this constant for its own windows.
     */
    static final long DAY = 24 * 3600_000L;

    /** The newest order of the order module of that business. */
    private JsonObject newestOrder(int businessType) {
        // Keeps the last match rather than the first, so with several orders of that business type
        // the one latest in the records list wins. If no order has that type, the result stays
        // null and the callers' first get fails.
        JsonObject found = null;
        for (JsonObject o : server.state().records("orders")) {
            if (o.get("businessType").getAsInt() == businessType) found = o;
        }
        return found;
    }

    /**
     * Job 1: the apply screen (as a reapply opens it) sends the chosen time to the car list; a free car's
     * details apply with that car, which comes back to the form; submitting makes the application.
     */
    @Test
    public void applyForACar() {
        // Two days from now, with an end three hours later (3 × 3,600,000 ms), so the whole window
        // lies in the future.
        long start = System.currentTimeMillis() + 2 * DAY;
        long end = start + 3 * 3600_000L;
        // Opens the form the way a reapply does, through the key_apply_entity extra. The end
        // address given here is what the submitted order's businessData must echo at the end.
        Intent intent = new Intent(app, VehicleApplyAty.class).putExtra("key_apply_entity", new VehicleListFilterEntity(
                null, 1, "公务用车", start, end, "园区东门", "江北机场", "接待客户", 4, null, null, null, null));
        // The controller is kept, not just the activity, because the chosen car comes back later
        // through form.newIntent on this same instance.
        ActivityController<VehicleApplyAty> form = Robolectric.buildActivity(VehicleApplyAty.class, intent).setup();
        form.get().findViewById(R.id.tvCarValue).performClick();
        // The car-value click starts the car list. Its start_time extra must equal the start
        // passed in, which shows the chosen time is forwarded; 0 is the default, so a missing
        // extra fails.
        Intent listIntent = nextStarted();
        assertEquals(start, listIntent.getLongExtra("start_time", 0));
        VehicleListAty list = open(VehicleListAty.class, listIntent);
        awaitText(list, "别克GL8商务车");
        // The click goes to the row itself, which is reached by climbing from the name's TextView
        // to the direct child of the RecyclerView.
        rowOf(find(list.getWindow().getDecorView(), "别克GL8商务车")).performClick();
        VehicleDetailsAty details = open(VehicleDetailsAty.class, nextStarted());
        // The driver line appearing shows the details have loaded before apply is clicked.
        awaitText(details, "司机：张伟");
        details.findViewById(R.id.tvApply).performClick();
        // Apply on the details starts the form again, and that Intent is delivered to the existing
        // form. The fields from the first Intent therefore remain and reach the submitted order.
        form.newIntent(nextStarted());
        awaitText(form.get(), "别克GL8商务车");
        form.get().findViewById(R.id.tvSubmit).performClick();
        // A successful submit opens the booking-success screen. The newest order of business type
        // 10007 must then hold car id 1, order status -1 and the end address from the first
        // Intent.
        assertEquals(BookSuccessAty.class.getName(), nextStarted().getComponent().getClassName());
        JsonObject order = newestOrder(10007);
        assertEquals("1", order.get("carId").getAsString());
        assertEquals(-1, order.get("orderStatus").getAsInt());
        assertEquals("江北机场", order.getAsJsonObject("businessData").get("endAddress").getAsString());
    }

    /** Job 1 across a rotation with the calendar open: the re-created form drops it, and a new one opens. */
    @Test
    public void aCalendarOpenAcrossARotationIsClosedAndOpensAgain() {
        ActivityController<VehicleApplyAty> form = Robolectric.buildActivity(VehicleApplyAty.class, new Intent(app, VehicleApplyAty.class)).setup();
        screens.add(form);
        // The time row opens the calendar dialog, and shownDialog confirms it is up before the
        // rotation.
        form.get().findViewById(R.id.clTime).performClick();
        shownDialog(form.get());

        // recreate destroys and rebuilds the activity as a configuration change does, with saved
        // fragment state handed to the new instance.
        form.recreate();

        idle();
        // Once idle has let the rebuilt activity settle, no fragment tagged CalendarDialog may
        // remain. The click after that must still open a fresh calendar.
        assertNull(form.get().getSupportFragmentManager().findFragmentByTag("CalendarDialog"));
        form.get().findViewById(R.id.clTime).performClick();
        shownDialog(form.get());
    }

    /** Job 2: my trips are listed; a row opens its detail, which shows the going trip with its upload button. */
    @Test
    public void myVehicleOrdersAndDetail() {
        MyVehicleOrderAty list = open(MyVehicleOrderAty.class, new Intent(app, MyVehicleOrderAty.class));
        awaitText(list, "别克GL8商务车");
        rowOf(find(list.getWindow().getDecorView(), "别克GL8商务车")).performClick();
        Intent detailIntent = nextStarted();
        // The row must open order 501, read from the key_order_id extra; -1 is the default, so a
        // missing extra fails.
        assertEquals(501L, detailIntent.getLongExtra("key_order_id", -1));
        MyVehicleOrderDetailAty detail = open(MyVehicleOrderDetailAty.class, detailIntent);
        // The 进行中 status marks a trip in progress, and for such a trip the rlApply upload area
        // must be visible.
        awaitText(detail, "进行中");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rlApply).getVisibility());
    }

    /** Job 2 across a rotation: the re-created 进行中 page still lists only the going trip. */
    @Test
    public void myVehicleOrderPagesKeepTheirStatusWhenTheScreenIsRecreated() {
        ActivityController<MyVehicleOrderAty> orders = Robolectric.buildActivity(MyVehicleOrderAty.class,
                new Intent(app, MyVehicleOrderAty.class)).setup();
        screens.add(orders);
        // Page 0 lists every trip, so both statuses must be present before the rotation.
        Awaits.await("all my trips", () -> pageTexts(orders.get(), 0).containsAll(List.of("进行中", "已完成")));

        orders.recreate();

        ((ViewPager2) orders.get().findViewById(R.id.viewPager)).setCurrentItem(1);
        // After recreate, page 1 must show only going trips: 进行中 present and 已完成 absent. This
        // proves the re-created page kept its status filter.
        Awaits.await("the going page", () -> pageTexts(orders.get(), 1).contains("进行中"));
        assertFalse(pageTexts(orders.get(), 1).contains("已完成"));
    }

    /** Job 3: the driver enters the mileage and two photos; they are uploaded and the trip ends. */
    @Test
    public void uploadMileage() throws IOException {
        // Robolectric's MimeTypeMap starts with no extension mappings, so jpg is mapped to
        // image/jpeg for the photo files to be recognised.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        // Opens the upload for trip 501 through key_string_id. Pictures are then set directly on
        // the two MileagePhotoViews instead of going through the picker.
        UploadMileageAty aty = open(UploadMileageAty.class, new Intent(app, UploadMileageAty.class).putExtra("key_string_id", "501"));
        ((MileagePhotoView) aty.findViewById(R.id.viewPhotoBefore)).setPicture(photo(1, "before.jpg"));
        ((MileagePhotoView) aty.findViewById(R.id.viewPhotoAfter)).setPicture(photo(2, "after.jpg"));
        ((EditText) aty.findViewById(R.id.etMileage)).setText("36.5");
        aty.findViewById(R.id.tvSubmit).performClick();
        // Finishing marks the end of the submit. Trip 501 must then be in status 2, with mileage
        // 36.5 and two mileage images.
        Awaits.await("the upload screen to close", aty::isFinishing);
        JsonObject trip = trip("501");
        assertEquals(2, trip.get("orderStatus").getAsInt());
        assertEquals("36.5", trip.get("mileage").getAsString());
        assertEquals(2, trip.getAsJsonArray("mileageImages").size());
    }

    /** Job 4: my plate and the period come from the config; choose a space, fill the car, apply. */
    @Test
    public void applyForAParkingSpace() {
        // The period text appearing shows the config has loaded. The plate is never typed, yet the
        // stored order must carry 渝A88888, so it comes from the config.
        ApplySpaceAty aty = open(ApplySpaceAty.class, new Intent(app, ApplySpaceAty.class));
        awaitText(aty, "2027-01-01至2027-03-31");
        ((EditText) aty.findViewById(R.id.etReason)).setText("通勤");
        ((EditText) aty.findViewById(R.id.etChepai)).setText("大众");
        ((EditText) aty.findViewById(R.id.etCheYanse)).setText("白色");
        // Clicking the space field opens a SingleOptionDialog tagged with its simple class name.
        aty.findViewById(R.id.etChewei).performClick();
        // A one-element array lets the await lambda store the dialog it finds, since a lambda
        // cannot assign a local. The await also waits for the dialog's view to exist.
        SingleOptionDialog[] dialog = new SingleOptionDialog[1];
        Awaits.await("the space picker", () -> (dialog[0] = (SingleOptionDialog) aty.getSupportFragmentManager()
                .findFragmentByTag(SingleOptionDialog.class.getSimpleName())) != null && dialog[0].getView() != null);
        ((RadioButton) find(dialog[0].getView(), "B1-202")).performClick();
        // Confirming B1-202 fills the field. The stored order then holds parking location id 12
        // for that choice.
        dialog[0].getView().findViewById(com.zendenor.base.R.id.tvConfirm).performClick();
        assertEquals("B1-202", ((TextView) aty.findViewById(R.id.etChewei)).getText().toString());
        aty.findViewById(R.id.tvApply).performClick();
        assertEquals(BookSuccessAty.class.getName(), nextStarted().getComponent().getClassName());
        JsonObject order = newestOrder(10008);
        assertEquals("渝A88888", order.get("licensePlateNumber").getAsString());
        assertEquals("12", order.get("parkingLocationId").getAsString());
    }

    /** Job 4 with the server out of reach: the screen stays open and tells that no space can be applied for. */
    @Test
    public void parkingSpaceScreenWithoutTheConfig() {
        // With the server stopped, the config call fails. The screen must stay open, show 暂无空闲车位
        // and keep apply disabled.
        server.stop();
        ApplySpaceAty aty = open(ApplySpaceAty.class, new Intent(app, ApplySpaceAty.class));
        awaitText(aty, "暂无空闲车位");
        assertFalse(aty.findViewById(R.id.tvApply).isEnabled());
    }

    /**
     * Writes a four-byte file into the cache directory, so the upload has real bytes to send. The
     * file's path is passed twice to the PictureBean, along with the given id and name.
     */
    private PickMediaUtil.PictureBean photo(long id, String name) throws IOException {
        File f = new File(app.getCacheDir(), name);
        Files.write(f.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        return new PickMediaUtil.PictureBean(id, f.getPath(), f.getPath(), false, name);
    }

    /** The list row that holds the view. */
    private static View rowOf(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        // The loop stops at the view whose parent is the RecyclerView, which is the row, whatever
        // depth the text sits at.
        return v;
    }

    /**
     * Depth-first in child order, returning the first TextView whose text matches exactly, or null
     * when none does. Subclasses such as EditText and RadioButton count too, which is how the
     * space picker's option is found.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
