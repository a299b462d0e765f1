/*
 * Writes off a claim's pick-up code. One test goes through the real scan screen, and the other two
 * go through SuppliesVm directly. Each claim is made straight against the server API first, so
 * only the write-off goes through the app. The scan is simulated by handing the order's QR text to
 * the scanner view's delegate. The fragment that then appears is read, and its button is clicked.
 * The view model tests check that a second write-off is refused and that an unknown code gives a
 * failed result.
 */
package com.zendenor.supplies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zendenor.base.App;
import com.zendenor.base.ui.ScanCodeActivity;
import com.zendenor.base.ui.fragment.ScanFragment;
import com.zendenor.base.utils.RouterJump;
import com.zendenor.net.entity.Resource;
import com.zendenor.supplies.apply.R;
import com.zendenor.supplies.apply.entity.SuppliesQrAdapterInf;
import com.zendenor.supplies.apply.ui.fragment.VerifySuppliesCodeFragment;
import com.zendenor.supplies.apply.vm.SuppliesVm;

import java.lang.reflect.Field;
import java.util.List;

import kotlin.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 2: writing off a pick-up code (核销): the QR text of a claim's order, scanned on the scan screen,
 * opens VerifySuppliesCodeFragment with the claim, and its button writes it off. The rules are read
 * through SuppliesVm, as the fragment uses it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SuppliesVerifyTest extends SuppliesTestBase {

    /** A claim of two A4 packs made through the server; answers its pick-up code. */
    private String claimPaper() {
        JsonObject item = new JsonObject();
        item.addProperty("materialId", 1);
        item.addProperty("quantity", 2);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject body = new JsonObject();
        body.addProperty("reason", "打印合同");
        body.add("materialList", items);
        // Two packs of material 1 are claimed through the API rather than the confirm screen. Any
        // code other than 200 fails the test and shows the whole envelope.
        JsonObject answer = call("POST", "material/v1/material-apply", body);
        if (answer.get("code").getAsInt() != 200) throw new AssertionError("claim refused: " + answer);
        // The returned rand is the pick-up code that loadQrCodeDetail looks up.
        return answer.getAsJsonObject("data").get("rand").getAsString();
    }

    private static void scanned(ScanCodeActivity scan, String text) {
        try {
            // The scanner's private delegate field is reached by reflection, and
            // onScanQRCodeSuccess is called on it, just as a decoded camera frame would call it.
            Field delegate = QRCodeView.class.getDeclaredField("delegate");
            delegate.setAccessible(true);
            ((QRCodeView.Delegate) delegate.get(scan.findViewById(com.zendenor.base.R.id.viewZx))).onScanQRCodeSuccess(text);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The idle lets the fragment switch that the scan starts run on the main looper.
        idle();
    }

    /**
     * Answers the first visible fragment, or null while none is shown. A null makes the instanceof
     * checks in the awaits false, so they keep polling.
     */
    private static Fragment shown(ScanCodeActivity scan) {
        for (Fragment f : scan.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f;
        }
        return null;
    }

    @Test
    public void theClaimsCodeScannedOnTheScanScreenIsWrittenOff() {
        claimPaper();
        // The last order record is the one claimPaper just created.
        JsonObject order = server.state().records("orders").get(server.state().records("orders").size() - 1);
        // The detail endpoint gives the qrCodeJson text that the scan feeds in, which is not the
        // bare rand.
        String qr = call("GET", "supplies/v1/app/apply/" + order.get("id").getAsString(), null)
                .getAsJsonObject("data").get("qrCodeJson").getAsString();

        // The scan screen as the home tab's scan button opens it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        RouterJump.INSTANCE.launchScanCode(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), true, false, false, false, false, false);
        ScanCodeActivity scan = openNext(ScanCodeActivity.class);
        // The scan waits for ScanFragment, because the delegate that scanned calls belongs to its
        // scanner view.
        await("the scanner", () -> shown(scan) instanceof ScanFragment);
        scanned(scan, qr);
        await("the claim", () -> shown(scan) instanceof VerifySuppliesCodeFragment && texts(scan).contains("打印合同"));
        RecyclerView rows = shown(scan).requireView().findViewById(R.id.rvData);
        // The RecyclerView only lays out the rows in view, so the list is scrolled to its end
        // before the 确认核销 button is looked for.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        await("its button", () -> textView(scan.getWindow().getDecorView(), "确认核销") != null);

        textView(scan.getWindow().getDecorView(), "确认核销").performClick();

        JsonObject claim = claims().get(0);
        // The claim and the order are the server's own records, read again on each poll here and
        // at the final assert.
        await("the write-off", () -> claim.get("orderStatus").getAsInt() == 2);
        awaitText(scan, "已核销");
        assertEquals(2, order.get("orderStatus").getAsInt());
    }

    @Test
    public void aClaimIsWrittenOffOnlyOnce() {
        String rand = claimPaper();
        SuppliesVm vm = new SuppliesVm(app);
        // The detail's pair carries the claim id first, and that id is what verifyQrCode takes.
        long id = observed(vm.loadQrCodeDetail(rand)).getData().getFirst();
        assertTrue(suspended(c -> vm.verifyQrCode(id, c)));

        // A new view model makes the second try, so the refusal comes from the server's state
        // rather than anything the first view model holds.
        boolean again = suspended(c -> new SuppliesVm(app).verifyQrCode(id, c));

        assertFalse(again);
    }

    @Test
    public void anUnknownCodeIsNotFound() {
        // No claim exists in this test, so the code matches nothing. The result is a completed
        // failure, and the server records no claim.
        Resource<Pair<Long, List<SuppliesQrAdapterInf>>> detail = observed(new SuppliesVm(app).loadQrCodeDetail("SP0000"));

        assertFalse(detail.getSuccess());
        assertTrue(claims().isEmpty());
    }
}
