package com.zendenor.employee;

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
import com.zendenor.utils.data.MMKVHelper;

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
import kotlin.coroutines.ContinuationKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Dispatchers;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/**
 * The stand-in server on a free port, the app pointed at it through its service-address setting,
 * and zhangwei (a staff member of the seed section "employeeManagement") logged in through it.
 */
public abstract class EmployeeTestBase {

    static final String USER = "zhangwei";
    static final String USER_PASSWORD = "Zhang2024ab";
    static final String USER_PHONE = "13800000001";

    protected StubServer server;
    protected App app;

    @Before
    public void startServer() {
        com.zendenor.testing.Awaits.finishEarlierActivities();
        app = (App) RuntimeEnvironment.getApplication();
        server = StubServer.start(0);
        ServiceAddressStore.INSTANCE.insertActiveUrl(server.baseUrl() + "/");
        JsonObject body = new JsonObject();
        body.addProperty("account", USER);
        body.addProperty("password", USER_PASSWORD);
        body.addProperty("loginType", 2);
        String token = call("POST", "sys/v1/login", body, null).getAsJsonObject("data").get("token").getAsString();
        ITokenHelper.INSTANCE.setToken(token);
        // What the login screen keeps of the user: the personnel-change form reads the phone.
        MMKVHelper.INSTANCE.saveData("user_mobile_key", USER_PHONE, null);
    }

    @After
    public void stopServer() {
        server.stop();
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

    // ---------------------------------------------------------------- server state

    /** The applications of the type (0 entry, 1 change, 2 leave) kept by the server. */
    protected List<JsonObject> applies(int type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : server.state().records("employeeApplies")) {
            if (a.get("type").getAsInt() == type) out.add(a);
        }
        return out;
    }

    protected JsonObject staff(String phone) {
        for (JsonObject s : server.state().records("employeeStaff")) {
            if (phone.equals(s.get("phone").getAsString())) return s;
        }
        return null;
    }

    // ---------------------------------------------------------------- screens

    protected Intent nextStarted() {
        Intent[] started = new Intent[1];
        await("an activity to start", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    protected <A extends Activity> A open(Class<A> type, Intent intent) {
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        Awaits.idle();
    }

    protected static void await(String what, BooleanSupplier condition) {
        Awaits.await(what, condition);
    }

    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Waits for a shown TextView with exactly this text under the view, and clicks it (or its row). */
    protected static void clickText(View root, String text) {
        TextView[] found = new TextView[1];
        await("\"" + text + "\"", () -> (found[0] = find(root, text)) != null);
        // A list row handles the click on its item view, not on the text inside it.
        View target = found[0];
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) target = (View) target.getParent();
        target.performClick();
        idle();
    }

    private static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The dialog fragment that the activity shows. */
    protected static View shownDialog(FragmentActivity activity) {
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
        return found[0].getDialog().getWindow().getDecorView();
    }

    /** Runs a suspend function of a view model on the main thread and waits for its result. */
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
}
