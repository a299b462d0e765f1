/*
 * Covers the launch flow of MainActivity and the screens around it. laterStart from the base class
 * gives a start with consent already given. The tests then follow the signature toast and the
 * advert to login or to the home tabs. They also cover the privacy-version dialog and the profile
 * dialog shown to a signed-in user without a phone number. Other tests build activities directly
 * from the launch intent, a view link or the guide's start method, and read the next started
 * intent to check where control went. MMKV keys set before a start decide which branch the start
 * takes.
 */
package com.zendenor.scaffold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.zendenor.base.App;
import com.zendenor.scaffold.R;
import com.zendenor.scaffold.ui.CyHomePlaceAty;
import com.zendenor.scaffold.ui.GuideActivity;
import com.zendenor.scaffold.ui.MainActivity;
import com.zendenor.scaffold.ui.SchemaAty;
import com.zendenor.testing.Awaits;
import com.zendenor.user.ui.LoginActivity;
import com.zendenor.utils.data.MMKVHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Later starts of the app (the consent was given on an earlier one): behind the signature check the
 * privacy version is checked, the launch advert is shown and the app goes on to login or the home tabs;
 * signed in without a mobile number the profile is completed there. Also a declined consent on the first
 * start, the app opened from a link and the guide pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class StartJobsTest extends ScaffoldTestBase {

    @Test
    public void aLaterStartWithoutLoginShowsTheAdvertAndGoesToLogin() {
        MainActivity main = laterStart();
        // The signature check's toast is the latest one by the time the advert opens; the test
        // expects it on this start.
        assertEquals("请下载正版应用", ShadowToast.getTextOfLatestToast());

        CyHomePlaceAty advert = openNext(CyHomePlaceAty.class);
        // The advert shows its skip countdown at five seconds, then the start goes on to
        // LoginActivity. No MainFragment is ever added without a session.
        awaitText(advert, "跳过5s");
        nextStarted(LoginActivity.class);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("MainFragment"));
    }

    @Test
    public void aLaterStartSignedInGoesOnToTheHomeTabs() {
        signIn();
        MainActivity main = laterStart();

        // The home tabs live in a fragment tagged MainFragment; the test waits for its attachment
        // before reading tab labels.
        Awaits.await("the home tabs", () -> main.getSupportFragmentManager().findFragmentByTag("MainFragment") != null);
        awaitText(main, "发现");
        assertTrue(texts(main).contains("我的"));
    }

    @Test
    public void aNewerPrivacyVersionIsShownOnceAndItsConsentSaved() {
        signIn();
        // A saved privacy code of "1" is older than the app's current one, so the update dialog
        // appears. Acknowledging it saves "2", as the last assertion checks.
        MMKVHelper.INSTANCE.saveData("user_privacy_code", "1", null);
        MainActivity main = laterStart();

        Awaits.await("the privacy update", () -> main.getSupportFragmentManager().findFragmentByTag("customDialog") != null);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("customDialog");
        textView(dialog.requireView(), "我知道了").performClick();
        Awaits.await("the home tabs", () -> main.getSupportFragmentManager().findFragmentByTag("MainFragment") != null);
        assertEquals("2", MMKVHelper.INSTANCE.getString("user_privacy_code", ""));
    }

    @Test
    public void aDeclinedConsentOffersTheAgreementOrLeaves() {
        // The plain launch intent with no consent stored makes MainActivity show the consent
        // dialog under the shared tag.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = open(MainActivity.class, launch);
        DialogFragment consent = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("customDialog");
        // Declining swaps in a second dialog under the same tag; assertNotSame proves it is a new
        // instance, not the first one reused.
        consent.requireView().findViewById(R.id.textViewNotAgree).performClick();
        Awaits.idle();
        DialogFragment declined = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("customDialog");
        assertNotSame(consent, declined);

        // From the declined dialog, viewing the agreement starts CyHomePlaceAty. Leaving finishes
        // MainActivity without saving the all-protocol flag, which reads back false.
        declined.requireView().findViewById(R.id.textViewSeeXieyi).performClick();
        nextStarted(CyHomePlaceAty.class);
        declined.requireView().findViewById(R.id.textViewTuichu).performClick();
        assertTrue(main.isFinishing());
        assertFalse(MMKVHelper.INSTANCE.getBool("user_agree_all_protocol", false));
    }

    @Test
    public void aLinkOpensTheAppWithItsTarget() {
        // The link's query values id=7, jumpType=2 and sn=SN1 become the string extras checked
        // below. The link has no web address, so that extra stays null.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zendenor://open?id=7&jumpType=2&sn=SN1"))
                .setClass(app, SchemaAty.class);
        SchemaAty schema = open(SchemaAty.class, link);

        // SchemaAty forwards to MainActivity with the from-other-app flag and then finishes
        // itself.
        Intent started = nextStarted(MainActivity.class);
        assertTrue(started.getBooleanExtra("share_form_other", false));
        assertEquals("7", started.getStringExtra("browser_id_key"));
        assertEquals("2", started.getStringExtra("browser_type_key"));
        assertEquals("SN1", started.getStringExtra("browser_sn_key"));
        assertNull(started.getStringExtra("browser_h5_url_key"));
        assertTrue(schema.isFinishing());
    }

    @Test
    public void signedInWithoutAPhoneTheProfileIsCompletedWithAnSmsCode() {
        loginAs("wangfang", "Wang2024ef");
        // User id 3 is the stub server's user whose phone is asserted below; with it saved, the
        // later start finds no phone and opens the profile dialog.
        MMKVHelper.INSTANCE.saveData("user_id", 3, null);
        laterStart();
        Dialog profile = ShadowDialog.getLatestDialog();
        assertTrue("the profile dialog is shown", profile.isShowing());

        String phone = "13900000123";
        ((EditText) profile.findViewById(R.id.user_edittext)).setText("王芳同学");
        profile.findViewById(R.id.btnGenderBoy).performClick();
        ((EditText) profile.findViewById(R.id.phone_edittext)).setText(phone);
        // Asking for a code makes the stub server record it for this phone; the test reads it back
        // from the server state instead of an SMS.
        profile.findViewById(R.id.textViewGetCode).performClick();
        Awaits.await("the SMS code", () -> server.state().lastSmsCode(phone) != null);
        ((EditText) profile.findViewById(R.id.code_edittext)).setText(server.state().lastSmsCode(phone));
        ((EditText) profile.findViewById(R.id.password_edittext)).setText("Wang2025gh");
        ((EditText) profile.findViewById(R.id.password_edittext2)).setText("Wang2025gh");
        profile.findViewById(R.id.btn_submit).performClick();

        // The dialog closing marks the submit as done before the server user and the MMKV copy are
        // checked.
        Awaits.await("the dialog to close", () -> !profile.isShowing());
        assertEquals(phone, server.state().user(3).phone);
        // The saved nickname is the entered name with a "2D" prefix, on the server and in the
        // locally stored real name.
        assertEquals("2D王芳同学", server.state().user(3).nickname);
        assertEquals("2D王芳同学", MMKVHelper.INSTANCE.getString("mmkv_user_name_real", ""));
    }

    @Test
    public void signedInWithoutAPhoneAReturnKeepsOneProfileDialog() {
        loginAs("wangfang", "Wang2024ef");
        MMKVHelper.INSTANCE.saveData("user_id", 3, null);
        MMKVHelper.INSTANCE.saveData("user_agree_all_protocol", true, null);
        // The activity is built by hand so its lifecycle can be replayed; the all-protocol flag is
        // set first so no consent dialog appears.
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        Awaits.idle();
        // away to read the SMS code, and back
        start.pause().stop().restart().start().resume();
        Awaits.idle();
        // Only showing dialogs that contain the profile's name field are counted. Exactly 1 means
        // coming back did not open a second profile dialog.
        long shown = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.user_edittext) != null).count();
        assertEquals(1, shown);
    }

    @Test
    public void theGuideOpensOnItsRouteAndBackAsksTheMainScreenToExit() {
        // The start method's name is used as it stands.
        GuideActivity.Companion.lunch(app);
        GuideActivity guide = openNext(GuideActivity.class);
        // Six idle passes let the guide pages move on until the fourth dot is shown. The go button
        // stays hidden because the pager has not reached the last page.
        for (int i = 0; i < 6; i++) Awaits.idle();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.dot4).getVisibility());
        assertEquals("the go button waits for the last page", View.GONE, guide.findViewById(R.id.tvGo).getVisibility());

        guide.onBackPressed();
        // Back from the guide starts MainActivity with the exit extra set, rather than simply
        // finishing.
        assertTrue(nextStarted(MainActivity.class).getBooleanExtra("exit", false));
    }
}
