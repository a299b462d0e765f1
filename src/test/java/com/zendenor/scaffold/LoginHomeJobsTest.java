package com.zendenor.scaffold;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.youth.banner.Banner;
import com.zendenor.base.App;
import com.zendenor.cqchuanyin.service.IUserModuleProviderImpl;
import com.zendenor.scaffold.bean.HomeMenuAuthBean;
import com.zendenor.scaffold.fragment.MainFragment;
import com.zendenor.scaffold.ui.EmptyActivity;
import com.zendenor.scaffold.ui.MainActivity;
import com.zendenor.scaffold.widget.MenuCenterButton;
import com.zendenor.testing.Awaits;
import com.zendenor.upgrade.self.dialog.UpgradeDialog;
import com.zendenor.user.R;
import com.zendenor.user.config.IUserModuleProvider;
import com.zendenor.user.entity.MenuItem;
import com.zendenor.user.ui.LoginActivity;
import com.zendenor.user.utils.MenuRouter;
import com.zendenor.utils.data.MMKVHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Logging in from the login screen that a later start opens, and the home tab after it: a wrong
 * password keeps the login screen with the server's message, the right one leads to the home tab;
 * the home tab shows the server's banner, menus, notices, activities and services; every menu entry of the home and
 * Mine tabs opens its screen; the main screen offers a newer version.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class LoginHomeJobsTest extends ScaffoldTestBase {

    @Before
    public void standInKey() {
        // The host encrypts passwords with its public key; the stand-in holds its own key pair.
        ((IUserModuleProviderImpl) ARouter.getInstance().navigation(IUserModuleProvider.class))
                .setPublicKeyString(server.state().rsaPublicKeyBase64());
        // A prompt closed today by an earlier test is not offered again the same day.
        MMKVHelper.INSTANCE.removeKey("close_date_key");
    }

    /** The tabs' own requests end while the server is still up (a late one would toast in the next test). */
    @After
    public void settle() {
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; ) idle();
    }

    @Test
    public void aWrongPasswordStaysOnLoginTheRightOneLeadsToTheHomeTab() {
        MMKVHelper.INSTANCE.saveData("user_agree_all_protocol", true, null);
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        idle();
        LoginActivity login = openNext(LoginActivity.class);

        ((EditText) login.findViewById(R.id.etPhone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.etPassword)).setText("Wrong2024ab");
        login.findViewById(R.id.tvPrivacy).setSelected(true);
        login.findViewById(R.id.btnLogin).performClick();
        await("the refusal", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; ) idle();
        assertFalse(login.isFinishing());
        Intent i;
        while ((i = shadowOf(app).getNextStartedActivity()) != null) {
            assertFalse("sent to login again", i.getBooleanExtra("to_login", false));
        }

        ((EditText) login.findViewById(R.id.etPassword)).setText(USER_PASSWORD);
        try {
            Thread.sleep(650);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        login.findViewById(R.id.btnLogin).performClick();
        start.newIntent(nextStarted("the main screen, home", in -> in.getBooleanExtra("goHome", false)));
        MainActivity main = start.get();
        Awaits.await("the home tabs", () -> main.getSupportFragmentManager().findFragmentByTag("MainFragment") != null);
        awaitText(main, "停车服务");
        assertTrue(texts(main).contains("首页"));
    }

    @Test
    public void theHomeTabShowsTheServersBannerMenusNoticesAndServices() {
        signIn();
        MainActivity main = laterStart();
        Awaits.await("the home tabs", () -> main.getSupportFragmentManager().findFragmentByTag("MainFragment") != null);
        awaitText(main, "园区停水通知");
        assertTrue(texts(main).containsAll(List.of("停车服务", "便民服务", "包厢预定")));
        // the first row lies on the header band: its icons are not the band's colour
        View band = main.findViewById(com.zendenor.scaffold.R.id.homeBg);
        for (String entry : List.of("停车服务", "便民服务", "包厢预定")) {
            Drawable icon = textView(main.getWindow().getDecorView(), entry).getCompoundDrawables()[1];
            assertNotEquals(entry, ((GradientDrawable) band.getBackground()).getColor().getDefaultColor(),
                    ((GradientDrawable) icon).getColor().getDefaultColor());
        }
        await("the index_banner advert", () -> {
            Banner<?, ?> banner = (Banner<?, ?>) first(main.getWindow().getDecorView(), Banner.class);
            return banner != null && banner.getRealCount() == 1;
        });

        // this host's home shows the park's activities and the enterprise services (its news are on Discover)
        RecyclerView home = main.findViewById(com.zendenor.scaffold.R.id.homeRecyclerView);
        home.scrollToPosition(home.getAdapter().getItemCount() - 1);
        awaitText(main, "政策申报");
        assertTrue(texts(main).contains("年终答谢会"));
        assertNotEquals("Unsatisfiable Request (only-if-cached)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyMenuEntryOfTheHomeAndMineTabsOpensItsScreen() {
        signIn();
        MainActivity main = laterStart();
        Awaits.await("the home tabs", () -> main.getSupportFragmentManager().findFragmentByTag("MainFragment") != null);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the start's own screens
        }
        MenuCenterButton button = new MenuCenterButton(main, null);
        for (JsonElement e : call("GET", "biz/v2/app/mainmenu-list", null).getAsJsonArray("data")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("id").getAsInt() == 99) continue; // 敬请期待: the empty page by design
            button.bind(new HomeMenuAuthBean(m.get("id").getAsInt(), m.get("name").getAsString(),
                    m.get("isNeedLogin").getAsBoolean(), null, null, true, false));
            button.jump();
            assertOpensAScreen(m.get("name").getAsString());
        }
        for (JsonElement b : call("GET", "biz/v2/app/menu-list", null).getAsJsonArray("data")) {
            List<MenuItem> items = new ArrayList<>();
            for (JsonElement e : b.getAsJsonObject().getAsJsonArray("menuItems")) {
                JsonObject m = e.getAsJsonObject();
                items.add(new MenuItem(m.get("id").getAsInt(), m.get("name").getAsString(),
                        m.has("value") ? m.get("value").getAsInt() : 0, m.has("url") ? m.get("url").getAsString() : "",
                        true, 0, false, null));
            }
            for (MenuItem item : items) {
                MenuRouter.INSTANCE.launchSubMenuItem(main, items, item, true);
                assertOpensAScreen(item.getName());
            }
        }
    }

    /** The SBP home's columns without a network: a failure (the screen's error page), not an empty home. */
    @Test
    public void theSbpHomeWithoutANetworkIsAFailure() throws java.io.IOException {
        signIn();
        int closedPort;
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        com.zendenor.net.util.ServiceAddressStore.INSTANCE.insertActiveUrl("http://127.0.0.1:" + closedPort + "/");
        assertTrue(observed(new com.zendenor.scaffold.service.vm.ScaffoldVm(app).loadSbpHomeItem(app)).getFailure());
    }

    /** The main screen behind the signature check (which finishes MainActivity): its tab host in a host. */
    @Test
    public void theMainScreenOffersTheNewerVersion() {
        signIn();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainFragment()).commitNow();
        DialogFragment prompt = shownDialog(host);
        assertTrue(prompt instanceof UpgradeDialog);
        assertTrue(texts(dialogView(prompt)).contains("v1.1.0"));
    }

    private void assertOpensAScreen(String entry) {
        Intent opened = nextStarted(entry + "'s screen", in -> true);
        assertNotEquals(entry + " opens the empty page", EmptyActivity.class.getName(), opened.getComponent().getClassName());
    }

    private static View first(View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = first(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }
}
