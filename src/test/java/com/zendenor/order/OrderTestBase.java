package com.zendenor.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zendenor.base.App;
import com.zendenor.base.approval.entity.DetailAdapterInf2;
import com.zendenor.base.bean.ListResponse;
import com.zendenor.net.config.ITokenHelper;
import com.zendenor.net.entity.Resource;
import com.zendenor.net.util.ServiceAddressStore;
import com.zendenor.order.base.entity.MealOrderDetailPersonEntity;
import com.zendenor.order.base.entity.MealOrderDetailStatusEntity;
import com.zendenor.order.vm.OrderRepo;
import com.zendenor.order.vm.OrderViewModel;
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
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/**
 * The stand-in server on a free port, the app pointed at it, and zhangwei logged in. The order lists
 * sit in a SmartRefreshLayout, which can't attach here, so most jobs go through the repository and
 * view model that the screens use.
 */
public abstract class OrderTestBase {

    static final String USER = "zhangwei";
    static final String USER_PASSWORD = "Zhang2024ab";
    static final String OTHER = "lina";
    static final String OTHER_PASSWORD = "Lina2024cd";

    protected StubServer server;
    protected App app;
    protected OrderRepo repo;

    @Before
    public void startServer() {
        com.zendenor.testing.Awaits.finishEarlierActivities();
        app = (App) RuntimeEnvironment.getApplication();
        server = StubServer.start(0);
        ServiceAddressStore.INSTANCE.insertActiveUrl(server.baseUrl() + "/");
        loginAs(USER, USER_PASSWORD);
        repo = new OrderRepo();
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
    }

    protected OrderViewModel viewModel() {
        return new OrderViewModel(app);
    }

    /** The order as the server holds it now. */
    protected JsonObject order(String orderNo) {
        for (JsonObject o : server.state().records("orders")) {
            if (orderNo.equals(o.get("orderNo").getAsString())) return o;
        }
        return null;
    }

    protected int status(String orderNo) {
        return order(orderNo).get("orderStatus").getAsInt();
    }

    // ---------------------------------------------------------------- requests from Java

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
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static <T> Resource<T> result(Flow<Resource<T>> flow) {
        List<Resource<T>> all = suspended(cont -> FlowKt.toList(flow, new ArrayList<>(), (Continuation) cont));
        return all.get(all.size() - 1);
    }

    /** The data of a successful request; fails with the server's message otherwise. */
    protected static <T> T data(Resource<T> r) {
        if (!r.getSuccess()) throw new AssertionError("request failed: " + r.getMessage());
        return r.getData();
    }

    protected static <T> List<T> list(Resource<ListResponse<T>> page) {
        return data(page).getList();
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

    // ---------------------------------------------------------------- detail rows

    /** The status line at the top of a detail list. */
    protected static String statusOf(List<? extends DetailAdapterInf2> rows) {
        for (DetailAdapterInf2 row : rows) {
            if (row instanceof MealOrderDetailStatusEntity) return ((MealOrderDetailStatusEntity) row).getStatusName();
        }
        throw new AssertionError("no status row");
    }

    /** The value of the "name: value" row with that name. */
    protected static String valueOf(List<? extends DetailAdapterInf2> rows, String name) {
        for (DetailAdapterInf2 row : rows) {
            if (row instanceof MealOrderDetailPersonEntity && name.equals(((MealOrderDetailPersonEntity) row).getName())) {
                return ((MealOrderDetailPersonEntity) row).getValue();
            }
        }
        throw new AssertionError("no row " + name);
    }

    // ---------------------------------------------------------------- screens

    protected <A extends Activity> A open(Class<A> type, Intent intent) {
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The Intent of the Activity that the app started last. */
    protected Intent nextStarted() {
        Intent[] started = new Intent[1];
        await("an activity to start", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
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
        await("\"" + text + "\" on " + activity.getClass().getSimpleName(),
                () -> texts(activity.getWindow().getDecorView()).contains(text));
    }
}
