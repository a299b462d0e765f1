package com.zendenor.supplies;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zendenor.base.App;
import com.zendenor.base.bean.ListResponse;
import com.zendenor.base.utils.ViewModelLaunchObserver;
import com.zendenor.net.config.ITokenHelper;
import com.zendenor.net.entity.Resource;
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

import kotlin.Unit;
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
 * The stand-in server on a free port, the app pointed at it, and zhangwei logged in through the
 * server (the token stored where the app reads it). Shared by the supplies, material and meal tests.
 */
public abstract class SuppliesTestBase {

    protected StubServer server;
    protected App app;

    @Before
    public void startServer() {
        com.zendenor.testing.Awaits.finishEarlierActivities();
        app = (App) RuntimeEnvironment.getApplication();
        server = StubServer.start(0);
        ServiceAddressStore.INSTANCE.insertActiveUrl(server.baseUrl() + "/");
        loginAs("zhangwei", "Zhang2024ab");
    }

    /** Logs in through the server and stores the token where the app reads it. */
    protected void loginAs(String account, String password) {
        ITokenHelper.INSTANCE.clearToken();
        JsonObject body = new JsonObject();
        body.addProperty("account", account);
        body.addProperty("password", password);
        body.addProperty("loginType", 2);
        ITokenHelper.INSTANCE.setToken(call("POST", "sys/v1/login", body).getAsJsonObject("data").get("token").getAsString());
    }

    @After
    public void stopServer() {
        server.stop();
    }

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

    // ---------------------------------------------------------------- server state

    protected int stock(String materialId) {
        return server.state().record("suppliesMaterials", materialId).get("stock").getAsInt();
    }

    protected List<JsonObject> claims() {
        return server.state().records("suppliesRecords");
    }

    // ---------------------------------------------------------------- screens

    protected Intent nextStarted() {
        // Navigation may pass ARouter's interceptors on another thread first.
        Awaits.await("an activity started", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started");
        return intent;
    }

    protected <A extends Activity> A openNext(Class<A> type) {
        Intent intent = nextStarted();
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        A a = Robolectric.buildActivity(type, intent).setup().get();
        Awaits.idle();
        return a;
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

    // ---------------------------------------------------------------- view model calls from Java

    protected static <T> List<T> list(Resource<ListResponse<T>> page) {
        if (!page.getSuccess()) throw new AssertionError("request failed: " + page.getMessage());
        return page.getData().getList();
    }

    protected static <T> Resource<T> observed(ViewModelLaunchObserver<T> request) {
        Object[] last = new Object[1];
        request.observe(r -> {
            last[0] = r;
            return Unit.INSTANCE;
        });
        Awaits.await("an observed request", () -> last[0] != null && ((Resource<?>) last[0]).getComplete());
        @SuppressWarnings("unchecked")
        Resource<T> result = (Resource<T>) last[0];
        return result;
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
        Awaits.await("a suspend call", () -> done[0]);
        kotlin.ResultKt.throwOnFailure(result[0]);
        return (T) result[0];
    }
}
