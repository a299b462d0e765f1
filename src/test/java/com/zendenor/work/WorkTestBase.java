package com.zendenor.work;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zendenor.base.App;
import com.zendenor.base.utils.ViewModelLaunchObserver;
import com.zendenor.base.work.order.vm.OrderVm;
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
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Dispatchers;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/**
 * The stand-in server on a free port, the app pointed at it through its service-address setting, and
 * zhangwei (seeded in stubs/data.json) logged in through the server, his token where the app reads it.
 * Shared by the work-order, work-seat and points (integral) tests.
 */
public abstract class WorkTestBase {

    protected static final String USER = "zhangwei";
    protected static final String USER_PASSWORD = "Zhang2024ab";
    protected static final String OTHER = "lina";
    protected static final String OTHER_PASSWORD = "Lina2024cd";
    /** The supervisor of the work order types. */
    protected static final String SUPERVISOR = "wangfang";
    protected static final String SUPERVISOR_PASSWORD = "Wang2024ef";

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
    protected String loginAs(String account, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("account", account);
        body.addProperty("password", password);
        body.addProperty("loginType", 2);
        String token = call("POST", "sys/v1/login", body).getAsJsonObject("data").get("token").getAsString();
        ITokenHelper.INSTANCE.setToken(token);
        return token;
    }

    /** A request to the server as the logged-in user, answering the whole envelope. */
    protected JsonObject call(String method, String path, JsonObject body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/api/" + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            String token = ITokenHelper.INSTANCE.getToken();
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

    /** A form of the template filled with one value and saved as the form page does; answers its id. */
    protected int saveForm(int template, String value) {
        JsonArray fields = new JsonArray();
        JsonObject f1 = new JsonObject();
        f1.addProperty("fieldId", "f1");
        f1.addProperty("fieldValue", value);
        fields.add(f1);
        JsonObject body = new JsonObject();
        body.addProperty("templateCode", template);
        body.addProperty("data", fields.toString());
        JsonObject answer = call("POST", "form/v1/datas", body);
        if (answer.get("code").getAsInt() != 200) throw new AssertionError("form refused: " + answer);
        return answer.get("data").getAsInt();
    }

    /** A work order of the type submitted with its form through the app's view model; answers its number. */
    protected String submitOrder(int type, int template, String where) {
        int formId = saveForm(template, where);
        return observed(new OrderVm(app).submitOrder2(String.valueOf(type), formId)).getData().getOrderId();
    }

    /** The Activity that the app started last (route navigation runs on ARouter's threads), opened. */
    protected <A extends Activity> A openNext(Class<A> type) {
        Intent[] started = new Intent[1];
        await("an activity to start", () -> (started[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null);
        if (!type.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("started " + started[0].getComponent().getClassName() + ", not " + type.getName());
        }
        return open(type, started[0]);
    }

    protected static EditText firstEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the shown TextView with this text under a view. */
    protected static void click(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" shown");
        v.performClick();
    }

    /** The shown TextView with this text under a view, or null. */
    protected static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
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
