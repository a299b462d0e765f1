package com.zendenor.vehicle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zendenor.base.App;
import com.zendenor.base.utils.ViewModelLaunchObserver;
import com.zendenor.net.config.ITokenHelper;
import com.zendenor.net.entity.Resource;
import com.zendenor.net.util.ServiceAddressStore;
import com.zendenor.testing.Awaits;
import com.zendenor.utils.data.MMKVHelper;
import com.zendenor.vehicle.apply.vm.VehicleApplyVm;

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
 * The stand-in server on a free port, the app pointed at it, and zhangwei (who may use the company
 * cars and drives car 1) logged in, with the mobile the app keeps after a login.
 */
public abstract class VehicleTestBase {

    protected StubServer server;
    protected App app;
    protected VehicleApplyVm vm;

    @Before
    public void startServer() {
        Awaits.finishEarlierActivities();
        app = (App) RuntimeEnvironment.getApplication();
        server = StubServer.start(0);
        ServiceAddressStore.INSTANCE.insertActiveUrl(server.baseUrl() + "/");
        loginAs("zhangwei", "Zhang2024ab", "13800000001");
        vm = new VehicleApplyVm(app);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in through the server and stores the token and mobile where the app reads them. */
    protected void loginAs(String account, String password, String phone) {
        JsonObject body = new JsonObject();
        body.addProperty("account", account);
        body.addProperty("password", password);
        body.addProperty("loginType", 2);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/api/sys/v1/login").openConnection();
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                ITokenHelper.INSTANCE.setToken(answer.getAsJsonObject("data").get("token").getAsString());
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        MMKVHelper.INSTANCE.saveData("user_mobile_key", phone, null);
    }

    /** The order module's record of that id, as the server holds it now. */
    protected JsonObject order(String id) {
        for (JsonObject o : server.state().records("orders")) {
            if (id.equals(o.get("id").getAsString())) return o;
        }
        return null;
    }

    protected JsonObject trip(String id) {
        return server.state().record("vehicleTrips", id);
    }

    /** The data of a successful request; fails with the server's message otherwise. */
    protected static <T> T data(Resource<T> r) {
        if (!r.getSuccess()) throw new AssertionError("request failed: " + r.getMessage());
        return r.getData();
    }

    /** The completed resource a view model request observer delivers. */
    @SuppressWarnings("unchecked")
    protected static <T> Resource<T> observed(ViewModelLaunchObserver<T> observer) {
        Resource<T>[] last = new Resource[1];
        observer.observe(r -> {
            last[0] = (Resource<T>) r;
            return Unit.INSTANCE;
        });
        Awaits.await("a view model request", () -> last[0] != null && last[0].getComplete());
        return last[0];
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
        Awaits.await("a suspend call", () -> done[0]);
        kotlin.ResultKt.throwOnFailure(result[0]);
        return (T) result[0];
    }

    // ---------------------------------------------------------------- screens

    protected <A extends Activity> A open(Class<A> type, Intent intent) {
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        Awaits.idle();
        return activity;
    }

    /** The Intent of the Activity that the app started last. */
    protected Intent nextStarted() {
        Intent[] started = new Intent[1];
        Awaits.await("an activity to start", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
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

    protected static void awaitText(Activity activity, String text) {
        Awaits.await("\"" + text + "\" on " + activity.getClass().getSimpleName(),
                () -> texts(activity.getWindow().getDecorView()).contains(text));
    }
}
