package com.zendenor.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zendenor.base.App;
import com.zendenor.base.bean.ListResponse;
import com.zendenor.base.utils.ViewModelLaunchObserver;
import com.zendenor.net.config.ITokenHelper;
import com.zendenor.net.entity.Resource;
import com.zendenor.net.util.ServiceAddressStore;
import com.zendenor.utils.data.MMKVHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import stubs.server.StubServer;

/**
 * The base of the module test bases: the stand-in server started on a free port and the app pointed at
 * it through its service-address setting, requests and logins through the server, and helpers that open
 * the screens the app starts and wait on the main looper for what they show. Who is signed in at first
 * is each module base's own @Before.
 */
public abstract class JobTestBase {

    protected StubServer server;
    protected App app;
    protected final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startServer() {
        Awaits.finishEarlierActivities();
        app = (App) RuntimeEnvironment.getApplication();
        // the key-value store keeps the first test's preferences for the whole run: each test starts
        // with it empty, as a new install does
        MMKVHelper.INSTANCE.clearAll();
        server = StubServer.start(0);
        ServiceAddressStore.INSTANCE.insertActiveUrl(server.baseUrl() + "/");
        // the device's camera (a phone's front camera, id "1"), as Robolectric's camera shadows give it
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadowFront = Shadow.extract(front);
        shadowFront.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadowFront.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
        shadowFront.set(CameraCharacteristics.SENSOR_ORIENTATION, 270);
        // its output sizes by HAL format: 0x21 BLOB (JPEG), 0x22 IMPLEMENTATION_DEFINED (PRIVATE), YUV_420_888
        StreamConfigurationMapBuilder sizes = StreamConfigurationMapBuilder.newBuilder();
        for (Size size : new Size[] {new Size(1280, 720), new Size(640, 480), new Size(320, 240)}) {
            sizes.addOutputSize(0x21, size).addOutputSize(0x22, size).addOutputSize(ImageFormat.YUV_420_888, size);
        }
        shadowFront.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, sizes.build());
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("1", front);
    }

    /**
     * Opens the next started screen of this type and destroys it at the test's end, before the server
     * stops: a screen left open can go on answering app-wide events or sending requests (the door
     * passes refresh their code every 13 s), and a request that fails once the server stops posts its
     * toast into the next test's start.
     */
    protected <A extends Activity> A screen(Class<A> type) {
        ActivityController<A> c = Robolectric.buildActivity(type, nextStarted(type)).setup();
        screens.add(c);
        idle();
        return c.get();
    }

    @After
    public void stopServer() {
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        // the requests that the screens still have under way end against the server, not after it
        // (a late failure's toast would land in the next test's start)
        for (long end = System.currentTimeMillis() + 300; System.currentTimeMillis() < end; ) Awaits.idle();
        server.stop();
    }

    /** Logs in through the server and keeps the token and the user's id where the app reads them. */
    protected String loginAs(String account, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("account", account);
        body.addProperty("password", password);
        body.addProperty("loginType", 2);
        JsonObject data = call("POST", "sys/v1/login", body, null).getAsJsonObject("data");
        String token = data.get("token").getAsString();
        ITokenHelper.INSTANCE.setToken(token);
        MMKVHelper.INSTANCE.saveData("user_id", data.getAsJsonObject("userInfo").get("userId").getAsInt(), null);
        return token;
    }

    /** A request to the server as the logged-in user, answering the whole envelope. */
    protected JsonObject call(String method, String path, JsonObject body) {
        String token = ITokenHelper.INSTANCE.getToken();
        return call(method, path, body, token.isEmpty() ? null : token);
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

    // ---------------------------------------------------------------- screens

    /** The Intent of the Activity that the app started next (waited for: the login interceptor runs
     * route navigation on ARouter's own threads). */
    protected Intent nextStarted() {
        return nextStarted("an activity", i -> true);
    }

    /**
     * The Intent of the next started Activity of this class. Other starts before it are passed over:
     * the request pipeline sends the app home to log in when a request that needs a token goes
     * without one.
     */
    protected Intent nextStarted(Class<? extends Activity> type) {
        return nextStarted(type.getSimpleName(), i -> i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()));
    }

    protected Intent nextStarted(String what, Predicate<Intent> wanted) {
        Intent[] found = new Intent[1];
        await(what + " to start", () -> {
            Intent i;
            while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                if (wanted.test(i)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    protected <A extends Activity> A open(Class<A> type, Intent intent) {
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the next started Activity of this class. */
    protected <A extends Activity> A openNext(Class<A> type) {
        return open(type, nextStarted(type));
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

    /** The texts that the ViewPager2 page at this position shows (its fragment is tagged "f" + position). */
    protected static List<String> pageTexts(FragmentActivity screen, int position) {
        Fragment page = screen.getSupportFragmentManager().findFragmentByTag("f" + position);
        return page == null || page.getView() == null ? List.of() : texts(page.getView());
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

    /** The shown TextView with exactly this text under a view, or null. */
    protected static TextView textView(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = textView(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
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

    /** Picks an option of the single-choice dialog (EnumDialog's DefaultSingleChooseDialog) that shows next. */
    protected static void choose(FragmentActivity activity, int position) {
        ViewGroup[] options = new ViewGroup[1];
        await("a choice", () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (!(f instanceof DialogFragment) || ((DialogFragment) f).getDialog() == null
                        || !((DialogFragment) f).getDialog().isShowing()) continue;
                ViewGroup ll = dialogView((DialogFragment) f).findViewById(com.zendenor.base.R.id.llOptions);
                if (ll != null && ll.getChildCount() > position) {
                    options[0] = ll;
                    return true;
                }
            }
            return false;
        });
        options[0].getChildAt(position).performClick();
    }

    // ---------------------------------------------------------------- view model calls from Java

    /** The data of a successful request; fails with the server's message otherwise. */
    protected static <T> T data(Resource<T> r) {
        if (!r.getSuccess()) throw new AssertionError("request failed: " + r.getMessage());
        return r.getData();
    }

    /** The rows of a page that a list screen would show. */
    protected static <T> List<T> list(Resource<ListResponse<T>> page) {
        return data(page).getList();
    }

    /** The completed resource of a LiveData request. */
    protected static <T> Resource<T> result(LiveData<Resource<T>> liveData) {
        return Awaits.result(liveData);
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
