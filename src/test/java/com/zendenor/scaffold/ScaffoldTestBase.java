package com.zendenor.scaffold;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zendenor.net.config.ITokenHelper;
import com.zendenor.scaffold.ui.MainActivity;
import com.zendenor.testing.JobTestBase;
import com.zendenor.utils.data.MMKVHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;

/**
 * No one signed in, no consent given and no common menus kept yet (the key-value store outlives a
 * test, so those keys are cleared before and after).
 */
public abstract class ScaffoldTestBase extends JobTestBase {

    static final String USER = "zhangwei";
    static final String USER_PASSWORD = "Zhang2024ab";
    private static final String[] START_KEYS = {"user_agree_all_protocol", "user_privacy_code", "user_mobile_key", "user_id",
            "collect_menu_ids_key", "collect_service_ids_key"};

    private final List<Intent> started = new ArrayList<>();

    @Before
    public void clearStart() {
        for (String key : START_KEYS) MMKVHelper.INSTANCE.removeKey(key);
        ITokenHelper.INSTANCE.clearToken();
    }

    @After
    public void clearAfter() {
        clearStart();
    }

    /** Signed in as the app's login leaves it: the token, the user's id and mobile number kept. */
    protected void signIn() {
        loginAs(USER, USER_PASSWORD);
        MMKVHelper.INSTANCE.saveData("user_id", 1, null);
        MMKVHelper.INSTANCE.saveData("user_mobile_key", "13800000001", null);
    }

    /** A later start: the consent was given on an earlier one; then the launcher as a phone runs it. */
    protected MainActivity laterStart() {
        MMKVHelper.INSTANCE.saveData("user_agree_all_protocol", true, null);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return open(MainActivity.class, launch);
    }

    /**
     * The first started Activity of this class that no earlier call took; other starts are kept
     * (the start sequence routes to two screens at once, in no fixed order).
     */
    @Override
    protected Intent nextStarted(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        await(type.getSimpleName() + " to start", () -> {
            Intent i;
            while ((i = shadowOf(app).getNextStartedActivity()) != null) started.add(i);
            for (Intent s : started) {
                if (type.getName().equals(s.getComponent().getClassName())) {
                    found[0] = s;
                    started.remove(s);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
