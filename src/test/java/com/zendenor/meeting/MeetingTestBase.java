package com.zendenor.meeting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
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
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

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
 * The stand-in server on a free port, the app pointed at it through its service-address setting, a
 * login whose token the app sends, and helpers to open the screens the app starts and read them.
 */
public abstract class MeetingTestBase {

    /** Seeded user (stubs/data.json). */
    protected static final String USER = "zhangwei";
    protected static final String USER_PASSWORD = "Zhang2024ab";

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
        String token = call("POST", "sys/v1/login", body).getAsJsonObject("data").get("token").getAsString();
        ITokenHelper.INSTANCE.setToken(token);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A request to the server as the logged-in user; answers the whole envelope. */
    protected JsonObject call(String method, String path, JsonObject body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/api/" + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            String token = ITokenHelper.INSTANCE.getToken();
            if (token != null && !token.isEmpty()) c.setRequestProperty("token", token);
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

    /** The data of a server answer parsed as the app's bean. */
    protected <T> T bean(JsonObject answer, Class<T> type) {
        return new Gson().fromJson(answer.get("data"), type);
    }

    /** Milliseconds of a time of day, days from today. */
    protected static long at(int plusDays, int hour, int minute) {
        return LocalDate.now().plusDays(plusDays).atTime(LocalTime.of(hour, minute))
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    // ---------------------------------------------------------------- screens

    /** The Intent of the Activity that the app started last; the login interceptor runs route
     * navigation on ARouter's own threads, so it is awaited. */
    protected Intent nextStarted() {
        Intent[] started = new Intent[1];
        await("an activity to start", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    protected <A extends Activity> A openNext(Class<A> type) {
        Intent intent = nextStarted();
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        Awaits.idle();
    }

    protected static void await(String what, java.util.function.BooleanSupplier condition) {
        Awaits.await(what, condition);
    }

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
}
