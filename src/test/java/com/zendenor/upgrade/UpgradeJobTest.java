/*
 * Checks the self-upgrade flow hosted in SettingsAty. checkUpdate shows UpgradeDialog offering
 * v1.1.0 and its notes. 以后再说 keeps a second check from prompting again, while a check during a
 * shown prompt replaces it. 立即更新 starts ApkDownloadService, which the test builds and binds by
 * hand so that ApkDowningAty can follow the download until 安装 is enabled.
 */
package com.zendenor.upgrade;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.zendenor.base.App;
import com.zendenor.message.SmallModulesTestBase;
import com.zendenor.setting.ui.SettingsAty;
import com.zendenor.upgrade.self.ApkDowningAty;
import com.zendenor.upgrade.self.R;
import com.zendenor.upgrade.self.dialog.UpgradeDialog;
import com.zendenor.upgrade.self.service.ApkDownloadService;
import com.zendenor.upgrade.self.utils.UpgradeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * The self-upgrade check: the server offers the newest version above the installed one (1.0); a prompt
 * closed for a version stays away for that version the same day; 立即更新 downloads the offered APK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class UpgradeJobTest extends SmallModulesTestBase {

    @Test
    public void aNewerVersionIsOfferedAndLaterHidesItForTheDay() {
        SettingsAty host = Robolectric.buildActivity(SettingsAty.class).setup().get();
        UpgradeUtils.INSTANCE.checkUpdate(host);
        DialogFragment prompt = shownDialog(host);
        assertTrue(prompt instanceof UpgradeDialog);
        assertTrue(texts(dialogView(prompt)).contains("v1.1.0"));
        assertTrue(texts(dialogView(prompt)).contains("新增消息中心；优化设置页"));

        // 以后再说 closes the prompt and hides this version from later checks.
        textView(dialogView(prompt), "以后再说").performClick();
        await("the prompt closed", () -> !prompt.isAdded());

        UpgradeUtils.INSTANCE.checkUpdate(host);
        // A missing dialog cannot be waited for, so the looper is idled for 1.5 s of real time to
        // give a second prompt every chance to appear.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) idle();
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            assertFalse("prompted again", f instanceof UpgradeDialog);
        }
    }

    /** A check while the prompt is still shown replaces it with a new prompt. */
    @Test
    public void aSecondCheckWhileThePromptIsShownShowsItAgain() {
        SettingsAty host = Robolectric.buildActivity(SettingsAty.class).setup().get();
        UpgradeUtils.INSTANCE.checkUpdate(host);
        DialogFragment first = shownDialog(host);

        UpgradeUtils.INSTANCE.checkUpdate(host);
        await("a new prompt", () -> {
            for (Fragment f : host.getSupportFragmentManager().getFragments()) {
                // f != first tells a new prompt apart from the old one, which must also have been
                // removed.
                if (f instanceof UpgradeDialog && f != first && ((DialogFragment) f).getDialog() != null
                        && ((DialogFragment) f).getDialog().isShowing()) return true;
            }
            return false;
        });
        assertFalse(first.isAdded());
    }

    /** The download service fetches the APK at the offer's url; its MD5 matches the offer's, so 安装 is enabled. */
    @Test
    public void updatingNowDownloadsTheOfferedApk() {
        SettingsAty host = Robolectric.buildActivity(SettingsAty.class).setup().get();
        UpgradeUtils.INSTANCE.checkUpdate(host);
        textView(dialogView(shownDialog(host)), "立即更新").performClick();
        // Robolectric only records the service start, so the intent from the tap is taken and the
        // service is built from it.
        Intent start = shadowOf(app).getNextStartedService();
        ServiceController<ApkDownloadService> service = Robolectric.buildService(ApkDownloadService.class, start).create();
        // The binder is registered before ApkDowningAty opens, so the activity's bind reaches this
        // service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ApkDownloadService.class), service.get().onBind(start));
        ApkDowningAty downing = openNext(ApkDowningAty.class);

        // Starting the command begins the download that the activity follows.
        service.startCommand(0, 1);

        TextView install = downing.findViewById(R.id.tvInstall);
        // tvInstall becomes enabled once the download completes.
        await("the download to complete", install::isEnabled);
    }
}
