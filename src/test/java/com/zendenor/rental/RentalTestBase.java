package com.zendenor.rental;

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
import com.zendenor.rental.vm.RentalViewModel;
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
 * The stand-in server started on a free port, the app pointed at it through its service-address
 * setting, and a login through the server whose token the app sends (ITokenHelper). Helpers wait on
 * the main looper for what the screens show.
 */
public abstract class RentalTestBase {

    /** Seeded users (stubs/data.json): zhangwei reserves, lina handles as staff. */
    static final String USER = "zhangwei";
    static final String USER_PASSWORD = "Zhang2024ab";
    static final String STAFF = "lina";
    static final String STAFF_PASSWORD = "Lina2024cd";

    protected StubServer server;
    protected App app;

    @Before
    public void startServer() {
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
        String token = call("POST", "sys/v1/login", body, null).getAsJsonObject("data").get("token").getAsString();
        ITokenHelper.INSTANCE.setToken(token);
        return token;
    }

    /** A reservation made through the server as the logged-in user; answers its id. */
    protected String reserve(String goodsId, String positionId, int count) {
        JsonObject body = new JsonObject();
        body.addProperty("goodsId", goodsId);
        body.addProperty("positionId", positionId);
        body.addProperty("reserveCount", count);
        JsonObject answer = call("POST", "rent/v1/app/reserve", body, ITokenHelper.INSTANCE.getToken());
        if (answer.get("code").getAsInt() != 200) throw new AssertionError("reservation refused: " + answer);
        return answer.getAsJsonObject("data").get("orderId").getAsString();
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

    protected JsonObject reservation(String id) {
        return server.state().record("rentalReserves", id);
    }

    protected int stock(String goodsId, String positionId) {
        for (com.google.gson.JsonElement s : server.state().record("rentalGoods", goodsId).getAsJsonArray("stocks")) {
            JsonObject st = s.getAsJsonObject();
            if (st.get("positionId").getAsString().equals(positionId)) return st.get("stock").getAsInt();
        }
        throw new AssertionError("no stock entry " + goodsId + "@" + positionId);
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

    /** The view model that the rental screens use, as the screen would get it. */
    protected RentalViewModel viewModel() {
        return new RentalViewModel(app);
    }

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
