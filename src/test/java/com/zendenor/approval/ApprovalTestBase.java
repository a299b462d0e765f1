package com.zendenor.approval;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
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
 * The stand-in server on a free port, the app pointed at it, and zhangwei signed in: the approver of
 * the seeded flows that lina applied for (stubs/data.json "approvalFlows").
 */
public abstract class ApprovalTestBase {

    static final String APPROVER = "zhangwei";
    static final String APPROVER_PASSWORD = "Zhang2024ab";
    static final String APPLICANT = "lina";
    static final String APPLICANT_PASSWORD = "Lina2024cd";

    protected StubServer server;
    protected App app;

    @Before
    public void startServer() {
        Awaits.finishEarlierActivities();
        app = (App) RuntimeEnvironment.getApplication();
        server = StubServer.start(0);
        ServiceAddressStore.INSTANCE.insertActiveUrl(server.baseUrl() + "/");
        loginAs(APPROVER, APPROVER_PASSWORD);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in through the server and stores the token where the app reads it. */
    protected void loginAs(String account, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("account", account);
        body.addProperty("password", password);
        body.addProperty("loginType", 2);
        String token = call("POST", "sys/v1/login", body).getAsJsonObject("data").get("token").getAsString();
        ITokenHelper.INSTANCE.setToken(token);
    }

    /** A call to the server with the signed-in user's token. */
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

    /** A seeded or handled flow as the server keeps it. */
    protected JsonObject flow(String flowSn) {
        for (JsonObject f : server.state().records("approvalFlows")) {
            if (flowSn.equals(f.get("flowSn").getAsString())) return f;
        }
        throw new AssertionError("no flow " + flowSn);
    }

    // ---------------------------------------------------------------- screens

    protected Intent nextStarted() {
        // The login interceptor runs route navigation on ARouter's own threads.
        Intent[] started = new Intent[1];
        await("an activity to start", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    protected <A extends Activity> A open(Class<A> type, Intent intent) {
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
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

    protected static void await(String what, BooleanSupplier condition) {
        Awaits.await(what, condition);
    }

    protected static void awaitText(Activity activity, String text) {
        await("\"" + text + "\" on " + activity.getClass().getSimpleName(), () -> texts(activity).contains(text));
    }

    protected static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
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

    /** The shown TextView with exactly this text. */
    protected static TextView textView(Activity activity, String text) {
        TextView found = find(activity.getWindow().getDecorView(), text);
        if (found == null) throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName());
        return found;
    }

    private static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps the list row that shows this text (the row of the RecyclerView that holds it). */
    protected static void clickRow(Activity activity, String text) {
        View v = textView(activity, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
        idle();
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
