package com.zendenor.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zendenor.base.App;
import com.zendenor.entrance.ui.DoorAtyCyNew;
import com.zendenor.entrance.ui.DoorAtyNew;
import com.zendenor.entrance.ui.DoorQrAty;
import com.zendenor.net.config.ITokenHelper;
import com.zendenor.scaffold.bean.HomeMenuAuthBean;
import com.zendenor.scaffold.widget.MenuCenterButton;
import com.zendenor.utils.app.ARouterUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 1: the door QR pass (门禁二维码) and the default building/floor, entered by the routes that the
 * app opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class DoorQrTest extends ParkTestBase {

    @Test
    public void myCompanysPassIsShownAndOpensTheDoor() {
        ARouterUtil.INSTANCE.getRouter().build("/entrance/qrEntranceAuthAty").navigation(app);
        DoorQrAty door = openNext(DoorQrAty.class);

        // The page's content (and the QR view in it) is inflated once the code has come.
        await("the QR code", () -> door.findViewById(R.id.ivQr) != null
                && ((ImageView) door.findViewById(R.id.ivQr)).getDrawable() instanceof BitmapDrawable);
        assertTrue(texts(door).contains("川银科技园 · 重庆川银科技有限公司"));
        List<JsonObject> codes = recordsOf("entranceQrCodes", 1);
        assertFalse(codes.isEmpty());

        // The gate reads the code shown on screen: the server records the opening.
        JsonObject scan = new JsonObject();
        scan.addProperty("code", codes.get(codes.size() - 1).get("code").getAsString());
        assertEquals(200, call("POST", "vit/v1/device/door-open", scan, null).get("code").getAsInt());
        assertEquals(1, recordsOf("entranceOpens", 1).size());
    }

    /**
     * The pass from the home menu (门禁, MenuCenterButton id 5): the token is renewed for my company,
     * the code of my building and floor is drawn, and no message of an earlier answer shows over it.
     */
    @Test
    public void theMenusPassIsDrawnWithoutAStaleMessage() {
        String before = ITokenHelper.INSTANCE.getToken();
        MenuCenterButton menu = new MenuCenterButton(Robolectric.buildActivity(ComponentActivity.class).setup().get(), null);
        menu.bind(new HomeMenuAuthBean(5, "门禁", true, null, null, true, false));
        menu.jump();
        DoorAtyCyNew door = screen(DoorAtyCyNew.class);

        await("the QR code", () -> ((ImageView) door.findViewById(R.id.ivQr)).getDrawable() instanceof BitmapDrawable);
        awaitText(door, "A栋");
        assertFalse(texts(door).contains("您的企业尚未开通门禁权限"));
        assertFalse(before.equals(ITokenHelper.INSTANCE.getToken()));
        for (JsonObject code : recordsOf("entranceQrCodes", 1)) assertEquals(1, code.get("buildingId").getAsInt());
    }

    @Test
    public void aCompanyWithoutDoorAccessGetsNoCode() {
        loginAs(OTHER, OTHER_PASSWORD);
        ARouterUtil.INSTANCE.getRouter().build("/entrance/qrEntranceAuthAty").navigation(app);
        DoorQrAty door = openNext(DoorQrAty.class);

        awaitText(door, "您的企业尚未开通门禁权限");
        assertTrue(texts(door).contains("请联系企业管理员"));
        assertTrue(server.state().records("entranceQrCodes").isEmpty());
    }

    @Test
    public void theChosenDefaultFloorIsSaved() {
        ARouterUtil.INSTANCE.getRouter().build("/entrance/qrEntranceAuthAtyNew").navigation(app);
        DoorAtyNew door = screen(DoorAtyNew.class);
        awaitText(door, "A栋");

        door.findViewById(R.id.textViewMorenlouceng).performClick();
        DialogFragment dialog = shownDialog(door);
        View root = dialogView(dialog);
        RecyclerView floors = root.findViewById(R.id.recyclerViewNowerFloor);
        await("the floors of A栋", () -> floors.getChildCount() == 4);
        floors.getChildAt(2).performClick();
        root.findViewById(R.id.textViewMustTrue).performClick();

        await("the saved floor", () -> !recordsOf("entranceDefaultFloors", 1).isEmpty());
        JsonObject saved = recordsOf("entranceDefaultFloors", 1).get(0);
        assertEquals(1, saved.get("buildId").getAsInt());
        assertEquals(13, saved.get("floorId").getAsInt());
        // The pass now starts on the saved floor.
        awaitText(door, "3层");
    }

    /** 清空 in the same dialog forgets the saved floor, and the pass goes back to the building's first floor. */
    @Test
    public void clearingTheDefaultFloorForgetsIt() {
        JsonObject floor = new JsonObject();
        floor.addProperty("buildId", 1);
        floor.addProperty("floorId", 13);
        assertEquals(200, call("POST", "usr/v1/default-floor/save", floor).get("code").getAsInt());
        ARouterUtil.INSTANCE.getRouter().build("/entrance/qrEntranceAuthAtyNew").navigation(app);
        DoorAtyNew door = screen(DoorAtyNew.class);
        awaitText(door, "3层");

        door.findViewById(R.id.textViewMorenlouceng).performClick();
        View root = dialogView(shownDialog(door));
        root.findViewById(R.id.textViewQingkong).performClick();

        await("the cleared floor", () -> recordsOf("entranceDefaultFloors", 1).isEmpty());
        awaitText(door, "1层");
    }

    /** A user whose company has no door access may still open 设置默认楼层: it opens with no building to choose. */
    @Test
    public void theDefaultFloorDialogOpensWithNoBuildingToChoose() throws Exception {
        loginAs(OTHER, OTHER_PASSWORD);
        ARouterUtil.INSTANCE.getRouter().build("/entrance/qrEntranceAuthAtyNew").navigation(app);
        DoorAtyNew door = screen(DoorAtyNew.class);
        awaitText(door, "您的企业尚未开通门禁权限");
        assertNull(crashWhile(() -> {
            door.findViewById(R.id.textViewMorenlouceng).performClick();
            shownDialog(door);
            // the empty building list comes within this time
            for (int i = 0; i < 10; i++) {
                Thread.sleep(100);
                idle();
            }
        }));
    }

    /** C栋 has no floors yet: choosing it in 设置默认楼层 shows an empty floor list. */
    @Test
    public void aBuildingWithNoFloorsCanBeChosen() throws Exception {
        ARouterUtil.INSTANCE.getRouter().build("/entrance/qrEntranceAuthAtyNew").navigation(app);
        DoorAtyNew door = screen(DoorAtyNew.class);
        awaitText(door, "A栋");
        door.findViewById(R.id.textViewMorenlouceng).performClick();
        View root = dialogView(shownDialog(door));
        RecyclerView buildings = root.findViewById(R.id.recyclerViewNowerBuild);
        RecyclerView floors = root.findViewById(R.id.recyclerViewNowerFloor);
        await("the buildings", () -> buildings.getChildCount() == 3 && floors.getChildCount() == 4);
        assertNull(crashWhile(() -> {
            buildings.getChildAt(2).performClick();
            await("the floors of C栋", () -> floors.getChildCount() == 0);
        }));
    }

    private interface Step {
        void run() throws Exception;
    }

    /** The error that reached the main thread's uncaught-exception handler (a crash of the app) while the step ran. */
    private static Throwable crashWhile(Step step) throws Exception {
        Throwable[] crash = new Throwable[1];
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = main.getUncaughtExceptionHandler();
        main.setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            step.run();
        } finally {
            main.setUncaughtExceptionHandler(handler);
        }
        return crash[0];
    }

    /** The pass lights the window fully while shown; paused, the window gets its own brightness back. */
    @Test
    public void aPausedPassGivesTheBrightnessBack() {
        ARouterUtil.INSTANCE.getRouter().build("/entrance/qrEntranceAuthAtyNew").navigation(app);
        ActivityController<DoorAtyNew> door = Robolectric.buildActivity(DoorAtyNew.class, nextStarted(DoorAtyNew.class)).setup();
        awaitText(door.get(), "A栋");
        assertEquals(1f, door.get().getWindow().getAttributes().screenBrightness, 0f);

        door.pause();
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, door.get().getWindow().getAttributes().screenBrightness, 0f);
        door.stop().destroy();
    }
}
