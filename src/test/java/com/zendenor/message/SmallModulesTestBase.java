package com.zendenor.message;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zendenor.base.App;
import com.zendenor.net.config.ITokenHelper;
import com.zendenor.net.util.ServiceAddressStore;
import com.zendenor.testing.Awaits;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.ContinuationKt;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Dispatchers;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/**
 * The stand-in server on a free port, the app pointed at it through its service-address setting and a
 * login through the server (for the message, setting, upgrade, push and tourist tests). Navigation by
 * route may pass the login interceptor on another thread, so a started screen is waited for.
 */
public abstract class SmallModulesTestBase {

    /** Seeded users (stubs/data.json): zhangwei reviews wangfang's application to his company. */
    protected static final String REVIEWER = "zhangwei";
    protected static final String REVIEWER_PASSWORD = "Zhang2024ab";
    protected static final String APPLICANT = "wangfang";
    protected static final String APPLICANT_PASSWORD = "Wang2024ef";

    protected StubServer server;
    protected App app;

    @Before
    public void startServer() {
        com.zendenor.testing.Awaits.finishEarlierActivities();
        app = (App) RuntimeEnvironment.getApplication();
        server = StubServer.start(0);
        ServiceAddressStore.INSTANCE.insertActiveUrl(server.baseUrl() + "/");
        loginAs(REVIEWER, REVIEWER_PASSWORD);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in through the server and stores the token where the app reads it. */
    protected String loginAs(String account, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("account", account);
        body.addProperty("password", password);
        body.addProperty("loginType", 2);
        String token = call("POST", "sys/v1/login", body, null).getAsJsonObject("data").get("token").getAsString();
        ITokenHelper.INSTANCE.setToken(token);
        return token;
    }

    protected JsonObject call(String method, String path, JsonObject body, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/api/" + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (token != null) c.setRequestProperty("token", token);
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    // ---------------------------------------------------------------- screens

    /** The Intent of the Activity that the app started next (waited for: navigation may be async). */
    protected Intent nextStarted() {
        Intent[] found = new Intent[1];
        await("an activity to start", () -> (found[0] = shadowOf(app).getNextStartedActivity()) != null);
        return found[0];
    }

    protected <A extends Activity> A open(Class<A> type, Intent intent) {
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the Activity that the app started next, checking its class. */
    protected <A extends Activity> A openNext(Class<A> type) {
        Intent intent = nextStarted();
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        return open(type, intent);
    }

    protected static void idle() {
        Awaits.idle();
    }

    protected static void await(String what, BooleanSupplier condition) {
        Awaits.await(what, condition);
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    protected static void awaitText(Activity activity, String text) {
        await("\"" + text + "\" on " + activity.getClass().getSimpleName(), () -> texts(activity).contains(text));
    }

    /** The shown TextView with exactly this text under a view. */
    protected static TextView textView(View root, String text) {
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE
                && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = textView(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The dialog fragment that the activity shows. */
    protected static DialogFragment shownDialog(FragmentActivity activity) {
        DialogFragment[] found = new DialogFragment[1];
        await("a dialog on " + activity.getClass().getSimpleName(), () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                        && ((DialogFragment) f).getDialog().isShowing()) {
                    found[0] = (DialogFragment) f;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    protected static View dialogView(DialogFragment dialog) {
        return dialog.getDialog().getWindow().getDecorView();
    }

    /** Runs a suspend function on the main thread (as a screen does) and waits for its result. */
    @SuppressWarnings("unchecked")
    protected static <T> T suspended(Function1<Continuation<? super T>, Object> call) {
        Object[] result = new Object[1];
        boolean[] done = new boolean[1];
        Continuation<T> completion = new Continuation<T>() {
            @Override
            public CoroutineContext getContext() {
                return Dispatchers.getMain();
            }

            @Override
            public void resumeWith(Object value) {
                result[0] = value;
                done[0] = true;
            }
        };
        ContinuationKt.startCoroutine(call, completion);
        await("a suspend call", () -> done[0]);
        kotlin.ResultKt.throwOnFailure(result[0]);
        return (T) result[0];
    }

    // ---------------------------------------------------------------- server state

    protected JsonObject notice(String id) {
        return server.state().record("messageNotices", id);
    }
}
