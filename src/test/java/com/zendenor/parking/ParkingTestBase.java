package com.zendenor.parking;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zendenor.base.App;
import com.zendenor.net.config.ITokenHelper;
import com.zendenor.net.entity.Resource;
import com.zendenor.testing.Awaits;
import com.zendenor.net.util.ServiceAddressStore;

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
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** The stand-in server on a free port, the app pointed at it, and zhangwei (company 1) logged in. */
public abstract class ParkingTestBase {

    protected StubServer server;
    protected App app;

    @Before
    public void startServer() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        server = StubServer.start(0);
        ServiceAddressStore.INSTANCE.insertActiveUrl(server.baseUrl() + "/");
        JsonObject body = new JsonObject();
        body.addProperty("account", "zhangwei");
        body.addProperty("password", "Zhang2024ab");
        body.addProperty("loginType", 2);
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
