package com.zendenor.entrance;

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
import com.zendenor.base.bean.ListResponse;
import com.zendenor.base.utils.ViewModelLaunchObserver;
import com.zendenor.net.entity.Resource;
import com.zendenor.net.config.ITokenHelper;
import com.zendenor.net.util.ServiceAddressStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.ContinuationKt;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Dispatchers;

import com.zendenor.testing.Awaits;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServer;

/**
 * For the tests of the entrance, address, office, lot and service modules: the stand-in server
 * started on a free port, the app pointed at it through its service-address setting, and a login
 * through the server whose token the app sends (ITokenHelper). Helpers wait on the main looper for
 * what the screens show.
 */
public abstract class ParkTestBase {

    /**
     * Seeded users (stubs/data.json): zhangwei (company 1, doors of A and B), lina (company 2, no
     * door access; company 3 pending), wangfang (no company).
     */
    public static final String USER = "zhangwei";
    public static final String USER_PASSWORD = "Zhang2024ab";
    public static final String OTHER = "lina";
    public static final String OTHER_PASSWORD = "Lina2024cd";

    protected StubServer server;
    protected App app;

    @Before
    public void startServer() {
        com.zendenor.testing.Awaits.finishEarlierActivities();
        app = (App) RuntimeEnvironment.getApplication();
        server = StubServer.start(0);
        ServiceAddressStore.INSTANCE.insertActiveUrl(server.baseUrl() + "/");
        loginAs(USER, USER_PASSWORD);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in through the server and stores the token where the app reads it. */
    public String loginAs(String account, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("account", account);
        body.addProperty("password", password);
        body.addProperty("loginType", 2);
        String token = call("POST", "sys/v1/login", body, null).getAsJsonObject("data").get("token").getAsString();
        ITokenHelper.INSTANCE.setToken(token);
        return token;
    }

    public JsonObject call(String method, String path, JsonObject body, String token) {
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

    /** The live records of one kind that belong to a user (their "userId"). */
    protected java.util.List<JsonObject> recordsOf(String kind, int userId) {
        java.util.List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : server.state().records(kind)) {
            if (o.has("userId") && !o.get("userId").isJsonNull() && o.get("userId").getAsInt() == userId) out.add(o);
        }
        return out;
    }

    // ---------------------------------------------------------------- screens

    /** The Intent of the Activity that the app started last (ARouter navigation ends in startActivity). */
    protected Intent nextStarted() {
        // The login interceptor runs route navigation on ARouter's own threads.
        Intent[] started = new Intent[1];
        await("an activity to start", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    protected <A extends Activity> A open(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    /** Opens the Activity that the app started last, checking its class. */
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

    /** Idles the main looper until the condition holds (network answers come on other threads). */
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

    /** Waits until a shown TextView under the activity has exactly this text. */
    protected static void awaitText(Activity activity, String text) {
        await("\"" + text + "\" on " + activity.getClass().getSimpleName(), () -> texts(activity).contains(text));
    }

    /** The dialog fragment that the activity shows (DialogWrapper / DialogBuilder show one). */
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

    // ---------------------------------------------------------------- view model calls from Java

    /** The rows of a page that a list screen would show. */
    protected static <T> List<T> list(Resource<ListResponse<T>> page) {
        if (!page.getSuccess()) throw new AssertionError("request failed: " + page.getMessage());
        return page.getData().getList();
    }

    /** The completed result of a view model request that a screen observes. */
    protected static <T> Resource<T> observed(ViewModelLaunchObserver<T> request) {
        Object[] last = new Object[1];
        request.observe(r -> {
            last[0] = r;
            return Unit.INSTANCE;
        });
        await("an observed request", () -> last[0] != null && ((Resource<?>) last[0]).getComplete());
        @SuppressWarnings("unchecked")
        Resource<T> result = (Resource<T>) last[0];
        return result;
    }

    /**
     * Runs a suspend function of a view model on the main thread (as a screen does) and waits for
     * its result.
     */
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
