/*
 * Before each test, starts a fresh StubServer and points the app's active service address at it.
 * It then signs in through the login API, so the token serves both the app and call(); the server
 * is stopped after the test. call sends JSON straight to the server with that token. The remaining
 * helpers are shared by the test classes: they launch a host activity, open started activities,
 * find dialogs by tag, and walk the view tree for visible text, waiting through Awaits.
 */
package com.zendenor.base;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import stubs.server.StubServer;

/** The stand-in server on a free port, the app pointed at it, zhangwei signed in; screen helpers. */
public abstract class BaseTestBase {

    /**
     * A new server for each test, created in startServer and stopped in stopServer.
     */
    protected StubServer server;
    protected App app;

    @Before
    public void startServer() {
        Awaits.finishEarlierActivities();
        // The application is the App class named in the test classes' @Config.
        app = (App) RuntimeEnvironment.getApplication();
        // Port 0 lets the server take any free port; baseUrl then reports the port it chose.
        server = StubServer.start(0);
        // The trailing slash is added here, so the stored address ends in "/".
        ServiceAddressStore.INSTANCE.insertActiveUrl(server.baseUrl() + "/");
        JsonObject body = new JsonObject();
        body.addProperty("account", "zhangwei");
        body.addProperty("password", "Zhang2024ab");
        body.addProperty("loginType", 2);
        // The token is kept in ITokenHelper, which call() reads for its header. A login reply
        // without data.token throws here, before any test runs.
        ITokenHelper.INSTANCE.setToken(call("POST", "sys/v1/login", body).getAsJsonObject("data").get("token").getAsString());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected JsonObject call(String method, String path, JsonObject body) {
        try {
            // Every path is relative to /api/ on the current server.
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/api/" + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            String token = ITokenHelper.INSTANCE.getToken();
            // The token header is sent only when a non-empty token is stored.
            if (token != null && !token.isEmpty()) c.setRequestProperty("token", token);
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // Status 400 or above reads the error stream, so an error's JSON body is still
            // returned. Network failures become an AssertionError.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A plain screen of the app to show dialogs on and launch from, as the callers' screens do. */
    protected AppCompatActivity host() {
        // setup drives the activity through create, start and resume before it is returned.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        idle();
        return activity;
    }

    protected Intent nextStarted() {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call yields the next one;
        // await polls until one exists.
        await("an activity to start", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Opens the Activity that the app started last, checking its class. */
    protected <A extends Activity> A openNext(Class<A> type) {
        Intent intent = nextStarted();
        // Compares class names, so a different started activity fails here, with both names in the
        // message.
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        // The started intent is passed on, so the new activity sees the extras its caller set.
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static DialogFragment dialog(FragmentActivity activity, String tag) {
        DialogFragment d = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (d == null) throw new AssertionError("no dialog " + tag);
        return d;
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

    private static void collect(View v, List<String> out) {
        // GONE and INVISIBLE views are skipped together with their whole subtrees.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The shown TextView with exactly this text. */
    protected static TextView textView(View root, String text) {
        TextView found = find(root, text);
        if (found == null) throw new AssertionError("no \"" + text + "\" in " + texts(root));
        return found;
    }

    private static TextView find(View v, String text) {
        // Depth-first in child order, so the first visible match is returned; hidden subtrees are
        // never searched.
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
}
