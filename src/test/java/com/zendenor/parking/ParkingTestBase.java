package com.zendenor.parking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zendenor.base.App;
import com.zendenor.net.config.ITokenHelper;
import com.zendenor.net.entity.Resource;
import com.zendenor.testing.Awaits;
import com.zendenor.net.util.ServiceAddressStore;
import com.zendenor.utils.data.MMKVHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

/** The stand-in server on a free port, the app pointed at it, and zhangwei (company 1) logged in. */
public abstract class ParkingTestBase {

    protected StubServer server;
    protected App app;

    @Before
    public void startServer() throws Exception {
        Awaits.finishEarlierActivities();
        app = (App) RuntimeEnvironment.getApplication();
        // as in JobTestBase: the key-value store outlives a test, and each test starts with it empty
        MMKVHelper.INSTANCE.clearAll();
        server = StubServer.start(0);
        ServiceAddressStore.INSTANCE.insertActiveUrl(server.baseUrl() + "/");
        loginAs("zhangwei", "Zhang2024ab");
    }

    /** Logs in through the server and keeps the token and the user's id where the app reads them. */
    protected void loginAs(String account, String password) throws IOException {
        ITokenHelper.INSTANCE.clearToken();
        JsonObject body = new JsonObject();
        body.addProperty("account", account);
        body.addProperty("password", password);
        body.addProperty("loginType", 2);
        JsonObject data = call("POST", "sys/v1/login", body).getAsJsonObject("data");
        ITokenHelper.INSTANCE.setToken(data.get("token").getAsString());
        MMKVHelper.INSTANCE.saveData("user_id", data.getAsJsonObject("userInfo").get("userId").getAsInt(), null);
    }

    /** A request to the server as the logged-in user; answers the whole envelope. */
    protected JsonObject call(String method, String path, JsonObject body) throws IOException {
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
    }

    /** An order made through the server and marked paid by the test; answers its outTradeNo. */
    protected String paidOrder(String path, JsonObject body) throws IOException {
        JsonObject answer = call("POST", path, body);
        if (answer.get("code").getAsInt() != 200) throw new AssertionError("order refused: " + answer);
        String outTradeNo = answer.getAsJsonObject("data").get("outTradeNo").getAsString();
        server.markPaid(outTradeNo);
        return outTradeNo;
    }

    // ---------------------------------------------------------------- screens

    /** The Intent of the Activity that the app started last (route navigation runs on ARouter's threads). */
    protected Intent nextStarted() {
        Intent[] started = new Intent[1];
        await("an activity to start", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Opens the Activity that the app started last, checking its class. */
    protected <A extends Activity> A openNext(Class<A> type) {
        return launchNext(type).get();
    }

    protected <A extends Activity> ActivityController<A> launchNext(Class<A> type) {
        Intent intent = nextStarted();
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    /** Taps the nearest clickable view around the shown TextView with this text. */
    protected static void tap(View root, String text) {
        View[] found = new View[1];
        await("\"" + text + "\" to tap", () -> (found[0] = find(root, text)) != null);
        View v = found[0];
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    protected static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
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
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Waits until a shown TextView under the view has exactly this text. */
    protected static void awaitText(View root, String text) {
        await("\"" + text + "\"", () -> texts(root).contains(text));
    }

    protected static void awaitText(Activity activity, String text) {
        awaitText(activity.getWindow().getDecorView(), text);
    }

    /** The dialog shown last, once it shows. */
    protected static Dialog shownDialog() {
        await("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void idle() {
        Awaits.idle();
    }

    protected static void await(String what, BooleanSupplier condition) {
        Awaits.await(what, condition);
    }

    /** The completed resource of a LiveData request. */
    protected static <T> Resource<T> result(LiveData<Resource<T>> liveData) {
        return Awaits.result(liveData);
    }

    /** The last (completed) resource of a Flow request. */
    @SuppressWarnings("unchecked")
    protected static <T> Resource<T> result(Flow<Resource<T>> flow) {
        List<Resource<T>> all = suspended(cont -> FlowKt.toList(flow, new ArrayList<>(), (Continuation) cont));
        return all.get(all.size() - 1);
    }

    /** Runs a suspend call on the main dispatcher and waits for its result. */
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

    protected JsonObject orderOf(String plate) {
        for (JsonObject o : server.state().records("parkingOrders")) {
            if (plate.equals(o.get("plate").getAsString())) return o;
        }
        throw new AssertionError("no order for " + plate);
    }
}
