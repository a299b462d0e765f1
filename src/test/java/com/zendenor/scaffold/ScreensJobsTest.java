/*
 * Exercises the scaffold's own screens end to end under Robolectric, against the base class's stub
 * server. Each test signs in where needed and opens a screen by its route or start method. It then
 * waits for server-fed text, taps through the UI, and checks the saved common ids, the server's
 * records, or the active address and toast. The two private helpers turn a label into something
 * tappable. One takes a window's root view to search from; the other climbs from a label to the
 * ancestor that holds the click listener. Awaits.idle runs between taps so that queued work and
 * fragment transactions finish before the next lookup.
 */
package com.zendenor.scaffold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zendenor.base.App;
import com.zendenor.net.config.INetHelper;
import com.zendenor.net.util.ServiceAddressStore;
import com.zendenor.scaffold.config.CollectIdsAccessKt;
import com.zendenor.scaffold.ui.AllMenuActivity;
import com.zendenor.scaffold.ui.AllServiceAty;
import com.zendenor.scaffold.ui.DebugModeAty;
import com.zendenor.scaffold.ui.EmptyActivity;
import com.zendenor.scaffold.ui.JsCarAty;
import com.zendenor.testing.Awaits;
import com.zendenor.user.ui.LoginActivity;
import com.zendenor.utils.app.ARouterUtil;

import java.util.Collections;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/**
 * The scaffold's own screens, each opened as the app opens it: all apps and all services with their
 * common groups, the zombie cars of the car park, the debug screen's server switch, the empty page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ScreensJobsTest extends ScaffoldTestBase {

    /** All apps, opened by its route once signed in. */
    private AllMenuActivity openAllMenus() {
        // The route call comes after signing in, and openNext then resolves the AllMenuActivity it
        // started.
        signIn();
        ARouterUtil.INSTANCE.navigation("/scaffold/AllMenuAty");
        return openNext(AllMenuActivity.class);
    }

    @Test
    public void allAppsListsTheShownMenusAndKeepsTheChosenCommonOnes() {
        AllMenuActivity menus = openAllMenus();
        // This label is awaited as the sign that the server's menus have been drawn; the other
        // labels are only checked after that.
        awaitText(menus, "停车服务");
        assertTrue(texts(menus).containsAll(java.util.List.of("便民服务", "包厢预定", "常用应用", "全部应用")));
        assertFalse("a hidden menu is left out", texts(menus).contains("办公室申请"));

        // Labels carry no listener of their own, so each tap goes to the nearest clickable
        // ancestor. The sequence edit, tap a menu, then finish makes that menu a common one.
        tappable(textView(decor(menus), "编辑")).performClick();
        Awaits.idle();
        tappable(textView(decor(menus), "便民服务")).performClick();
        Awaits.idle();
        tappable(textView(decor(menus), "完成")).performClick();
        Awaits.idle();
        // The tapped menu's id, 39 in the stub data, is the only saved common id. This needs each
        // test to start with none saved.
        assertEquals(Set.of(39), CollectIdsAccessKt.getCollectMenuIds());
        // A count of 2 means one entry in the common group and one in the full list; a count of 1
        // would mean the common group was not redrawn after finishing.
        assertEquals("shown in the common group and among all", 2, Collections.frequency(texts(menus), "便民服务"));
    }

    @Test
    public void editingOffersCancelWhichDropsTheChoice() {
        AllMenuActivity menus = openAllMenus();
        awaitText(menus, "停车服务");

        tappable(textView(decor(menus), "编辑")).performClick();
        Awaits.idle();
        assertNotNull("the finish button shown", textView(decor(menus), "完成"));
        assertNotNull("the cancel button shown", textView(decor(menus), "取消"));
        tappable(textView(decor(menus), "便民服务")).performClick();
        Awaits.idle();
        // Cancel is pressed after a menu was chosen in edit mode, so the empty set below shows the
        // choice was dropped rather than saved.
        tappable(textView(decor(menus), "取消")).performClick();
        Awaits.idle();
        assertEquals(Collections.emptySet(), CollectIdsAccessKt.getCollectMenuIds());
        assertNotNull("out of edit mode, so the next tap edits again", textView(decor(menus), "编辑"));
    }

    @Test
    public void aMenuWithoutItsPageOpensTheEmptyPage() {
        AllMenuActivity menus = openAllMenus();
        // This menu has no page of its own, so tapping it routes to EmptyActivity, whose
        // placeholder text is awaited.
        awaitText(menus, "敬请期待");

        tappable(textView(decor(menus), "敬请期待")).performClick();
        EmptyActivity empty = openNext(EmptyActivity.class);
        awaitText(empty, "程序员正在攻城中...");
    }

    @Test
    public void allServicesKeepsTheManagedCommonServices() {
        signIn();
        // This screen is opened through its companion start method with the application context,
        // not through a route.
        AllServiceAty.Companion.start(app);
        AllServiceAty services = openNext(AllServiceAty.class);
        awaitText(services, "保洁");
        assertTrue(texts(services).contains("报修"));

        // Manage, pick a service, then save: each tap is followed by idle so the next label lookup
        // sees the redrawn views.
        tappable(textView(decor(services), "管理")).performClick();
        Awaits.idle();
        tappable(textView(decor(services), "保洁")).performClick();
        Awaits.idle();
        tappable(textView(decor(services), "保存")).performClick();
        Awaits.idle();

        // Only the picked service's id, 2, is saved. The accessor name is used as it stands.
        assertEquals(Set.of(2), CollectIdsAccessKt.getCollectServiceIdS());
        assertEquals(2, Collections.frequency(texts(services), "保洁"));
    }

    @Test
    public void aZombieCarIsPutOnTheBlacklistWithItsRemark() {
        signIn();
        ARouterUtil.INSTANCE.navigation("/scaffold/JsCarActivity");
        JsCarAty cars = openNext(JsCarAty.class);
        awaitText(cars, "渝A12345");
        // The first row is assumed to be the awaited plate, so the blacklist button is taken from
        // child 0 of the list.
        RecyclerView list = cars.findViewById(com.zendenor.scaffold.R.id.rvData);

        list.getChildAt(0).findViewById(com.zendenor.scaffold.R.id.btnJiaruHeimd).performClick();
        Awaits.idle();
        // The dialog is found by its fragment tag. requireView throws if the view is not yet
        // created, which is why idle runs before it.
        androidx.fragment.app.DialogFragment dialog =
                (androidx.fragment.app.DialogFragment) cars.getSupportFragmentManager().findFragmentByTag("customDialog");
        View form = dialog.requireView();
        ((android.widget.EditText) form.findViewById(com.zendenor.scaffold.R.id.editText)).setText("长期占用车位");
        form.findViewById(com.zendenor.scaffold.R.id.button).performClick();

        // The dialog fragment disappearing marks the submit as done. Only after that is the
        // server's first blacklist record read and matched against the plate and the typed remark.
        Awaits.await("the dialog to close", () -> cars.getSupportFragmentManager().findFragmentByTag("customDialog") == null);
        JsonObject entry = server.state().records("parkingBlackList").get(0);
        assertEquals("渝A12345", entry.get("plate").getAsString());
        assertEquals("长期占用车位", entry.get("remark").getAsString());
    }

    @Test
    @Config(qualifiers = "w360dp-h1000dp")
    public void theDebugScreenFromTheLoginLogoSwitchesTheServer() {
        // A second stub server supplies an address to switch to; the finally block stops it even
        // when an assertion fails.
        StubServer other = StubServer.start(0);
        try {
            // The address is stored before login opens, so the debug screen's list contains it.
            ServiceAddressStore.INSTANCE.insertUrl(other.baseUrl() + "/");
            LoginActivity login = open(LoginActivity.class, new android.content.Intent(app, LoginActivity.class));
            View logo = login.findViewById(com.zendenor.user.R.id.ivLogo);
            // Six taps on the login logo are what open the debug screen here.
            for (int i = 0; i < 6; i++) logo.performClick();
            DebugModeAty debug = openNext(DebugModeAty.class);
            RecyclerView addresses = debug.findViewById(com.zendenor.scaffold.R.id.rvAddress);
            // the list also holds the addresses of earlier tests of this JVM, and a port used again
            // keeps its earlier row: the test scrolls to that address's row
            java.util.List<com.zendenor.net.config.ServiceAddressEntity> all = ServiceAddressStore.INSTANCE.getAllAddress();
            // Rows outside the laid-out area are not bound, so awaitText could not find them. If
            // the address occurs more than once, the last matching index is the one scrolled to.
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).getAddress().equals(other.baseUrl() + "/")) addresses.scrollToPosition(i);
            }
            awaitText(debug, other.baseUrl());

            // The row is selected first, then the switch button applies it.
            tappable(textView(decor(debug), other.baseUrl())).performClick();
            Awaits.idle();
            tappable(textView(decor(debug), "切换服务地址")).performClick();

            // The stored and active address keep the trailing slash, while the row shows the URL
            // without it.
            assertEquals(other.baseUrl() + "/", INetHelper.INSTANCE.getActiveUrl());
            assertEquals("已切换到 " + other.baseUrl() + "/", ShadowToast.getTextOfLatestToast());
        } finally {
            other.stop();
        }
    }

    private static View decor(android.app.Activity activity) {
        // The window's root view, from which textView searches the whole activity layout.
        return activity.getWindow().getDecorView();
    }

    /** The nearest view, from this one up, that reacts to a tap. */
    private static View tappable(View view) {
        // If no ancestor has a listener, the walk reaches the root, whose parent is not a View,
        // and the cast throws.
        View v = view;
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }
}
