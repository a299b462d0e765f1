/*
 * Runs the app's real start path under Robolectric with native graphics and a local server, rather
 * than building a screen directly. The launcher intent is read from the manifest and its activity
 * is set up. Consent is given through the dialog's button, and the test then expects the refusal
 * toast and the home tabs. Finally the visible texts are gathered by walking the view tree and
 * printed, and the window is drawn into a PNG at phone size.
 */
package com.zendenor.cqchuanyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zendenor.base.App;
import com.zendenor.net.util.ServiceAddressStore;
import com.zendenor.scaffold.ui.MainActivity;
import com.zendenor.testing.Awaits;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/**
 * The app's start as a phone runs it: the manifest's Application, then its launcher. The launcher asks
 * for consent; after it the signature check refuses this build and the app goes on to the home tabs,
 * which are shown, printed and drawn to target/start-screen.png. The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * Started before each test and stopped after it, so no test sees another's server state.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        // Points the app's network layer at the local server before any activity starts, so the
        // start's requests go there.
        ServiceAddressStore.INSTANCE.insertActiveUrl(server.baseUrl() + "/");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theLauncherAsksConsentThenTheSignatureCheckRefusesAndTheHomeTabsFollow() throws IOException {
        App app = (App) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names a launcher", launch);
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Awaits.idle();
        // The consent dialog is found by its fragment tag; if it is absent, the assertion below
        // fails with its message.
        DialogFragment consent = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("customDialog");
        assertNotNull("the consent dialog is shown on first start", consent);
        // Clicking this view in the dialog gives consent and lets the start continue.
        consent.requireView().findViewById(com.zendenor.scaffold.R.id.scaffold_textview3).performClick();

        Awaits.await("the signature check", () -> "请下载正版应用".equals(ShadowToast.getTextOfLatestToast()));
        // Finishing the launcher doesn't stop the navigation that follows, which the next wait
        // checks.
        assertTrue("a build without the genuine signature leaves", main.isFinishing());

        // Behind the check the app goes where agreeing leads: the tab host with the home tabs.
        Awaits.await("the home tabs", () -> main.getSupportFragmentManager().findFragmentByTag("MainFragment") != null);
        Awaits.idle();

        View screen = main.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(screen, texts);
        System.out.println("Screen after the start: " + texts);
        // Passing the list as the message shows what was collected if the assertion fails.
        assertTrue(texts.toString(), !texts.isEmpty());
        writePng(screen, new File("target/start-screen.png"));
    }

    /**
     * Pre-order walk that skips every view that isn't VISIBLE along with its children, so text
     * inside hidden containers is left out. A TextView with text adds that text, and one with only
     * a hint adds the hint in brackets so the two can be told apart.
     */
    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            String hint = ((TextView) view).getHint() == null ? "" : ((TextView) view).getHint().toString();
            if (text != null && text.length() > 0) out.add(text.toString());
            else if (!hint.isEmpty()) out.add("[" + hint + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    private static void writePng(View view, File file) throws IOException {
        // A fixed 1080 by 1920 surface, so the picture doesn't depend on the emulated display.
        int width = 1080;
        int height = 1920;
        // Exact specs force the root to this size; layout then places it at the origin before it
        // is drawn.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // getAbsoluteFile gives even a bare file name a parent; mkdirs creates the directory when
        // it is absent and does nothing when it exists.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Drawn to " + file.getAbsolutePath());
    }
}
